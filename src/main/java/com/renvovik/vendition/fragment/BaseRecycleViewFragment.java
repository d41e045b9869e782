/*
 * Base for fragments that show one CustomRecyclerView with a linear layout and an empty view, and
 * that answer its refresh and load-more callbacks. A subclass sets dataList and adapter before
 * calling super.initView, then supplies loadData. Refresh clears the data through clearData before
 * loading again, while load-more loads without clearing. The root view is inflated once and kept
 * in rootView, but initView still runs on every onCreateView.
 */
package com.renvovik.vendition.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renvovik.commonlib.base.BaseLibFragment;
import com.renvovik.commonlib.rxbus.RxBus;
import com.renvovik.commonlib.rxbus.RxEvent;
import com.renvovik.commonlib.util.JLog;
import com.renvovik.commonlib.view.CustomRecyclerView;
import com.renvovik.vendition.R;

import java.util.List;

public abstract class BaseRecycleViewFragment extends BaseLibFragment
        implements CustomRecyclerView.OnDataChangeListener {
    /**
     * 可重用的View
     */
    protected View rootView;
    /**
     * 该Fragment盛装的RecycleView控件
     */
    protected CustomRecyclerView recyclerView;

    /**
     * RecyclerView的适配器
     */
    protected BaseQuickAdapter adapter;

    /**
     * 数据泛型
     */
    protected List dataList;

    /**
     * No Data View
     */
    protected RelativeLayout emptyView;

    /**
     * 默认采用线性布局管理器
     */
    private LinearLayoutManager layoutManager;

    /**
     * Called at the end of initView, on load-more, and after clearData on refresh; the
     * implementation adds rows and turns off the refreshing indicator itself.
     */
    public abstract void loadData();

    /**
     * 清空数据(默认实现)
     */
    public void clearData() {
        // Does nothing when dataList is null or already empty, so subclasses that never set it are
        // left alone.
        if (dataList != null && dataList.size() > 0)
            dataList.clear();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        recyclerView = rootView.findViewById(R.id.crv);
        emptyView = rootView.findViewById(R.id.empty_view);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        // The indicator is shown before the first loadData; only the subclass turns it off again.
        recyclerView.setRefreshing(true);
        recyclerView.setOnDataChangeListener(this);
        // adapter is whatever the subclass assigned before calling super; when it is null,
        // clearData is skipped but loadData still runs.
        recyclerView.setAdapter(adapter);
        if (null != adapter) {
            clearData();
        }
        loadData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_base_recycleview, container, false);
        }
        initView(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        RxBus.getInstance().unregister(RxEvent.INQUIRY, this);
        super.onDestroy();
    }

    @Override
    public void onLoadMore() {
        JLog.i(TAG, "load more");
        loadData();
    }

    @Override
    public void onRefresh() {
        JLog.i(TAG,"do onRefresh");
        clearData();
        loadData();
    }

    protected void hideEmptyView() {
        emptyView.setVisibility(View.GONE);
    }
}
