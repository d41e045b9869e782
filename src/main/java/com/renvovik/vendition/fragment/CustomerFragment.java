/*
 * Customer list screen: a toolbar with add, search and grade-filter actions above a paged
 * CustomRecyclerView. The filters live in keyword and grade, and lastId carries the paging cursor.
 * Submitting a search, closing it, choosing a grade, refreshing, or an ADD_NEW or CHANGE_OK RxBus
 * event clears customers, resets lastId and calls loadCustomers, while load-more calls it with the
 * cursor kept. loadCustomers sends these three values on an io thread and handles the reply on the
 * main thread, advancing lastId and toggling the empty view; an ADD_RECORD event instead updates a
 * single row in place. The view is inflated once and cached in rootView, so initView and the first
 * load run only once.
 */
package com.renvovik.vendition.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvovik.commonlib.base.BaseLibFragment;
import com.renvovik.commonlib.rxbus.EventInfo;
import com.renvovik.commonlib.rxbus.RxBus;
import com.renvovik.commonlib.rxbus.RxEvent;
import com.renvovik.commonlib.util.CommonUtils;
import com.renvovik.commonlib.util.JLog;
import com.renvovik.commonlib.view.CustomRecyclerView;
import com.renvovik.vendition.R;
import com.renvovik.vendition.activity.AddCustomerActivity;
import com.renvovik.vendition.adapter.CustomerAdapter;
import com.renvovik.vendition.bean.customer.AddRecord;
import com.renvovik.vendition.bean.customer.CustomerMangerBean;
import com.renvovik.vendition.net.retrofit.RenvovikObserver;
import com.renvovik.vendition.net.retrofit.RxRequest;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 客户管理界面
 */
public class CustomerFragment extends BaseLibFragment implements CustomRecyclerView.OnDataChangeListener {

    private Toolbar toolbar;
    private CustomRecyclerView recyclerView;
    private CustomerAdapter adapter;
    private TextView titleView;
    private RelativeLayout emptyView;
    private SearchView searchView;
    private PopupWindow popupWindow;
    private View rootView;
    /**
     * Request parameters for loadCustomers; the all option sets grade to empty, and every reset
     * sets lastId to empty so that loading starts from the top.
     */
    private String keyword = "";
    private String grade = "";
    private String lastId = "";
    /**
     * Handed to CustomerAdapter in initAdapter; resets clear it and then call addData, and its
     * size decides whether the empty view shows.
     */
    private ArrayList<CustomerMangerBean.Data> customers = new ArrayList<>();//存放客户数据
    /**
     * Set when the grade popup opens and cleared by its dismiss listener, so the filter item
     * cannot open a second popup over the first.
     */
    private boolean popupShowing = false;
    /**
     * 0 to 3 stand for all, A, B and C; showGradePopup whitens the text of the matching entry.
     */
    private int selectedIndex = 0;//选中标记，默认选中为全部

    /**
     * Runs once from initView after the views are bound; the first page loads right away with
     * empty filters.
     */
    private void initAdapter() {
        adapter = new CustomerAdapter(getActivity(), customers);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setOnDataChangeListener(this);
        loadCustomers();
    }


    /**
     * 加载列表数据
     */
    private void loadCustomers() {

        //请求参数
        HashMap map = new HashMap<>();
        map.put("keyword", keyword);
        map.put("grade", grade);
        // The cursor is sent under the key pages; after each non-empty reply it holds the id of
        // the last row received.
        map.put("pages", lastId);
        recyclerView.setRefreshing(true);
        // The returned Disposable is added to the base class's subscription container.
        subscription.add((Disposable) RxRequest.create(1).getCustomerList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new RenvovikObserver(activity) {

                    public void handleCustomerList(CustomerMangerBean customerMangerBean) {
                        recyclerView.setRefreshing(false);
                        // Only a status_code of exactly "1" counts as success; any other code
                        // shows the server message as a toast and leaves the rows as they were.
                        if ("1".equals(customerMangerBean.getStatus_code())) {//成功状态
                            if (null != customerMangerBean.getData() && customerMangerBean.getData().size() > 0) {
                                // Example: a reply whose rows have ids "31", "32", "33" sets
                                // lastId to "33", which the next load-more sends as pages.
                                lastId = customerMangerBean.getData().get(customerMangerBean.getData().size() - 1).getId();
                                adapter.addData(customerMangerBean.getData(), true);
                            } else {
                                // A null or empty data list is the only case that reaches addData
                                // with false.
                                adapter.addData(customerMangerBean.getData(), false);
                            }
                        } else {
                            CommonUtils.showToast(CustomerFragment.this.activity, customerMangerBean.getMessage());
                        }
                        // Checked after both success and failure, so a failed first page still
                        // shows the empty view.
                        if (customers.size() > 0) {
                            emptyView.setVisibility(View.GONE);
                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // The spinner is stopped before the observer's own error handling runs.
                        recyclerView.setRefreshing(false);
                        super.onError(throwable);
                    }

                    @Override
                    public void onNext(Object object) {
                        // Each emitted item is cast to CustomerMangerBean and passed to
                        // handleCustomerList.
                        handleCustomerList((CustomerMangerBean) object);
                    }
                }));
    }

