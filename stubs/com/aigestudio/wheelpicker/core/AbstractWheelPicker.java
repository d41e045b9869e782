/*
 * A drag shifts offset, and each time offset passes half a row height, index steps one row and
 * offset is pulled back. onDraw then paints rows index−half to index+half at centreY + i·row +
 * offset. With a 40 px row, a 70 px drag down goes 70 → 30 (index −1) → −10 (index −1 again), so
 * the selection moves up two rows and stays drawn 10 px above centre.
 */
package com.aigestudio.wheelpicker.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AbstractWheelPicker of the com.aigestudio wheel picker library, which no
 * registry here serves: only the members this app calls. A plain vertical wheel: it keeps a list
 * of texts and a selected index, draws the visible rows with the selected one highlighted, and a
 * vertical drag moves the selection, reported to the listener when the finger lifts.
 */
public abstract class AbstractWheelPicker extends View {

    private static final int STATE_IDLE = 0;
    private static final int STATE_DRAGGING = 1;

    public interface OnWheelChangeListener {
        void onWheelScrolling(float deltaX, float deltaY);

        void onWheelScrollStateChanged(int state);

        void onWheelSelected(int index, String data);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> data = new ArrayList<>();
    private int index = 0;
    private int itemCount = 5;
    private int itemSpace;
    private int textColor = Color.GRAY;
    private int currentTextColor = Color.BLACK;
    private OnWheelChangeListener listener;

    private float lastY;
    private float offset;
    private int indexAtDown;

    public AbstractWheelPicker(Context context) {
        this(context, null);
    }

    public AbstractWheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics()));
        itemSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());
    }

    public void setOnWheelChangeListener(OnWheelChangeListener listener) {
        this.listener = listener;
    }

    public void setData(List<String> data) {
        this.data = data == null ? new ArrayList<String>() : data;
        index = Math.max(0, Math.min(index, this.data.size() - 1));
        requestLayout();
        invalidate();
    }

    /**
     * Selects the row at index without telling the listener.
     */
    public void setItemIndex(int index) {
        this.index = Math.max(0, Math.min(index, data.size() - 1));
        offset = 0;
        invalidate();
    }

    public void setItemSpace(int space) {
        itemSpace = space;
        requestLayout();
        invalidate();
    }

    public void setItemCount(int count) {
        itemCount = count;
        requestLayout();
        invalidate();
    }

    public void setTextColor(int color) {
        textColor = color;
        invalidate();
    }

    public void setCurrentTextColor(int color) {
        currentTextColor = color;
        invalidate();
    }

    private int rowHeight() {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        return (int) Math.ceil(metrics.descent - metrics.ascent) + itemSpace;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float textWidth = paint.measureText("0000");
        for (String text : data) {
            textWidth = Math.max(textWidth, paint.measureText(text));
        }
        int width = (int) textWidth + getPaddingLeft() + getPaddingRight() + itemSpace;
        int height = rowHeight() * itemCount + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int row = rowHeight();
        float centerY = getHeight() / 2f;
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float baselineShift = -(metrics.ascent + metrics.descent) / 2f;
        int half = itemCount / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int at = index + i;
            if (at < 0 || at >= data.size()) {
                continue;
            }
            float y = centerY + i * row + offset;
            paint.setColor(i == 0 ? currentTextColor : textColor);
            canvas.drawText(data.get(at), getWidth() / 2f, y + baselineShift, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                lastY = event.getY();
                indexAtDown = index;
                if (listener != null) {
                    listener.onWheelScrollStateChanged(STATE_DRAGGING);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - lastY;
                lastY = event.getY();
                offset += dy;
                int row = rowHeight();
                // Dragging down brings earlier rows to the centre; the ends stop the wheel.
                while (offset > row / 2f && index > 0) {
                    index--;
                    offset -= row;
                }
                while (offset < -row / 2f && index < data.size() - 1) {
                    index++;
                    offset += row;
                }
                offset = Math.max(-row / 2f, Math.min(row / 2f, offset));
                if (listener != null) {
                    listener.onWheelScrolling(0, dy);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release resets the offset at once, with no fling or settling animation, so
                // listeners only ever see dragging and then idle. The library's wheel keeps
                // scrolling after a fling.
                offset = 0;
                invalidate();
                if (listener != null) {
                    listener.onWheelScrollStateChanged(STATE_IDLE);
                    if (index != indexAtDown) {
                        listener.onWheelSelected(index, data.get(index));
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
