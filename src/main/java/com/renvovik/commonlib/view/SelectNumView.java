/*
 * Compound counter made of a minus button, a number field and a plus button, inflated from a
 * layout. The buttons change the shared count field and write it into the text field. The text
 * watcher then parses that text back into count and reports it to the listener, so clicks and
 * typing both reach the listener through the same path. Bounds from setLimit are enforced only by
 * the buttons.
 */
package com.renvovik.commonlib.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvovik.commonlib.R;

public class SelectNumView extends LinearLayout {

    private final static String TAG = SelectNumView.class.getSimpleName();
    private Context context;
    private TextView tv_sbstract, tv_add;
    private EditText et_count;
    /**
     * When false, bottom_num and top_num are ignored and clicks can move count past any value.
     */
    private boolean is_limit = false;
    /**
     * count mirrors the number shown; bottom_num and top_num are inclusive bounds for the buttons.
     */
    private long bottom_num = 0, top_num = 0, count = 0;
    private SelectNumChangeListener selectNumChangeListener;

    public SelectNumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SelectNumView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflated without a parent and then attached below at match-parent size, so the layout
        // root's own layout params are not used.
        View view = LayoutInflater.from(context).inflate(R.layout.view_select_num, null);
        tv_sbstract = view.findViewById(R.id.tv_sbstract);
        et_count = view.findViewById(R.id.et_count);
        tv_add = view.findViewById(R.id.tv_add);

        tv_add.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // Step, then undo. With limits 1..5 and count 5, count becomes 6, exceeds 5 and
                // returns to 5, yet the text is still rewritten and the listener still hears 5.
                count++;
                if (is_limit && count > top_num) {
                    count--;
                }
                et_count.setText(count + "");
            }
        });
        tv_sbstract.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                count--;
                if (is_limit && count < bottom_num) {
                    count++;
                }
                et_count.setText(count + "");
            }
        });

        et_count.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text is read as 0, so clearing the field reports 0. Typed values are
                // stored without checking the bounds.
                long temp_count = Long.parseLong(editable.toString().equals("") ? "0" : editable.toString());
                if (SelectNumView.this.count != temp_count) {
                    SelectNumView.this.count = temp_count;
                }
                if (selectNumChangeListener != null) {
                    // Here count is the outer field, not a watcher parameter, so the listener gets
                    // the freshly parsed value.
                    selectNumChangeListener.changeNum(count);
                }
                // Keeps the cursor at the end after each change, including the setText calls made
                // by the buttons.
                et_count.setSelection(et_count.getText().length());
            }
        });

        addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public long getBottom_num() {
        return bottom_num;
    }

    public long getCount() {
        return count;
    }

    public EditText getEt_count() {
        return et_count;
    }

    public SelectNumChangeListener getSelectNumChangeListener() {
        return selectNumChangeListener;
    }

    public long getTop_num() {
        return top_num;
    }

    public TextView getTv_add() {
        return tv_add;
    }

    public TextView getTv_sbstract() {
        return tv_sbstract;
    }

    public boolean is_limit() {
        return is_limit;
    }

    public void setAddEnable(boolean enable) {
        getTv_add().setEnabled(enable);
    }

    public void setBottom_num(long bottom_num) {
        this.bottom_num = bottom_num;
    }

    /**
     * Changes only the field. The text and the listener stay as they are until the next click or
     * edit.
     */
    public void setCount(long count) {
        this.count = count;
    }

    public void setEtCountEnable(boolean enable) {
        getEt_count().setEnabled(enable);
    }

    public void setEt_count(EditText et_count) {
        this.et_count = et_count;
    }

    public void setIs_limit(boolean is_limit) {
        this.is_limit = is_limit;
    }

    /**
     * Sets all three values at once. count is not re-clamped, so a current value outside the new
     * range stays until a button moves it.
     */
    public void setLimit(boolean is_limit, long bottom_num, long top_num) {
        this.is_limit = is_limit;
        this.bottom_num = bottom_num;
        this.top_num = top_num;
    }

    public void setSbstractEnable(boolean enable) {
        getTv_sbstract().setEnabled(enable);
    }

    public void setSelectNumChangeListener(SelectNumChangeListener selectNumChangeListener) {
        this.selectNumChangeListener = selectNumChangeListener;
    }

    public void setTop_num(long top_num) {
        this.top_num = top_num;
    }

    public void setTv_add(TextView tv_add) {
        this.tv_add = tv_add;
    }

    public void setTv_sbstract(TextView tv_sbstract) {
        this.tv_sbstract = tv_sbstract;
    }

    public interface SelectNumChangeListener {
        void changeNum(long count);
    }
}
