package com.renvovik.vendition;

import android.Manifest;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvovik.commonlib.rxbus.RxBus;
import com.renvovik.vendition.activity.AddCustomerActivity;
import com.renvovik.vendition.activity.CustomerDetailActivity;
import com.renvovik.vendition.activity.FollowRecordActivity;
import com.renvovik.vendition.net.retrofit.RxRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A customer's detail screen, opened as a list row opens it. */
@RunWith(RobolectricTestRunner.class)
public class CustomerDetailJobTest {

    private BackendServer server;
    private ActivityController<CustomerDetailActivity> controller;
    private CustomerDetailActivity detail;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.signIn();
    }

    @After
    public void tearDown() {
        controller.destroy();
        server.stop();
    }

    private void open(String id) throws Exception {
        Intent intent = new Intent().putExtra("ID ", id).putExtra("POSITION ", 0);
        controller = Robolectric.buildActivity(CustomerDetailActivity.class, intent).setup();
        detail = controller.get();
        Backend.waitFor(() -> text(detail.getWindow().getDecorView(), R.id.tv_shop).length() > 0);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private View page(int index) {
        ViewPager pager = detail.findViewById(R.id.view_pager);
        return pager.getAdapter() == null ? null
                : ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    private RecyclerView records() {
        ViewGroup crv = page(0).findViewById(R.id.crv);
        for (int i = 0; i < crv.getChildCount(); i++) {
            if (crv.getChildAt(i) instanceof RecyclerView) {
                return (RecyclerView) crv.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void headerRecordsAndInfoOfTheCustomer() throws Exception {
        for (int i = 0; i < 7; i++) {
            RxRequest.create().addRecord("1", "回访 " + i).blockingFirst();
        }
        open("1");
        View root = detail.getWindow().getDecorView();
        assertEquals("杭州锦绣服饰有限公司", text(root, R.id.tv_shop));
        assertEquals("浙江省杭州市余杭区临平大道88号", text(root, R.id.tv_shop_address));
        assertEquals("A", text(root, R.id.tv_type));
        assertEquals("4.43", text(root, R.id.tv_deal_amount));
        assertEquals("万元", text(root, R.id.tv_unit));

        Backend.waitFor(() -> records().getAdapter().getItemCount() == 10);
        assertEquals(View.GONE, page(0).findViewById(R.id.rl_nodata).getVisibility());
        records().scrollBy(0, 100000);
        Backend.waitFor(() -> records().getAdapter().getItemCount() == 11);

        View info = page(1);
        assertEquals("陈建国", text(info, R.id.tv_users_name_show));
        assertEquals("13900000001", text(info, R.id.tv_users_mobile_show));
        assertEquals("500万元", text(info, R.id.tv_registered_capital_show));
        assertEquals("3000㎡", text(info, R.id.tv_workshop_area_show));
        assertEquals("120人", text(info, R.id.tv_employee_no_show));
        assertEquals("500打", text(info, R.id.tv_packing_volume_show));
        assertEquals("7天", text(info, R.id.tv_sample_cycle_show));
        assertEquals("15天", text(info, R.id.tv_goods_shortest_cycle_show));
        assertEquals("30天", text(info, R.id.tv_goods_longest_cycle_show));
        assertEquals("线上、批发", text(info, R.id.tv_sales_model_show));
        assertEquals("梭织、印花", text(info, R.id.tv_good_craft_show));
        assertEquals("工厂", text(info, R.id.tv_member_nature_show));
        assertEquals("女装", text(info, R.id.tv_product_show));
        assertEquals("自有", text(info, R.id.tv_workshop_the_show));
        assertEquals("棉、丝", text(info, R.id.tv_basic_material_show));
        assertEquals("增值税专用发票", text(info, R.id.tv_invoice_show));
        assertEquals("GB18401", text(info, R.id.tv_protection_show));
        assertEquals("有外贸经验", text(info, R.id.tv_foreign_trade_show));
        assertEquals("2012-03-15", text(info, R.id.tv_establishment_show));
        assertEquals("林芳", text(info, R.id.tv_purchase_person_show));
    }

    @Test
    public void noRecordsShowsTheEmptyView() throws Exception {
        open("3");
        Backend.waitFor(() -> page(0).findViewById(R.id.rl_nodata).getVisibility() == View.VISIBLE);
        assertEquals(0, records().getAdapter().getItemCount());
    }

    @Test
    public void callFollowEditAndEventsReload() throws Exception {
        open("2");
        Backend.waitFor(() -> records().getAdapter().getItemCount() == 2);
        shadowOf(detail.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        detail.findViewById(R.id.tv_call).performClick();
        CustomersTab.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                detail.getString(R.string.call));
        Intent call = CustomersTab.nextStarted(detail);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000002", call.getDataString());

        detail.findViewById(R.id.tv_follow).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult follow =
                shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(FollowRecordActivity.class.getName(), follow.intent.getComponent().getClassName());
        assertEquals("2", follow.intent.getStringExtra("ID "));
        RxRequest.create().addRecord("2", "新的跟进").blockingFirst();
        shadowOf(detail).receiveResult(follow.intent, 12, new Intent());
        Backend.waitFor(() -> records().getAdapter().getItemCount() == 3);

        Toolbar toolbar = (Toolbar) detail.findViewById(com.renvovik.commonlib.R.id.lib_toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.i_edit, 0);
        Intent edit = CustomersTab.nextStarted(detail);
        assertEquals(AddCustomerActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("2", edit.getStringExtra("ID "));

        for (int event : new int[]{101, 2201, 2202}) {
            HashMap<String, String> change = new HashMap<>();
            change.put("id", "2");
            change.put("users_name", "黄丽华");
            change.put("users_mobile", "13900000002");
            change.put("company", "穗美 " + event);
            RxRequest.create().postCustomerInfo(change).blockingFirst();
            RxBus.getInstance().send(event, null);
            Backend.waitFor(() -> ("穗美 " + event).equals(text(detail.getWindow().getDecorView(), R.id.tv_shop)));
        }
    }
}
