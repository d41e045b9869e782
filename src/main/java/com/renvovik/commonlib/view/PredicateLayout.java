/*
 * Arranges children left to right in rows, wrapping to a new row when the next child would reach
 * the right padding edge, like words in a paragraph. onMeasure does all the placement: it measures
 * each non-GONE child at its natural size, stores its rectangle in map and sets its own height
 * from the lowest child bottom. onLayout only copies those stored rectangles onto the children, so
 * it relies on a measure pass having run first.
 */
package com.renvovik.commonlib.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Hashtable;

public class PredicateLayout extends LinearLayout {
    private static final String TAG = PredicateLayout.class.getSimpleName();
    /**
     * Child rectangles keyed by child view; cleared and rebuilt on every measure pass and read by
     * onLayout.
     */
    Hashtable<View, Position> map = new Hashtable<View, Position>();
    /**
     * 是否只显示一行
     */
    private boolean is_single_line = false;
    /**
     * Extra vertical gap between rows; a wrapped row starts DIVIDER_LINE + MARGIN_TOP below the
     * previous row's lowest bottom.
     */
    private int DIVIDER_LINE = 20;
    private int DIVIDER_COL = 30;
    /**
     * Top offset of the first row, used instead of the top padding.
     */
    private int MARGIN_TOP = 5;
    int mLeft, mTop, mRight, mBottom;
    int max_Bottom;
    private Context mContext;
    private int height;
    private int width;

    public PredicateLayout(Context context) {
        super(context);
        mContext = context;
    }

    public void changeIs_single_line() {
        is_single_line = !is_single_line;
    }

    public PredicateLayout(Context context, int xml, int arr) {
        super(context);
        mContext = context;
    }

    public PredicateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**LayoutParams 为 LinearLayout 的静态内部类
     * (into static internal class ) */
    @Override
    protected LinearLayout.LayoutParams generateDefaultLayoutParams() {
        return new LinearLayout.LayoutParams(1, 1);
    }

    public int getDIVIDER_COL() {
        return DIVIDER_COL;
    }

    public int getDIVIDER_LINE() {
        return DIVIDER_LINE;
    }

    public int getMARGIN_TOP() {
        return MARGIN_TOP;
    }

    /**
     * Gets the left edge by walking back i children from index and adding each predecessor's
     * measured width plus DIVIDER_COL, ending at the left padding. Children that are not VISIBLE
     * add nothing. With no padding, DIVIDER_COL 30 and two earlier widths of 100, getPosition(2,
     * 2) gives 130 + 130 = 260.
     */
    public int getPosition(int i, int index) {
        if (i > 0) {
            View child = getChildAt(index - 1);
            int width = child.getVisibility() == View.VISIBLE ?
                    child.getMeasuredWidth() + DIVIDER_COL : 0;
            return width + getPosition(i - 1, index - 1);
        } else {
            return this.getPaddingLeft();
        }

    }

    public boolean is_single_line() {
        return is_single_line;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses only the positions stored by the last onMeasure. A child with no entry is laid out
        // empty.
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            Position position = map.get(child);
            if (position != null)
                child.layout(position.mLeft, position.mTop, position.mRight,
                        position.mBottom);
            else
                child.layout(0, 0, 0, 0);
        }
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        final int count = getChildCount();
        mLeft = 0;
        mRight = 0;
        mTop = MARGIN_TOP;
        mBottom = 0;
        max_Bottom = 0;
        map.clear();
        int k = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                // Both specs are 0, i.e. UNSPECIFIED, so each child reports its natural size
                // whatever the available width.
                child.measure(0, 0);
                int childwidth = child.getMeasuredWidth();
                int childheight = child.getMeasuredHeight();
                Position position = new Position();

                // k is the index of the first child on the current row, so i - k counts the
                // children before this one on that row.
                mLeft = getPosition((i - k), i);// 根据平行栏数来确定左边的坐标，
                mRight = mLeft + childwidth;
                if (mRight >= widthSize - getPaddingRight()) {
                    // In single-line mode this child and all later ones get no map entry, so
                    // onLayout gives them an empty rectangle.
                    if (is_single_line)
                        break;
                    mLeft = getPaddingLeft();
                    mRight = mLeft + childwidth;
                    // The new row starts below the tallest child placed so far, not just the last
                    // one.
                    mTop = max_Bottom + DIVIDER_LINE + MARGIN_TOP;
                    k = i;
                }
                mBottom = mTop + childheight;
                max_Bottom = mBottom > max_Bottom ? mBottom : max_Bottom;

                position.mLeft = mLeft;
                position.mTop = mTop;
                position.mRight = mRight;
             position.mBottom = mTop + childheight;
                map.put(child, position);
            }
        }
        this.width = widthSize;
        // Width is the spec size whatever its mode; height ignores the top padding.
        this.height = max_Bottom + getPaddingBottom();
        setMeasuredDimension(widthSize, max_Bottom + getPaddingBottom());
    }

    public void setDIVIDER_COL(int Divider) {
        DIVIDER_COL = Divider;
    }

    public void setDIVIDER_LINE(int Divider_line) {
        DIVIDER_LINE = Divider_line;
    }

    public void setIs_single_line(boolean is_single_line) {
        this.is_single_line = is_single_line;
    }

    public void setMARGIN_TOP(int m) {
        MARGIN_TOP = m;
    }

    private class Position {
        int mLeft, mTop, mRight, mBottom;
    }

}
