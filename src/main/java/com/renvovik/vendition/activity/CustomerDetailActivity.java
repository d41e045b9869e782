/*
 * Shows one customer's detail screen: a header with avatar, shop name, address, grade and monthly
 * deal amount, above two tabs that hold the follow-record list and the customer info fragment.
 * initView finds the views, registers for bus events and then calls initData. initData reads the
 * customer ID and list position from the intent extras, builds the tabs and loads the detail
 * through RxRequest. A loaded CustomerInfo fills the header, is handed to the info tab and
 * supplies the mobile number for the call button. Bus events reload the detail, and returning from
 * FollowRecordActivity refreshes the follow-record tab.
 */
package com.renvovik.vendition.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvovik.commonlib.base.BaseLibFragment;
import com.renvovik.commonlib.base.BaseLibTitleActivity;
import com.renvovik.commonlib.dialog.loading.LoadingDialog;
import com.renvovik.commonlib.rxbus.EventInfo;
import com.renvovik.commonlib.rxbus.RxBus;
import com.renvovik.commonlib.rxbus.RxEvent;
import com.renvovik.commonlib.util.CommonUtils;
import com.renvovik.commonlib.util.JLog;
import com.renvovik.vendition.R;
import com.renvovik.vendition.adapter.SimpleFragmentAdapter;
import com.renvovik.vendition.bean.customer.CustomerInfo;
import com.renvovik.vendition.fragment.CustomerInfoFragment;
import com.renvovik.vendition.fragment.FollowRecordFragment;
import com.renvovik.vendition.net.retrofit.RenvovikObserver;
import com.renvovik.vendition.net.retrofit.RxRequest;
import com.renvovik.vendition.utils.PriceUnitUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class CustomerDetailActivity extends BaseLibTitleActivity {

    private SimpleDraweeView portraitView;

    private TextView shopNameView;

    private TextView shopAddressView;

    private TextView typeView;

    private TextView isDealView;

    private TextView dealAmountView;

    private TextView unitView;

    private ViewPager viewPager;

    private TabLayout tabLayout;

    private TextView callButton, followButton;

    /**
     * Set only by showCustomerInfo, so it stays null until a detail request has succeeded.
     */
    private String mobile;

    private SimpleFragmentAdapter pagerAdapter;

    private List<BaseLibFragment> fragments = new ArrayList<>();

    private FollowRecordFragment followRecordFragment;

    private CustomerInfoFragment customerInfoFragment;

    /**
     * Stays empty when the intent has no extras; getString can also replace it with null, which
     * TextUtils.isEmpty treats as empty as well.
     */
    private String customerId = "";

    /**
     * The customer's position in the calling list, forwarded unchanged to FollowRecordActivity;
     * Bundle.getInt yields 0 when the extra is missing.
     */
    private int position;

    @Override
    public int setLayout() {
        return R.layout.activity_customer_detail;
    }

    private void initData() {

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // These keys end in a space, and the intents built in this file and
            // FollowRecordActivity use the same spelling, so readers and writers must change
            // together.
            customerId = bundle.getString("ID ");
            position = bundle.getInt("POSITION ");
        }

        // The adapter must exist and customerId must already be read before setupFragments runs,
        // because it adds pages to the adapter and passes the ID to the follow-record tab.
        pagerAdapter = new SimpleFragmentAdapter(getSupportFragmentManager());
        setupFragments();
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        // Without an ID no request is made and the header keeps its layout defaults.
        if (!TextUtils.isEmpty(customerId)) {
            loadCustomerDetail();
        }
    }

    /**
     * Runs on the main thread from loadCustomerDetail's onNext, and only for a response whose
     * status code is "1".
     */
    private void showCustomerInfo(CustomerInfo customerInfo) {
        customerInfoFragment.setCustomerInfo(customerInfo);
        portraitView.setImageURI(Uri.parse(customerInfo.getData().getAvatar()));
        shopNameView.setText(customerInfo.getData().getCompany());
        shopAddressView.setText(customerInfo.getData().getCo_addr());
        typeView.setText(customerInfo.getData().getGrade());
        // An empty or missing month_amount (no deals yet) shows as 0. splitPrice's result is used
        // as [0] amount text and [1] unit text.
        String monthAmount = customerInfo.getData().getMonth_amount();
        String[] array = PriceUnitUtil.splitPrice(Float.valueOf(CommonUtils.isEmpty(monthAmount) ? "0" : monthAmount));
        unitView.setText(array[1]);
        dealAmountView.setText(array[0]);
        mobile = customerInfo.getData().getUsers_mobile();
    }

    /**
     * Called from initData and again from onRxEvent, so it can run several times, and each call
     * adds a new observer to subscription. The loading dialog is dismissed in both onNext and
     * onError, and a status code other than "1" only shows the server message.
     */
    private void loadCustomerDetail() {
        LoadingDialog.show(activity, getString(R.string.wait));
        subscription.add(RxRequest.create(2)
                .getCustomerDetailInfo(customerId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new RenvovikObserver<CustomerInfo>(activity) {
                    @Override
                    public void onNext(CustomerInfo customerInfo) {
                        LoadingDialog.dismiss();
                        if ("1".equals(customerInfo.getStatus_code())) {
                            showCustomerInfo(customerInfo);
                        } else {
                            CommonUtils.showToast(activity, customerInfo.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LoadingDialog.dismiss();
                        super.onError(e);
                    }
                }));
    }

    /**
     * Index 0 is the follow-record tab and index 1 the info tab, both in fragments and in the
     * adapter's page order. The follow-record fragment gets the customer ID as its "ID " argument,
     * while the info fragment receives its data later through setCustomerInfo.
     */
    private void setupFragments() {
        //跟进记录
        followRecordFragment = new FollowRecordFragment();
        Bundle bundle = new Bundle();
        bundle.putString("ID ", customerId);
        followRecordFragment.setArguments(bundle);
        fragments.add(0, followRecordFragment);

        //客户资料
        customerInfoFragment = new CustomerInfoFragment();
        fragments.add(1, customerInfoFragment);


        pagerAdapter.addPage(followRecordFragment, getString(R.string.follow_records));
        pagerAdapter.addPage(customerInfoFragment, getString(R.string.customer_info));
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void initView() {
        // The same two event types are unregistered in onDestroy.
        RxBus.getInstance().register(RxEvent.ADD, this);
        RxBus.getInstance().register(RxEvent.CustomerEvent.CHANGE_OK, this);
        portraitView = findViewById(R.id.sdv_portrait);
        shopNameView = findViewById(R.id.tv_shop);
        shopAddressView = findViewById(R.id.tv_shop_address);
        typeView = findViewById(R.id.tv_type);
        isDealView = findViewById(R.id.tv_is_deal);
        dealAmountView = findViewById(R.id.tv_deal_amount);
        unitView = findViewById(R.id.tv_unit);
        viewPager = findViewById(R.id.view_pager);
        tabLayout = findViewById(R.id.tl);
        callButton = findViewById(R.id.tv_call);
        followButton = findViewById(R.id.tv_follow);
        // The edit item opens AddCustomerActivity with this customer's ID.
        toolbar.inflateMenu(R.menu.menu_edit);
        callButton.setOnClickListener(this);
        followButton.setOnClickListener(this);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.i_edit:
                        Intent intent = new Intent(activity, AddCustomerActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("ID ", customerId);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                }
                return true;
            }
        });

        // Called last, because initData uses viewPager and tabLayout, which are found above.
        initData();
    }

    @Override
    protected void onActivityResult(int reqCode, int resCode, Intent data) {
        // Only the request code is checked. The follow-record list therefore refreshes whenever
        // FollowRecordActivity closes, whether it set result 12 after a save or was left with
        // back.
        switch (reqCode) {
            case 12:
                JLog.i("CustomerDetailActivity", "add record success");
                //添加跟进记录返回,刷新列表
                followRecordFragment.onRefresh();
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_call:
                // Until the detail load succeeds, mobile is still null.
                CommonUtils.callPhone(this, mobile);
                break;
            case R.id.tv_follow:
                Intent intent = new Intent(this, FollowRecordActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("ID ", customerId);
                // FollowRecordActivity sends this position with its ADD_RECORD bus event after a
                // successful save.
                bundle.putInt("POSITION ",position);
                intent.putExtras(bundle);
                // Request code 12 is the case handled in onActivityResult.
                startActivityForResult(intent, 12);
                break;
        }
    }

    @Override
    public void onDestroy() {
        RxBus.getInstance().unregister(RxEvent.ADD, this);
        RxBus.getInstance().unregister(RxEvent.CustomerEvent.CHANGE_OK, this);
        super.onDestroy();
    }

    /**
     * Ignores which event arrived and its info; ADD and CHANGE_OK both lead to a full reload of
     * the detail.
     */
    public void onRxEvent(RxEvent event, EventInfo eventInfo) {
        JLog.i("CustomerDetailActivity", "onRxEvent event:" + event + ",info:" + eventInfo);
        loadCustomerDetail();
    }

    @Override
    public String setTitle() {
        return getString(R.string.customer_manager);
    }
}
