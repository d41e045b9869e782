/*
 * Toggleable text view. Each click flips a selected flag, repaints the background and text color
 * from a pair of resource IDs, and tells an optional listener. Unlike SelectSpecTextView, it
 * applies no look at construction, so until setIs_true first runs the view shows whatever its XML
 * or theme gives.
 */
package com.renvovik.commonlib.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

import com.renvovik.commonlib.R;

public class SelectTextView extends AppCompatTextView {

    private String ids;

    private boolean is_true = false;
    /**
     * The four look fields are resource IDs resolved through context on each setIs_true, so
     * changing them takes effect only on the next call.
     */
    private int true_text_color;
    private int false_text_color;
    private int true_background;
    private int false_background;
    private Context context;

    private final float TEXT_SIZE = 15;

    public SelectTextView(Context context) {
        super(context);
        initOnClickListener(context);
    }

    public SelectTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initOnClickListener(context);
    }

    public SelectTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initOnClickListener(context);
    }

    private void initOnClickListener(Context context) {
        this.context = context;
        true_text_color = R.color.white;
        false_text_color = R.color.text_black;
        true_background = R.drawable.shape_selecttextview_true;
        false_background = R.drawable.shape_selecttextview_false;
        // Uses scaled pixels, so 15 follows the user's font scale.
        setTextSize(TEXT_SIZE);
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // Flips and reapplies the flag on each click, so every click notifies the
                // listener.
                is_true = !is_true;
                setIs_true(is_true);
            }
        });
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

    public ItemStatusChangeListener getItemStatusChangeListener() {
        return itemStatusChangeListener;
    }

    public int getTrue_background() {
        return true_background;
    }

    public int getTrue_text_color() {
        return true_text_color;
    }

    private ItemStatusChangeListener itemStatusChangeListener;

    public boolean is_true() {
        return is_true;
    }

    public void setFalse_background(int false_background) {
        this.false_background = false_background;
    }

    public void setFalse_text_color(int false_text_color) {
        this.false_text_color = false_text_color;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    /**
     * Callers may use this as well. It repaints and notifies even when the flag already has this
     * value; for example, setIs_true(false) on a fresh view still fires statusChanged(false).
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

    /**
     * Holds one listener. A new one replaces the old, and null stops notifications.
     */
    public void setItemStatusChangeListener(ItemStatusChangeListener itemStatusChangeListener) {
        this.itemStatusChangeListener = itemStatusChangeListener;
    }

    public void setTrue_background(int true_background) {
        this.true_background = true_background;
    }

    public void setTrue_text_color(int true_text_color) {
        this.true_text_color = true_text_color;
    }


    public interface ItemStatusChangeListener {
        void statusChanged(boolean is_true);
    }
}
