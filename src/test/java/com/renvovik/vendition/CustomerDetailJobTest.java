/*
 * Robolectric tests that open CustomerDetailActivity directly with an intent carrying a customer
 * id, against a signed-in Backend rule. Every test first calls open, which builds the controller
 * that tearDown destroys, and then waits for the shop header to fill. The tests then check the
 * header, the record list on the first pager page and its paging, the info fields on the second
 * page, and the actions that leave or reload the screen. Pages are read through the pager's
 * FragmentPagerAdapter.
 */
package com.renvovik.vendition;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.renvovik.commonlib.rxbus.RxBus;
import com.renvovik.vendition.activity.AddCustomerActivity;
import com.renvovik.vendition.activity.CustomerDetailActivity;
import com.renvovik.vendition.activity.FollowRecordActivity;
import com.renvovik.vendition.net.retrofit.RxRequest;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A customer's detail screen, opened as a list row opens it. */
@RunWith(RobolectricTestRunner.class)
public class CustomerDetailJobTest {

    @Rule
    public final Backend backend = new Backend(true);
    private ActivityController<CustomerDetailActivity> controller;
    private CustomerDetailActivity detail;

    @After
    public void tearDown() {
        // This runs before the Backend rule's after, so the activity is gone before the server
        // stops.
        controller.destroy();
    }

    private void open(String id) throws Exception {
        // The keys, trailing space included, match the extras that a list row puts in its intent,
        // as CustomerListJobTest checks.
        Intent intent = new Intent().putExtra("ID ", id).putExtra("POSITION ", 0);
        // setup drives create, start, resume and visibility, so the screen's first requests are
        // already sent when it returns.
        controller = Robolectric.buildActivity(CustomerDetailActivity.class, intent).setup();
        detail = controller.get();
        // A non-empty shop name shows that the header request has been answered, and the checks
        // that follow rely on it.
        Backend.waitFor(() -> CustomersTab.text(detail, R.id.tv_shop).length() > 0);
    }

    private View page(int index) {
        ViewPager pager = detail.findViewById(R.id.view_pager);
        // In the adapter's order, page 0 is the follow-record list and page 1 the customer info.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    private RecyclerView records() {
        return CustomersTab.listIn(page(0).findViewById(R.id.crv));
    }

    @Test
    public void headerRecordsAndInfoOfTheCustomer() throws Exception {
        // These records are seeded before the screen opens; together with those the server already
        // holds there are 11, so the first page shows 10 and scrolling fetches the 11th.
        for (int i = 0; i < 7; i++) {
            RxRequest.create().addRecord("1", "回访 " + i).blockingFirst();
        }
        open("1");
        int[] header = {R.id.tv_shop, R.id.tv_shop_address, R.id.tv_type, R.id.tv_deal_amount, R.id.tv_unit};
        String[] shown = {"杭州锦绣服饰有限公司", "浙江省杭州市余杭区临平大道88号", "A", "4.43", "万元"};
        for (int i = 0; i < header.length; i++) {
            assertEquals(shown[i], CustomersTab.text(detail, header[i]));
        }

        Backend.waitFor(() -> records().getAdapter().getItemCount() == 10);
        assertEquals(View.GONE, page(0).findViewById(R.id.rl_nodata).getVisibility());
        // A scroll far past the end reaches the last row and makes the list load its next page.
        records().scrollBy(0, 100000);
        Backend.waitFor(() -> records().getAdapter().getItemCount() == 11);
        // Paging away and back makes the info page's view anew, bound to the data it holds.
        Fragment info = ((FragmentPagerAdapter) ((ViewPager) detail.findViewById(R.id.view_pager)).getAdapter()).getItem(1);
        // commitNow runs each transaction at once, so the new view exists before the fields below
        // are read.
        detail.getSupportFragmentManager().beginTransaction().detach(info).commitNow();
        detail.getSupportFragmentManager().beginTransaction().attach(info).commitNow();

        String[] fields = {"users_name", "陈建国", "users_mobile", "13900000001", "login_account", "13900000001",
                "member_nature", "工厂", "sales_model", "线上、批发", "company", "杭州锦绣服饰有限公司", "deputy", "陈建国",
                "co_addr", "浙江省杭州市余杭区临平大道88号", "product", "女装", "business_number", "91330110MA2A000001",
                "registered_capital", "500万元", "establishment", "2012-03-15", "workshop_area", "3000㎡",
                "workshop_the", "自有", "company_person", "陈建国", "company_person_tel", "13900000001",
                "purchase_person", "林芳", "purchase_person_tel", "13900000101", "employee_no", "120人",
                "good_craft", "梭织、印花", "basic_material", "棉、丝", "invoice", "增值税专用发票", "protection", "GB18401",
                "packing_volume", "500打", "sample_cycle", "7天", "goods_shortest_cycle", "15天",
                "goods_longest_cycle", "30天", "foreign_trade", "有外贸经验"};
        // Entries come in pairs of name and expected text. The view id is tv_<name>_show, looked
        // up by name, and the name doubles as the assertion message.
        for (int i = 0; i < fields.length; i += 2) {
            int id = detail.getResources().getIdentifier("tv_" + fields[i] + "_show", "id", detail.getPackageName());
            assertEquals(fields[i], fields[i + 1], ((TextView) page(1).findViewById(id)).getText().toString());
        }

        // Rotated, the screen is made anew and loads its header again.
        controller.recreate();
        // After recreate, controller.get returns the new instance, so the wait reads that one and
        // not detail.
        Backend.waitFor(() -> CustomersTab.text(controller.get(), R.id.tv_shop).length() > 0);
    }

