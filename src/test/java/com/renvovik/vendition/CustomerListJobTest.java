package com.renvovik.vendition;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renvovik.vendition.activity.AddCustomerActivity;
import com.renvovik.vendition.activity.CustomerDetailActivity;
import com.renvovik.vendition.activity.FollowRecordActivity;
import com.renvovik.vendition.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** The customers tab of the main screen: paging, search, grade filter and the row actions. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class CustomerListJobTest {

    private BackendServer server;
    private CustomersTab tab;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.signIn();
        tab = new CustomersTab();
        main = tab.main;
    }

    @After
    public void tearDown() {
        tab.controller.destroy();
        server.stop();
    }

    @Test
    public void firstPageThenMoreByLastIdAndSearchToEmptyView() throws Exception {
        assertEquals("武汉楚风服装有限公司", tab.text(0, R.id.tv_shop));
        tab.list.scrollBy(0, 100000);
        Backend.waitFor(() -> tab.count() == 13);
        assertEquals("杭州锦绣服饰有限公司", tab.text(12, R.id.tv_shop));

        MenuItem search = tab.toolbar().getMenu().findItem(R.id.i_search);
        search.expandActionView();
        SearchView searchView = (SearchView) search.getActionView();
        searchView.setQuery("锦绣", true);
        Backend.waitFor(() -> tab.count() == 1);
        assertEquals(View.GONE, tab.view.findViewById(R.id.rl_nodata).getVisibility());
        searchView.setQuery("没有这家", true);
        Backend.waitFor(() -> tab.view.findViewById(R.id.rl_nodata).getVisibility() == View.VISIBLE);
        assertEquals(0, tab.count());

        search.collapseActionView();
        Backend.waitFor(() -> tab.count() == 10);
        assertEquals(View.GONE, tab.view.findViewById(R.id.rl_nodata).getVisibility());
    }

    @Test
    public void gradePopupFiltersAndShowsChoiceInWhite() throws Exception {
        int white = main.getResources().getColor(R.color.white);
        tab.toolbar().getMenu().performIdentifierAction(R.id.i_select, 0);
        PopupWindow popup = shadowOf(main.getApplication()).getLatestPopupWindow();
        assertEquals(white, ((TextView) popup.getContentView().findViewById(R.id.tv_select_all)).getCurrentTextColor());
        popup.getContentView().findViewById(R.id.tv_select_b).performClick();
        Backend.waitFor(() -> tab.count() == 5);
        for (int i = 0; i < 5; i++) {
            assertEquals("客户等级：B", tab.text(i, R.id.tv_type));
        }

        tab.toolbar().getMenu().performIdentifierAction(R.id.i_select, 0);
        popup = shadowOf(main.getApplication()).getLatestPopupWindow();
        assertEquals(white, ((TextView) popup.getContentView().findViewById(R.id.tv_select_b)).getCurrentTextColor());
        assertNotEquals(white, ((TextView) popup.getContentView().findViewById(R.id.tv_select_all)).getCurrentTextColor());
    }

    @Test
    public void rowActionsOpenTheirScreensAndCallDialsAfterPermissionAndConfirmation() throws Exception {
        CustomersTab.click(tab.toolbar(), "");
        assertEquals(AddCustomerActivity.class.getName(),
                CustomersTab.nextStarted(main).getComponent().getClassName());

        View row = tab.row(1);
        row.findViewById(R.id.iv_edit).performClick();
        Intent edit = CustomersTab.nextStarted(main);
        assertEquals(FollowRecordActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("12", edit.getStringExtra("ID "));
        row.performClick();
        Intent detail = CustomersTab.nextStarted(main);
        assertEquals(CustomerDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("12", detail.getStringExtra("ID "));

        row.findViewById(R.id.iv_call).performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(main.getString(R.string.phone_permission_need), ShadowToast.getTextOfLatestToast());
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        row.findViewById(R.id.iv_call).performClick();
        CustomersTab.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.call));
        Intent call = CustomersTab.nextStarted(main);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000012", call.getDataString());
    }
}
