/*
 * Toggleable spec chip. Each click flips a selected flag, repaints the background and text color
 * from the matching pair of resource IDs, and notifies an optional listener. Besides that state it
 * carries string fields such as ids, type, status and deleteable for callers to read back. It also
 * holds a delete-icon flag that triggers a redraw when set.
 */
package com.renvovik.commonlib.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

import com.renvovik.commonlib.R;

import java.io.Serializable;

public class SelectSpecTextView extends AppCompatTextView implements Serializable {

    private boolean is_true = false;
    private String ids;
    //规格类型
    private String type;
    //是否是有属性
    private String is_have_img = "1";

    /**
     * These hold resource IDs, not resolved colors or drawables. They are looked up through
     * context on each setIs_true.
     */
    private int true_text_color, false_text_color, true_background, false_background;
    private Context context;

    private String deleteable;
    private String status;

    private final float TEXT_SIZE = 15;

    public SelectSpecTextView(Context context) {
        super(context);
        initOnClickListener(context);
    }

    public SelectSpecTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initOnClickListener(context);
    }

    public SelectSpecTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initOnClickListener(context);
    }

    private void initOnClickListener(Context context) {
        this.context = context;
        true_text_color = R.color.white;
        false_text_color = R.color.text_gray;
        true_background = R.drawable.shape_spec_select;
        false_background = R.drawable.shape_spec_no_select;
        // Paints the unselected look at construction. No listener can be attached yet, so nothing
        // is notified.
        setIs_true(false);
        // The one-argument setTextSize uses scaled pixels, so 15 here follows the user's font
        // scale.
        setTextSize(TEXT_SIZE);
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // Each click inverts the flag and reapplies it, so the listener hears every
                // toggle.
                is_true = !is_true;
                setIs_true(is_true);
            }
        });
    }

    /**
     * Shows the unselected background only. is_true and the text color keep their current values.
     */
    public void disableBg(){
        setBackgroundDrawable(context.getResources().getDrawable(false_background));
    }

    public String getDeleteable() {
        return deleteable;
    }

    public int getFalse_background() {
        return false_background;
    }

    public int getFalse_text_color() {
        return false_text_color;
    }

    public String getIds() {
        return ids;
    }

    public String getIs_have_img() {
        return is_have_img;
    }

    public ItemStatusChangeListener getItemStatusChangeListener() {
        return itemStatusChangeListener;
    }

    public String getStatus() {
        return status;
    }

    public int getTrue_background() {
        return true_background;
    }

    public int getTrue_text_color() {
        return true_text_color;
    }

    public String getType() {
        return type;
    }

    private ItemStatusChangeListener itemStatusChangeListener;

    public boolean is_true() {
        return is_true;
    }

    public void setDeleteable(String deleteable) {
        this.deleteable = deleteable;
    }

    /**
     * The four look setters change nothing on screen until setIs_true runs again.
     */
    public void setFalse_background(int false_background) {
        this.false_background = false_background;
    }

    public void setFalse_text_color(int false_text_color) {
        this.false_text_color = false_text_color;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public void setIs_have_img(String is_have_img) {
        this.is_have_img = is_have_img;
    }

    /**
     * Callers may also use this directly. It repaints and notifies even when the value is
     * unchanged.
     */
    public void setIs_true(boolean is_true) {
        this.is_true = is_true;
        setBackgroundDrawable(is_true ? context.getResources().getDrawable(true_background)
                : context.getResources().getDrawable(false_background));
        setTextColor(is_true ? context.getResources().getColor(true_text_color)
                : context.getResources().getColor(false_text_color));
        if (itemStatusChangeListener != null) {
            itemStatusChangeListener.statusChanged(is_true);
        }
    }

    public void setItemStatusChangeListener(ItemStatusChangeListener itemStatusChangeListener) {
        this.itemStatusChangeListener = itemStatusChangeListener;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTrue_background(int true_background) {
        this.true_background = true_background;
    }

    public void setTrue_text_color(int true_text_color) {
        this.true_text_color = true_text_color;
    }

    public void setType(String type) {
        this.type = type;
    }

    private boolean isDeleteIconShow = false;

    public interface ItemStatusChangeListener {
        void statusChanged(boolean is_true);
    }

    /**
     * 获取状态
     */
    public boolean isDeleteIconShow() {
        return isDeleteIconShow;
    }

    /**
     * 设置状态
     */
    public void setDeleteIconShow(boolean isShow) {
        // Stores the flag and invalidates the view so the next draw can read it.
        this.isDeleteIconShow = isShow;
        this.invalidate();
    }
}
