/*
 * Swipe-to-refresh layout with a fixed four-color progress spinner that drops pull gestures while
 * a linked view group is scrolled away from its top.
 */
package com.renvovik.commonlib.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.renvovik.commonlib.R;

public class ScrollSwipeRefreshLayout extends SwipeRefreshLayout {

    private ViewGroup viewGroup;

    public ScrollSwipeRefreshLayout(Context context) {
        super(context);
        setColorSchemeResources(R.color.blue, R.color.green, R.color.orange, R.color.red);
    }

    public ScrollSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColorSchemeResources(R.color.blue, R.color.green, R.color.orange, R.color.red);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The threshold is above 1, so scrollY 0 or 1 still counts as the top.
        if (viewGroup != null) {
            //内部视图已滚动时不处理下拉
            if (viewGroup.getScrollY() > 1) {
                // Returning false without calling super keeps this event from starting or growing
                // a refresh pull.
                return false;
            }
            return super.onTouchEvent(event);
        } else {
            return super.onTouchEvent(event);
        }
    }

    public ViewGroup getViewGroup() {
        return viewGroup;
    }

    /**
     * Only this view's own scrollY is checked. Null restores the default handling.
     */
    public void setViewGroup(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
    }
}
