/*
 * Tests four custom layouts by measuring, laying out and touching them directly. PredicateLayout
 * wraps children into rows, and ScrollSwipeRefreshLayout allows a pull only while its watched
 * inner view is at the top. ScrollWebView resets horizontal scroll on sideways drags, and
 * CustomRecyclerView calls its listener for load-more at the list end and for refresh on a pull.
 * The helpers send synthetic MotionEvents through dispatchTouchEvent, so the views' own touch
 * handling runs.
 */
package com.renvovik.commonlib.view;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The library's layouts: wrapping rows, pull-to-refresh guards, the web view and the list. */
@RunWith(RobolectricTestRunner.class)
public class LayoutViewsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Width is always exact. A height of 0 means unconstrained, so the layout reports the height
     * its rows need, and that height is then used for layout.
     */
    private static void layOut(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, height == 0
                        ? View.MeasureSpec.UNSPECIFIED : View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, view.getMeasuredHeight());
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are both now; only action and position vary between calls.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * Drags 490px downward in two moves and lifts. This is the gesture these tests use to start a
     * refresh.
     */
    private static void pullDown(View view) {
        touch(view, MotionEvent.ACTION_DOWN, 100, 10);
        touch(view, MotionEvent.ACTION_MOVE, 100, 60);
        touch(view, MotionEvent.ACTION_MOVE, 100, 500);
        touch(view, MotionEvent.ACTION_UP, 100, 500);
    }

    @Test
    public void predicateLayoutWrapsChildrenIntoRows() {
        PredicateLayout layout = new PredicateLayout(activity);
        for (int i = 0; i < 4; i++) {
            View child = new View(activity);
            child.setMinimumWidth(100);
            child.setMinimumHeight(40);
            layout.addView(child);
        }
        // Four 100x40 children on a 300px-wide layout with unconstrained height.
        layOut(layout, 300, 0);

        // columns 30 apart; the third child would end at 360, so it opens a row 20 + 5 below
        assertEquals(130, layout.getChildAt(1).getLeft());
        assertEquals(5, layout.getChildAt(1).getTop());
        assertEquals(0, layout.getChildAt(2).getLeft());
        assertEquals(70, layout.getChildAt(2).getTop());
        assertEquals(130, layout.getChildAt(3).getLeft());
        assertEquals(70, layout.getChildAt(3).getTop());
        // The second row's top of 70 plus its 40px height gives 110.
        assertEquals(110, layout.getMeasuredHeight());

        // Single-line mode keeps one row: a top of 5 plus 40 gives 45. requestLayout clears the
        // cached measurement, so the next measure recomputes.
        layout.setIs_single_line(true);
        layout.requestLayout();
        layOut(layout, 300, 0);
        assertEquals(45, layout.getMeasuredHeight());
    }

    @Test
    public void scrollSwipeRefreshLayoutPullsOnlyWhileInnerViewIsAtTop() {
        ScrollSwipeRefreshLayout layout = new ScrollSwipeRefreshLayout(activity);
        FrameLayout page = new FrameLayout(activity);
        FrameLayout inner = new FrameLayout(activity);
        page.addView(inner);
        layout.addView(page);
        // The top check watches inner, nested one level down, not the direct child page.
        layout.setViewGroup(inner);
        layOut(layout, 300, 600);

        // Scrolled 50px down, inner is not at the top, so the pull is ignored.
        inner.scrollTo(0, 50);
        pullDown(layout);
        assertFalse(layout.isRefreshing());
        // 1 still counts as the top
        inner.scrollTo(0, 1);
        pullDown(layout);
        assertTrue(layout.isRefreshing());
    }

    @Test
    public void scrollWebViewPinsASidewaysDragWhereItIs() {
        ScrollWebView web = new ScrollWebView(activity);
        // Starts scrolled 40 right and 50 down.
        web.scrollTo(40, 50);
        touch(web, MotionEvent.ACTION_DOWN, 100, 200);
        // A 30px sideways move with 5px down counts as a sideways drag: scrollX is reset to 0 and
        // scrollY is kept.
        touch(web, MotionEvent.ACTION_MOVE, 130, 205);
        assertEquals(0, web.getScrollX());
        assertEquals(50, web.getScrollY());
        touch(web, MotionEvent.ACTION_UP, 130, 205);

        // A new touch far from where the last one ended is no sideways drag.
        web.scrollTo(40, 50);
        touch(web, MotionEvent.ACTION_DOWN, 10, 200);
        assertEquals(40, web.getScrollX());
        // Once a drag turns vertical, sideways moves are left alone until the finger lifts.
        touch(web, MotionEvent.ACTION_MOVE, 15, 260);
        // A 35px sideways move after the vertical one is left alone.
        touch(web, MotionEvent.ACTION_MOVE, 50, 262);
        assertEquals(40, web.getScrollX());
        touch(web, MotionEvent.ACTION_UP, 50, 262);
        // A new down where the last touch lifted, then 40 sideways and 3 down, is a sideways drag
        // again and resets scrollX.
        touch(web, MotionEvent.ACTION_DOWN, 50, 262);
        touch(web, MotionEvent.ACTION_MOVE, 90, 265);
        assertEquals(0, web.getScrollX());
        assertEquals(50, web.getScrollY());
    }

    @Test
    public void customRecyclerViewRefreshesAndLoadsMore() throws Exception {
        // Thirty 50px rows in a 600px viewport give 1500px of content and 900px of scroll range.
        CustomRecyclerView list = new CustomRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                View row = new View(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(300, 50));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 30;
            }
        });
        final List<String> calls = new ArrayList<>();
        list.setOnDataChangeListener(new CustomRecyclerView.OnDataChangeListener() {
            public void onRefresh() {
                calls.add("refresh");
            }

            public void onLoadMore() {
                calls.add("more");
            }
        });
        // Attaching the view and idling the main looper performs the first layout, so rows exist
        // and scrolling works.
        activity.setContentView(list, new ViewGroup.LayoutParams(300, 600));
        shadowOf(Looper.getMainLooper()).idle();
        // The wrapper holds the spinner at child 0 and the RecyclerView at child 1.
        View spinner = list.getChildAt(0);
        RecyclerView recycler = (RecyclerView) list.getChildAt(1);

        // 300px leaves the end unreached, so there is no load-more.
        recycler.scrollBy(0, 300);
        assertEquals(Arrays.asList(), calls);
        // Reaching the end fires load-more once.
        recycler.scrollBy(0, 2000);
        assertEquals(Arrays.asList("more"), calls);
        // With load-more off, leaving the end and returning to it reports nothing.
        list.setLoadMoreEnable(false);
        recycler.scrollBy(0, -100);
        recycler.scrollBy(0, 100);
        assertEquals(Arrays.asList("more"), calls);

        // Back at the top, so the pull is allowed.
        recycler.scrollBy(0, -2000);
        pullDown(list);
        // The refresh call to the listener waits on the spinner's animation, which is ended by
        // hand below.
        assertTrue(list.isRefreshing());
        // The spinner's animation ends in a draw, which this host does not make: end it by hand.
        Method animationEnd = View.class.getDeclaredMethod("onAnimationEnd");
        animationEnd.setAccessible(true);
        animationEnd.invoke(spinner);
        assertEquals(Arrays.asList("more", "refresh"), calls);
        // Even re-enabled, scrolling to the end after the refresh began adds no call.
        list.setLoadMoreEnable(true);
        recycler.scrollBy(0, 2000);
        assertEquals(Arrays.asList("more", "refresh"), calls);
    }
}
