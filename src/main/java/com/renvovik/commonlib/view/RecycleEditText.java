/*
 * Edit text that routes its own text-change callbacks to at most one replaceable listener. Each
 * constructor attaches a single internal watcher, and that watcher passes the before, on and after
 * callbacks through unchanged whenever a listener is set. Callers therefore swap listeners through
 * the setter instead of stacking more watchers with addTextChangedListener.
 */
package com.renvovik.commonlib.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

public class RecycleEditText extends AppCompatEditText {

    private final String TAG = RecycleEditText.class.getSimpleName();

    private RecycleEditTextListener recycleEditTextListener;

    private final int INTEGER_LENGTH = 9;//整数位
    private final int DECIMAL = 4;//小数位

    public RecycleEditText(Context context) {
        super(context);
        addTextWatcher();
    }

    public RecycleEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextWatcher();
    }

    public RecycleEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addTextWatcher();
    }


    /**
     * Called once from each constructor. The watcher reads the listener field at every callback,
     * so a listener set later still receives the next edit, and clearing the field stops
     * forwarding at once.
     */
    private void addTextWatcher() {
        addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                if (recycleEditTextListener != null) {
                    recycleEditTextListener.beforeTextChanged(charSequence, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (recycleEditTextListener != null) {
                    recycleEditTextListener.onTextChanged(charSequence, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (recycleEditTextListener != null) {
                    recycleEditTextListener.afterTextChanged(editable);
                }
            }
        });
    }

    public RecycleEditTextListener getRecycleEditTextListener() {
        return recycleEditTextListener;
    }

    /**
     * Replaces any previous listener. Passing null leaves text editing working but forwards
     * nothing.
     */
    public void setRecycleEditTextListener(RecycleEditTextListener recycleEditTextListener) {
        this.recycleEditTextListener = recycleEditTextListener;
    }

    /**
     * The signatures match TextWatcher one for one, so arguments arrive exactly as the framework
     * passed them.
     */
    public interface RecycleEditTextListener {
        void beforeTextChanged(CharSequence charSequence, int start, int count, int after);

        void onTextChanged(CharSequence charSequence, int start, int before, int count);

        void afterTextChanged(Editable editable);
    }
}
