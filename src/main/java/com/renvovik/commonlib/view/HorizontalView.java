/*
 * LinearLayout preset to a horizontal row with its children centered vertically. Both constructors
 * go through the two-argument one, so XML and code instances behave alike.
 */
package com.renvovik.commonlib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

/**
 * 横向排列、垂直居中的行
 */
public class HorizontalView extends LinearLayout {

    public HorizontalView(Context context) {
        this(context, null);
    }

    public HorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }
}
