/*
 * SwipeRefreshLayout that decides whether a pull may start from the listed child ids instead of
 * its single direct child.
 */
package com.renvovik.commonlib.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;

/**
 * 只在指定子 View 都滑到顶部时才允许下拉刷新
 */
public class MultiSwipeRefreshLayout extends SwipeRefreshLayout {
    private int[] swipeableChildren;

    public MultiSwipeRefreshLayout(Context context) {
        super(context);
    }

    public MultiSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeableChildren(int... ids) {
        // The ids are looked up with findViewById on every check, so the views may be added or
        // replaced later.
        swipeableChildren = ids;
    }

    @Override
    public boolean canChildScrollUp() {
        if (swipeableChildren == null || swipeableChildren.length == 0) {
            // With no ids set, the default single-child check applies.
            return super.canChildScrollUp();
        }
        for (int id : swipeableChildren) {
            View view = findViewById(id);
            // Missing or hidden views are ignored. Any shown view that is not at its top blocks
            // the refresh, so a refresh starts only when every shown view is at its top.
            if (view != null && view.isShown() && view.canScrollVertically(-1)) {
                return true;
            }
        }
        return false;
    }
}
