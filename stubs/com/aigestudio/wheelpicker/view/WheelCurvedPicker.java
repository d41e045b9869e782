/*
 * Only the two constructors are here; all behaviour comes from AbstractWheelPicker.
 */
package com.aigestudio.wheelpicker.view;

import android.content.Context;
import android.util.AttributeSet;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;

/**
 * Stand-in for the WheelCurvedPicker of the com.aigestudio wheel picker library, which no registry
 * here serves: the plain wheel of AbstractWheelPicker, drawn flat.
 */
public class WheelCurvedPicker extends AbstractWheelPicker {

    public WheelCurvedPicker(Context context) {
        super(context);
    }

    public WheelCurvedPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
