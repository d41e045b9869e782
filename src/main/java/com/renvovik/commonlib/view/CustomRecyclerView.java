/*
 * SwipeRefreshLayout that creates and owns its RecyclerView child and passes on its adapter,
 * layout manager and fixed-size settings. Pull-to-refresh and reaching the bottom while scrolling
 * down both call the single OnDataChangeListener. Callers stop the spinner with
 * setRefreshing(false) and turn off loading more with setLoadMoreEnable when nothing remains.
 */
package com.renvovik.commonlib.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 下拉刷新、滑到底部加载更多的列表
 */
public class CustomRecyclerView extends SwipeRefreshLayout {
    private RecyclerView recyclerView;
    private OnDataChangeListener listener;
    private boolean loadMoreEnable = true;

    public CustomRecyclerView(Context context) {
        this(context, null);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        // The RecyclerView is the only child, so SwipeRefreshLayout uses it to decide when a pull
        // may start.
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner shows even when no listener is set, so it stays until
                // setRefreshing(false) is called.
                if (listener != null) {
                    listener.onRefresh();
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // 向上滑动到底部时加载更多，刷新中不重复加载
                if (dy > 0 && loadMoreEnable && listener != null && !isRefreshing()
                        && !view.canScrollVertically(1)) {
                    // canScrollVertically(1) being false means there is no more content below.
                    // This fires on every downward scroll event at the bottom, so one fling can
                    // call onLoadMore several times, and the listener has to ignore repeats while
                    // a load is pending.
                    listener.onLoadMore();
                }
            }
        });
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setHasFixedSize(boolean hasFixedSize) {
        recyclerView.setHasFixedSize(hasFixedSize);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setLoadMoreEnable(boolean loadMoreEnable) {
        this.loadMoreEnable = loadMoreEnable;
    }

    public void setOnDataChangeListener(OnDataChangeListener listener) {
        this.listener = listener;
    }

    public interface OnDataChangeListener {
        void onRefresh();

        void onLoadMore();
    }
}
