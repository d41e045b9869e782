/*
 * A selection on any wheel becomes a year, month or day and goes back through setCurrentDate. That
 * method clamps the date, rebuilds the day wheel for the month's length and repositions all three
 * wheels. The outer listener then gets the moved wheel's index and getDate. For example, with the
 * 31st shown in a leap year, moving the month wheel to index 1 (February) leaves the 29th.
 */
package com.aigestudio.wheelpicker.widget.curved;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;
import com.aigestudio.wheelpicker.view.WheelCurvedPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the WheelDatePicker of the com.aigestudio wheel picker library, which no registry
 * here serves: only the members this app calls. Three wheels side by side (year, month, day),
 * starting on today; years run from FIRST_YEAR to next year (callers check for a later date). The
 * listener's onWheelSelected gets the index picked on the moved wheel and the whole date as
 * yyyy-MM-dd.
 */
public class WheelDatePicker extends LinearLayout {

    private static final int FIRST_YEAR = 1900;

    private final WheelCurvedPicker yearWheel;
    private final WheelCurvedPicker monthWheel;
    private final WheelCurvedPicker dayWheel;
    private final int lastYear;
    private int year;
    private int month;
    private int day;
    private AbstractWheelPicker.OnWheelChangeListener listener;

    public WheelDatePicker(Context context) {
        this(context, null);
    }

    public WheelDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        Calendar today = Calendar.getInstance();
        lastYear = today.get(Calendar.YEAR) + 1;
        yearWheel = addWheel(context, numbers(FIRST_YEAR, lastYear, "%04d"));
        monthWheel = addWheel(context, numbers(1, 12, "%02d"));
        dayWheel = addWheel(context, new ArrayList<String>());
        setCurrentDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
    }

    private WheelCurvedPicker addWheel(Context context, List<String> data) {
        final WheelCurvedPicker wheel = new WheelCurvedPicker(context);
        wheel.setData(data);
        wheel.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolling(float deltaX, float deltaY) {
                if (listener != null) {
                    listener.onWheelScrolling(deltaX, deltaY);
                }
            }

            @Override
            public void onWheelScrollStateChanged(int state) {
                if (listener != null) {
                    listener.onWheelScrollStateChanged(state);
                }
            }

            @Override
            public void onWheelSelected(int index, String data) {
                if (wheel == yearWheel) {
                    setCurrentDate(FIRST_YEAR + index, month, day);
                } else if (wheel == monthWheel) {
                    setCurrentDate(year, index + 1, day);
                } else {
                    setCurrentDate(year, month, index + 1);
                }
                if (listener != null) {
                    listener.onWheelSelected(index, getDate());
                }
            }
        });
        addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    private static List<String> numbers(int from, int to, String format) {
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(String.format(Locale.US, format, i));
        }
        return list;
    }

    /**
     * Shows the given date (month 1 to 12) without telling the listener. Values out of range are
     * pulled to the nearest valid one, e.g. a 31st in a 30-day month becomes the 30th.
     */
    public void setCurrentDate(int year, int month, int day) {
        this.year = Math.max(FIRST_YEAR, Math.min(lastYear, year));
        this.month = Math.max(1, Math.min(12, month));
        int days = new GregorianCalendar(this.year, this.month - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
        this.day = Math.max(1, Math.min(days, day));
        yearWheel.setItemIndex(this.year - FIRST_YEAR);
        monthWheel.setItemIndex(this.month - 1);
        // The day list is rebuilt before setItemIndex because setData clamps the old index to the
        // new list's length.
        dayWheel.setData(numbers(1, days, "%02d"));
        dayWheel.setItemIndex(this.day - 1);
    }

    /**
     * The shown date as yyyy-MM-dd.
     */
    public String getDate() {
        return String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
    }

    public void setOnWheelChangeListener(AbstractWheelPicker.OnWheelChangeListener listener) {
        this.listener = listener;
    }

    public void setItemSpace(int space) {
        yearWheel.setItemSpace(space);
        monthWheel.setItemSpace(space);
        dayWheel.setItemSpace(space);
    }

    public void setItemCount(int count) {
        yearWheel.setItemCount(count);
        monthWheel.setItemCount(count);
        dayWheel.setItemCount(count);
    }

    public void setTextColor(int color) {
        yearWheel.setTextColor(color);
        monthWheel.setTextColor(color);
        dayWheel.setTextColor(color);
    }

    public void setCurrentTextColor(int color) {
        yearWheel.setCurrentTextColor(color);
        monthWheel.setCurrentTextColor(color);
        dayWheel.setCurrentTextColor(color);
    }
}
