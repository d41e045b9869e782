package com.renvovik.commonlib.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

public class ScrollWebView extends WebView {

    private final String TAG = ScrollWebView.class.getSimpleName();
    private float event_x;
    private float event_y;
    private boolean scroll_up;
    private boolean down;

    public ScrollWebView(Context context) {
        super(context);
        init();
    }

    public ScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Software layer only for one device brand; every other device keeps the default layer type.
     */
    private void init() {
        if ("Xiaomi".equalsIgnoreCase(android.os.Build.BRAND)) {
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * event_x/event_y hold the previous event's position; 0 means no sample yet, so a real 0
     * coordinate also skips both checks.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                down = true;
                // A new gesture has no previous sample yet.
                event_x = 0;
                event_y = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // A mostly vertical move after a down sets scroll_up, which stays set until the
                // gesture ends with ACTION_UP or ACTION_CANCEL.
                if (Math.abs(event.getX() - event_x) < Math.abs(event.getY() - event_y)
                        && event_x != 0 && event_y != 0 && down) {
                    scroll_up = true;
                    down = false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                scroll_up = false;
                down = true;
                break;
        }

        if (getScaleY() == 1) {
        }
        // E.g. previous (100,200), now (130,205): 30 > 5 is horizontal, so the content is pinned
        // to its left edge at its current height.
        if (Math.abs(event.getX() - event_x) > Math.abs(event.getY() - event_y)
                && event_x != 0 && event_y != 0 && !scroll_up) {//横向滑动 不让其滚动
            scrollTo(0, getScrollY());
        }
        event_y = event.getY();
        event_x = event.getX();
        return super.onTouchEvent(event);
    }
}
