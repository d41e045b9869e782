/*
 * ViewPager whose swipe paging can be switched off. While noScroll is set, both touch interception
 * and touch handling return false. A drag then never changes the page and is left to other views.
 * setCurrentItem still changes pages from code, and its overrides, like scrollTo, only call super.
 */
package com.renvovik.vendition.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

public class NoScrollViewPager extends ViewPager {

    private boolean noScroll = false;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
            super.setCurrentItem(item, smoothScroll);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false keeps the pager from taking over a drag that starts on a child view.
        if (noScroll)
            return false;
        else
            return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false here means the pager never processes the move events, so the drag cannot
        // scroll it.
        if (noScroll)
            return false;
        else
            return super.onTouchEvent(event);
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public void setCurrentItem(int item) {

        super.setCurrentItem(item);

    }
}