    private void initToolbar() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add navigation icon opens AddCustomerActivity with an empty extras bundle.
                Intent intent = new Intent(getContext(), AddCustomerActivity.class);
                intent.putExtras(new Bundle());
                startActivity(intent);
            }
        });

        toolbar.inflateMenu(R.menu.menu_customer_manager);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.i_select:
                        if (!popupShowing) {
                            showGradePopup();
                        }
                        break;
                }
                // Every menu click is reported as handled, the search item included.
                return true;
            }
        });
        // The SearchView is the action view of the search item in the menu inflated above, so
        // inflateMenu has to run first.
        searchView = (SearchView) MenuItemCompat.getActionView(toolbar.getMenu().findItem(R.id.i_search));
        //设置SearchView打开默认为关闭状态
        searchView.setIconified(true);
        //搜索框展开时后面“叉叉”按钮的点击事件
        MenuItemCompat.setOnActionExpandListener(toolbar.getMenu().findItem(R.id.i_search), new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Closing search drops the keyword and reloads from the first page; onRefresh also
                // clears the rows.
                keyword = "";
                lastId = "";
                onRefresh();
                return true;
            }
        });


        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) { //点击搜索菜单时的回调
                // Blank submits are ignored; a real query restarts paging with the new keyword and
                // keeps the current grade.
                if (!TextUtils.isEmpty(query)) {
                    keyword = query;
                    lastId = "";
                    // The list is emptied and the adapter told, as onRefresh does.
                    customers.clear();
                    adapter.addData(customers, true);

                    CustomerFragment.this.loadCustomers();
                }
                // Returning false lets SearchView go on with its default submit handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
    }

    /**
     * 展示PopupWindow
     */
    private void showGradePopup() {

        int[] location = new int[2];
        toolbar.getLocationOnScreen(location);
        // Places the popup just below the toolbar: with the toolbar top at screen y 72 and a
        // measured height of 168, y is 240.
        int y = location[1] + toolbar.getMeasuredHeight();

        View popView = LayoutInflater.from(getContext()).inflate(R.layout.popview, null);
        // A new popup view and window are made on every open; the last argument makes the window
        // focusable.
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable();
        popupWindow.setBackgroundDrawable(dw);// 设置空的背景才会响应点击事件

        TextView allTv = popView.findViewById(R.id.tv_select_all);
        TextView aTv = popView.findViewById(R.id.tv_select_a);
        TextView bTv = popView.findViewById(R.id.tv_select_b);
        TextView cTv = popView.findViewById(R.id.tv_select_c);
        // All four choices go to this fragment's onClick, which tells them apart by view id.
        allTv.setOnClickListener(this);
        aTv.setOnClickListener(this);
        bTv.setOnClickListener(this);
        cTv.setOnClickListener(this);

        switch (selectedIndex) {
            case 0:
                allTv.setTextColor(getResources().getColor(R.color.white));
                break;
            case 1:
                aTv.setTextColor(getResources().getColor(R.color.white));
                break;
            case 2:
                bTv.setTextColor(getResources().getColor(R.color.white));
                break;
            case 3:
                cTv.setTextColor(getResources().getColor(R.color.white));
                break;
        }

        // Clearing popupShowing here lets the filter item open the popup again after any dismiss,
        // whether by a choice or by a touch outside.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupShowing = false;
            }
        });

        popupShowing = true;
        // Shown at the top right of the toolbar's window, with y as the only offset.
        popupWindow.showAtLocation(toolbar, Gravity.TOP | Gravity.RIGHT, 0, y);
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        // toolbar and recyclerView have to be found before initToolbar and initAdapter use them.
        toolbar = rootView.findViewById(R.id.toolbar);
        titleView = rootView.findViewById(R.id.tv_base_title);
        titleView.setText(getString(R.string.customer));
        toolbar.setNavigationIcon(R.drawable.add_customer);
        titleView.setTextColor(getResources().getColor(R.color.white));
        recyclerView = rootView.findViewById(R.id.crv);
        emptyView = rootView.findViewById(R.id.rl_nodata);
        initToolbar();
        initAdapter();
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs for every click; ids other than the four grade options stop there.
        super.onClick(v);
        switch (v.getId()) {
            // Each case sets the grade, resets lastId and the rows, loads, closes the popup and
            // records selectedIndex; the keyword is kept.
            case R.id.tv_select_all:
                grade = "";
                lastId = "";
                customers.clear();
                adapter.addData(customers, true);
                loadCustomers();
                popupWindow.dismiss();
                selectedIndex = 0;
                break;
            case R.id.tv_select_a:
                grade = "A";
                lastId = "";
                customers.clear();
                adapter.addData(customers, true);
                loadCustomers();
                popupWindow.dismiss();
                selectedIndex = 1;
                break;
            case R.id.tv_select_b:
                grade = "B";
                lastId = "";
                customers.clear();
                adapter.addData(customers, true);
                loadCustomers();
                popupWindow.dismiss();
                selectedIndex = 2;
                break;
            case R.id.tv_select_c:
                grade = "C";
                lastId = "";
                customers.clear();
                adapter.addData(customers, true);
                loadCustomers();
                popupWindow.dismiss();
                selectedIndex = 3;
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Because rootView is cached, initView and the first load run only on the first call;
        // later calls return the same view.
        TAG = "CustomerFragment";
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_customer, null);
            initView(rootView);
        }

        JLog.i(TAG, "onCreateView");
        // Both subscriptions are made on every call, and both are removed in onDestroy.
        RxBus.getInstance().register(RxEvent.ADD, this);
        RxBus.getInstance().register(RxEvent.CustomerEvent.CHANGE_OK, this);
        return rootView;
    }

    @Override
    public void onDestroy() {
        RxBus.getInstance().unregister(RxEvent.ADD, this);
        RxBus.getInstance().unregister(RxEvent.CustomerEvent.CHANGE_OK, this);
        super.onDestroy();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onLoadMore() {
        // lastId is kept, so the next page starts after the last customer shown.
        loadCustomers();
    }

    @Override
    public void onRefresh() {
        // Rows are cleared first, then the cursor, and then page one is loaded with the current
        // keyword and grade.
        customers.clear();
        adapter.addData(customers, true);
        lastId = "";
        loadCustomers();
    }

    /**
     * 通用的接受事件上报接口实现
     */
    public void onRxEvent(RxEvent rxEvent, EventInfo eventInfo) {
        JLog.i(TAG, "onRxEvent event:" + rxEvent + ",info:" + eventInfo);
        JLog.i(TAG, "ADD_NEW:2201,ADD_RECORD:2202");
        // Events are told apart by getType(): CHANGE_OK and ADD_NEW reload the whole list,
        // ADD_RECORD updates one row, and others are ignored.
        switch (rxEvent.getType()) {
            case RxEvent.CustomerEvent.CHANGE_OK:
            case RxEvent.AddEvent.ADD_NEW:
                onRefresh();
                break;
            case RxEvent.AddEvent.ADD_RECORD:
                // The info gives the row index and a RecordData whose text and creation time go to
                // adapter.updateRecord for that row; with no info nothing changes.
                if (null != eventInfo) {
                    int index = eventInfo.getIndex();
                    AddRecord.RecordData addRecord = (AddRecord.RecordData) eventInfo.getContent();
                    adapter.updateRecord(index, addRecord.getStr(), addRecord.getCreatetime());
                }
                break;
            default:

                break;
        }
    }
}