    @Test
    public void noRecordsShowsTheEmptyViewAndNoDealsZero() throws Exception {
        // Customer 14 has no records on the server, so only the empty view shows.
        open("14");
        Backend.waitFor(() -> page(0).findViewById(R.id.rl_nodata).getVisibility() == View.VISIBLE);
        assertEquals(0, records().getAdapter().getItemCount());
        // Amount and unit are joined, because with no deals the unit differs from the one shown
        // for customer 1.
        assertEquals("0.00元", CustomersTab.text(detail, R.id.tv_deal_amount) + CustomersTab.text(detail, R.id.tv_unit));
    }

    @Test
    public void callFollowEditAndEventsReload() throws Exception {
        open("2");
        Backend.waitFor(() -> records().getAdapter().getItemCount() == 2);
        // With the permission granted up front, the call button goes straight to its confirmation
        // dialog.
        shadowOf(detail.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        detail.findViewById(R.id.tv_call).performClick();
        CustomersTab.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), detail.getString(R.string.call));
        Intent call = CustomersTab.nextStarted(detail);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000002", call.getDataString());

        detail.findViewById(R.id.tv_follow).performClick();
        // The screen is started for a result; handing a result back through receiveResult below is
        // what reloads the records.
        org.robolectric.shadows.ShadowActivity.IntentForResult follow =
                shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(FollowRecordActivity.class.getName(), follow.intent.getComponent().getClassName());
        assertEquals("2", follow.intent.getStringExtra("ID "));
        // The record is added on the server first, so the reload that the result triggers takes
        // the count from 2 to 3.
        RxRequest.create().addRecord("2", "新的跟进").blockingFirst();
        // Request code 12 with an empty data intent.
        shadowOf(detail).receiveResult(follow.intent, 12, new Intent());
        Backend.waitFor(() -> records().getAdapter().getItemCount() == 3);

        ((Toolbar) detail.findViewById(com.renvovik.commonlib.R.id.lib_toolbar)).getMenu()
                .performIdentifierAction(R.id.i_edit, 0);
        Intent edit = CustomersTab.nextStarted(detail);
        assertEquals(AddCustomerActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("2", edit.getStringExtra("ID "));

        // For each event code in turn, the company name is first changed on the server and then
        // the event is sent on RxBus. The header must then show that code's own name, so each code
        // proves on its own that it reloads the screen. event is effectively final on each pass,
        // so the lambda can capture it.
        for (int event : new int[]{101, 2201, 2202}) {
            HashMap<String, String> change = new HashMap<>();
            change.put("id", "2");
            change.put("users_name", "黄丽华");
            change.put("users_mobile", "13900000002");
            change.put("company", "穗美 " + event);
            RxRequest.create().postCustomerInfo(change).blockingFirst();
            RxBus.getInstance().send(event, null);
            Backend.waitFor(() -> ("穗美 " + event).equals(CustomersTab.text(detail, R.id.tv_shop)));
        }
    }
}
