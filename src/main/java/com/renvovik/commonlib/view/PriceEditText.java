/*
 * Numeric price input that limits the integer part to INTEGER_LENGTH digits and the decimal part
 * to DECIMAL digits while the user types. The one TextWatcher installed by every constructor
 * normalizes the text in onTextChanged: it drops a leading zero, prefixes a leading dot with 0 and
 * truncates over-long parts. Each correction calls setText, which runs the watcher again on the
 * new text, so corrections chain and inner passes notify the listener too. The optional
 * PriceEditTextListener gets the raw before and after callbacks and the corrected string, with
 * empty text reported as "0".
 */
package com.renvovik.commonlib.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

public class PriceEditText extends AppCompatEditText {
    private final String TAG = PriceEditText.class.getSimpleName();
    /**
     * Both limits are checked only on the next text change; changing them does not re-trim the
     * current text.
     */
    private int INTEGER_LENGTH = 9;
    private int DECIMAL = 4;
    private PriceEditTextListener priceEditTextListener;

    public PriceEditText(Context context) {
        super(context);
        addTextWatcher();
    }

    public PriceEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addTextWatcher();
    }

    public PriceEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextWatcher();
    }

    private void addTextWatcher() {
        // Restricts input to digits and a decimal point.
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (priceEditTextListener != null) {
                    priceEditTextListener.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text is left as is but reported to the listener as "0".
                if (s.toString().equals("")) {
                    if (priceEditTextListener != null) {
                        priceEditTextListener.onTextChanged("0");
                    }
                } else if (s.length() == 2 && s.charAt(0) == '0' && !s.toString().contains(".")) {
                    // A two-character value such as "05" becomes "5"; the setText re-enters this
                    // watcher, which notifies the listener, so this pass does not.
                    PriceEditText.this.setText(s.subSequence(1, s.length()));
                    PriceEditText.this.setSelection(getText().length());
                } else if (s.charAt(0) == '.') {
                    // ".5" becomes "0.5", again notifying only through the nested pass.
                    PriceEditText.this.setText("0" + s.toString());
                    PriceEditText.this.setSelection(getText().length());
                } else {
                    String before_decimal = null;
                    String after_decimal = null;
                    if (s.toString().contains(".")) {
                        // Splits on a literal dot. A trailing dot gives one part, e.g. "12." gives
                        // ["12"]; two or more dots give three or more parts, leaving both halves
                        // null so nothing is truncated.
                        String[] strings = s.toString().split("\\.");
                        if (strings.length == 0) {
                            before_decimal = s.toString();
                        } else if (strings.length == 1) {
                            before_decimal = strings[0];
                        } else if (strings.length == 2) {
                            before_decimal = strings[0];
                            after_decimal = strings[1];
                        }
                        // With INTEGER_LENGTH 9, "1234567890.5" becomes "123456789.5" and the
                        // cursor lands right after the integer part.
                        if (before_decimal != null && before_decimal.length() > INTEGER_LENGTH) {
                            before_decimal = before_decimal.toString().substring(0, INTEGER_LENGTH);
                            PriceEditText.this.setText(before_decimal + "." + (after_decimal == null ? "" : after_decimal));
                            PriceEditText.this.setSelection(before_decimal.length());
                        }
                        // With DECIMAL 4, "3.14159" becomes "3.1415" and the cursor moves to the
                        // end.
                        if (after_decimal != null && after_decimal.length() > DECIMAL) {
                            after_decimal = after_decimal.toString().substring(0, DECIMAL);
                            before_decimal = before_decimal == null ? "" : before_decimal;
                            PriceEditText.this.setText(before_decimal + "." + after_decimal);
                            PriceEditText.this.setSelection(getText().length());
                        }
                    } else {
                        // Without a dot the whole text is the integer part, so "1234567890"
                        // becomes "123456789" under the default limit.
                        if (s.toString().length() > INTEGER_LENGTH) {
                            String text = s.toString().substring(0, INTEGER_LENGTH);
                            PriceEditText.this.setText(text);
                            PriceEditText.this.setSelection(getText().length());
                        }
                    }
                    // getText reflects any setText above; since nested passes also notify, the
                    // listener may get several calls for one edit.
                    if (priceEditTextListener != null) {
                        priceEditTextListener.onTextChanged(getText().toString());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (priceEditTextListener != null) {
                    priceEditTextListener.afterTextChanged(s);
                }
            }
        });
    }

    public int getDECIMAL() {
        return DECIMAL;
    }

    public int getINTEGER_LENGTH() {
        return INTEGER_LENGTH;
    }

    public PriceEditTextListener getPriceEditTextListener() {
        return priceEditTextListener;
    }

    public void removePriceEditTextListener(){
        priceEditTextListener = null;
    }

    public void setDECIMAL(int DECIMAL) {
        this.DECIMAL = DECIMAL;
    }

    public void setINTEGER_LENGTH(int INTEGER_LENGTH) {
        this.INTEGER_LENGTH = INTEGER_LENGTH;
    }

    public void setPriceEditTextListener(PriceEditTextListener priceEditTextListener) {
        this.priceEditTextListener = priceEditTextListener;
    }

    /**
     * onTextChanged receives the corrected text as a String, not the raw sequence; the other two
     * callbacks are forwarded unchanged.
     */
    public interface PriceEditTextListener{
        void onTextChanged(String s);

        void afterTextChanged(Editable s);

        void beforeTextChanged(CharSequence s, int start,
                               int count, int after);
    }
}
