/*
 * Paged list of sales-performance records shown inside SaleDetailActivity. It filters by types, a
 * month or today source, a keyword and an optional date range. initView reads types and source
 * from the arguments and builds the adapter over dataList; for the month source it also adds a
 * header whose date text each non-empty reply updates. loadData sends the filters plus the last
 * loaded item's id as the paging cursor, appends the reply, switches between list and empty view,
 * and asks the host activity to reload its sales total. The setters only store filters, which take
 * effect on the next loadData.
 */
package com.renvovik.vendition.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.renvovik.commonlib.util.CommonUtils;
import com.renvovik.commonlib.util.JLog;
import com.renvovik.vendition.R;
import com.renvovik.vendition.activity.SaleDetailActivity;
import com.renvovik.vendition.adapter.SalePerformanceAdapter;
import com.renvovik.vendition.bean.SalesPerformance;
import com.renvovik.vendition.net.retrofit.RenvovikObserver;
import com.renvovik.vendition.net.retrofit.RxRequest;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SalePerformanceFragment extends BaseRecycleViewFragment {
    private final String logTag = SalePerformanceFragment.class.getSimpleName();
    private String types = "0";
    private String source = "month";
    private String keyword = "";
    private String startDate;
    private String endDate;
    private TextView dateInfoView;
    private SaleDetailActivity saleActivity;
    /**
     * Set once initView has finished, so isInitialized tells callers whether the adapter and views
     * exist yet.
     */
    private boolean initialized = false;


    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public void loadData() {
        Map<String, String> parmas = new HashMap<>();
        // On the first page dataList is empty and "pages" is left out. After that it carries the
        // id of the last loaded item.
        if(dataList != null && dataList.size() > 0){
            // the id of the last loaded item is the paging cursor
            parmas.put("pages", ((SalesPerformance.DataBean.ListBean) dataList.get(dataList.size() - 1)).getId());
        }

        parmas.put("types", types);
        parmas.put("source", source);
        parmas.put("keyword", keyword);
        // The dates are sent only when non-empty, so a missing range leaves both keys out of the
        // request.
        if(!CommonUtils.isEmpty(startDate)){
            parmas.put("startdate", startDate);
        }
        if(!CommonUtils.isEmpty(endDate)){
            parmas.put("enddate", endDate);
        }

        subscription.add(RxRequest.create(1)
                .getSalePerformance(parmas)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new RenvovikObserver<SalesPerformance>() {
                    @Override
                    public void onNext(SalesPerformance salesPerformance) {
                        recyclerView.setRefreshing(false);
                        if ("1".equals(salesPerformance.getStatus_code())) {
                            if(salesPerformance.getData().getList() != null && salesPerformance.getData().getList().size() > 0){
                                // dateInfoView exists even when no header was added, so this call
                                // also runs for the today source; the text is just never shown.
                                dateInfoView.setText(salesPerformance.getData().getDate_info());
                                // a full page of 10 means more data may follow
                                if(salesPerformance.getData().getList().size() == 10){
                                    adapter.addData(salesPerformance.getData().getList(), true);
                                }else{
                                    adapter.addData(salesPerformance.getData().getList(), false);
                                }
                                recyclerView.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.GONE);
                            } else if(dataList.size() > 0){
                                emptyView.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                            }else{
                                emptyView.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            }
                        } else {
                            // Non-success statuses leave the list and both views unchanged.
                            CommonUtils.showToast(saleActivity, salesPerformance.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        recyclerView.setRefreshing(false);
                    }
                }));
        // Runs as soon as the request is subscribed, not after the reply, so the total and the
        // list load side by side. saleActivity is only null before onAttach.
        if(saleActivity != null){
            saleActivity.loadCurrentSalesTotal();
        }
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getTypes() {
        return types;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public boolean isInitialized() {
        return initialized;
    }

    @Override
    protected void initView(View rootView) {
        // dataList must exist before the adapter below is built on it.
        dataList = new ArrayList<>();
        if(getArguments() != null) {
            types = getArguments().getString("types");
            // A type of 1 selects "month". Any other value, including the 0 that getInt returns
            // for a missing key, selects "today". Without arguments the defaults "0" and "month"
            // stay.
            source = getArguments().getInt("type") == 1 ? "month" : "today";
            JLog.d(logTag, "getArguments().getInt(\"type\") = " + getArguments().getInt("type"));
        }

        adapter = new SalePerformanceAdapter(getActivity(), dataList);
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.header_sale_performance, null);
        dateInfoView = header.findViewById(R.id.tv_select_date);
        // Only the month source gets the date header.
        if("month".equals(source)) adapter.addHeaderView(header);
        JLog.d(logTag, "initView");
        // The base initView runs only after the adapter and header are ready.
        super.initView(rootView);
        initialized = true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The cast throws ClassCastException if the host activity is not a SaleDetailActivity.
        saleActivity = (SaleDetailActivity)getActivity();
    }
}
