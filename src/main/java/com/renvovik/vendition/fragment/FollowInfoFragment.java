/*
 * Follow-up info list built on BaseRecycleViewFragment: it creates the list and FollowInfoAdapter
 * before the base setup, and each load appends nine plain Object rows without any request.
 */
package com.renvovik.vendition.fragment;

import android.view.View;

import com.renvovik.commonlib.util.JLog;
import com.renvovik.vendition.adapter.FollowInfoAdapter;

import java.util.ArrayList;

/**
 * 跟单信息　列表
 */
public class FollowInfoFragment extends BaseRecycleViewFragment {
    private final String simpleName = FollowInfoFragment.class.getSimpleName();


    @Override
    public void loadData() {
        recyclerView.setRefreshing(false);
        hideEmptyView();
        // Nine rows are added per call, so one load-more after the first load gives 18; refresh
        // clears first, which brings the count back to 9.
        dataList.add(new Object());
        dataList.add(new Object());
        dataList.add(new Object());
        dataList.add(new Object());
        dataList.add(new Object());
        dataList.add(new Object());
        dataList.add(new Object());
        dataList.add(new Object());
        dataList.add(new Object());

        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initView(View view) {
        // dataList and adapter have to exist before super.initView, which attaches the adapter and
        // calls loadData.
        dataList = new ArrayList<>();
        adapter = new FollowInfoAdapter(activity, dataList);
        JLog.d(simpleName,"initView");
        super.initView(view);
    }
}
