/*
 * Shows one customer's follow-up records as a paged list. Once the view exists, the customer id
 * from the arguments connects the recycler view to an adapter over the shared records list and
 * sends the first request. Each reply appends a page and moves the lastRecordId cursor forward,
 * and the next load-more request sends that cursor. Pulling to refresh resets the cursor and the
 * list, then reloads from the first page. After every reply the empty-state layout is shown or
 * hidden according to the size of records.
 */
package com.renvovik.vendition.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.renvovik.commonlib.base.BaseLibFragment;
import com.renvovik.commonlib.util.CommonUtils;
import com.renvovik.commonlib.util.JLog;
import com.renvovik.commonlib.view.CustomRecyclerView;
import com.renvovik.vendition.R;
import com.renvovik.vendition.adapter.FollowRecordAdapter;
import com.renvovik.vendition.bean.customer.FollowRecord;
import com.renvovik.vendition.net.retrofit.RenvovikObserver;
import com.renvovik.vendition.net.retrofit.RxRequest;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class FollowRecordFragment extends BaseLibFragment implements CustomRecyclerView.OnDataChangeListener {
    /**
     * Paging cursor sent with each request. The empty string asks for the first page, and
     * onRefresh sets it back to that value.
     */
    private String lastRecordId = "";
    private String customerId;
    /**
     * The same list is handed to the adapter, and the empty-state check reads its size after each
     * addData.
     */
    private ArrayList<FollowRecord.Record> records = new ArrayList<>();
    private CustomRecyclerView recyclerView;
    private FollowRecordAdapter adapter;
    private RelativeLayout emptyLayout;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_follow, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs here rather than in onCreateView because loadArguments finds its views through
        // getView(), which only returns the view once onCreateView has returned.
        loadArguments();
    }


    private void loadArguments(){
        Bundle bundle = getArguments();

        if(bundle != null){
            String id = bundle.getString("ID ");

            // With no bundle or an empty id nothing is set up. The adapter stays null, so
            // onRefresh does nothing, and no request is sent.
            if(!TextUtils.isEmpty(id)){
                recyclerView = getView().findViewById(R.id.crv);
                emptyLayout = getView().findViewById(R.id.rl_nodata);
                adapter = new FollowRecordAdapter(getContext(), records);
                recyclerView.setAdapter(adapter);
                recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                recyclerView.setOnDataChangeListener(this);

                customerId = id;
                loadRecords();
            }
        }
    }

    private void loadRecords() {
        recyclerView.setRefreshing(true);
        // The request runs on an io thread and its reply is handled on the main thread. The
        // subscription goes into the fragment's holder.
        subscription.add(RxRequest.create(1).getFollowRecord(customerId, lastRecordId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new RenvovikObserver<FollowRecord>(activity){
                    @Override
                    public void onNext(FollowRecord followRecord) {
                        recyclerView.setRefreshing(false);

                        // Only a status code of "1" counts as success. Any other code shows the
                        // server message and leaves the list unchanged.
                        if("1".equals(followRecord.getStatus_code())){
                            if(followRecord.getData() != null && followRecord.getData().size() > 0){
                                // the id of the last record is the paging cursor for the next request
                                lastRecordId = followRecord.getData().get(followRecord.getData().size() - 1).getId();

                                // Passes true when the page held records and false when it came
                                // back empty.
                                adapter.addData(followRecord.getData(),true);
                                JLog.i("FollowRecordFragment", "lists.size:" + records.size());
                            }else {
                                adapter.addData(followRecord.getData(), false);
                            }
                        } else {
                            CommonUtils.showToast(activity, followRecord.getMessage());
                        }

                        // Runs for failed statuses too, so an empty list shows the no-data layout
                        // either way.
                        if(records.size() > 0){
                            emptyLayout.setVisibility(View.GONE);
                        }else {
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Stops the spinner before the base observer handles the error.
                        recyclerView.setRefreshing(false);
                        super.onError(e);
                    }
                }));
    }

    @Override
    public void onLoadMore() {
        // lastRecordId already holds the id of the last record received, so this request asks for
        // the page after it.
        loadRecords();
    }

    @Override
    public void onRefresh() {
        if(adapter != null) {
            lastRecordId = "";
            records.clear();
            // Passes the emptied list so the old rows disappear before the first page is requested
            // again.
            adapter.addData(records, true);
            loadRecords();
        }
    }
}
