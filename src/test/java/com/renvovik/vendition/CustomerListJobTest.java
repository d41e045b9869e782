/*
 * Robolectric tests of the main screen's customers tab, run after CustomersTab has loaded the
 * first page of 10 rows. They drive the list through scrolling, the toolbar's search view, the
 * grade popup and the row buttons. They then check row texts, counts, the empty view and the
 * intents the tab starts. Rows are read through CustomersTab.row, which lays the list out so that
 * the holder at a position exists.
 */
package com.renvovik.vendition;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.renvovik.vendition.activity.AddCustomerActivity;
import com.renvovik.vendition.activity.CustomerDetailActivity;
import com.renvovik.vendition.activity.FollowRecordActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** The customers tab of the main screen: paging, search, grade filter and the row actions. */
@RunWith(RobolectricTestRunner.class)
public class CustomerListJobTest {

    @Rule
    public final CustomersTab tab = new CustomersTab();

    @Test
    public void firstPageThenMoreByLastIdAndSearchToEmptyView() throws Exception {
        assertEquals("杭州四季青档口", tab.text(0, R.id.tv_shop));
        assertEquals("石狮恒达牛仔服装厂", tab.text(4, R.id.tv_shop));
        // Scrolling past the end loads the rest: 14 rows in all, so the second page adds 4.
        tab.list.scrollBy(0, 100000);
        Backend.waitFor(() -> tab.count() == 14);
        assertEquals("杭州锦绣服饰有限公司", tab.text(13, R.id.tv_shop));

        MenuItem search = tab.toolbar().getMenu().findItem(R.id.i_search);
        search.expandActionView();
        SearchView searchView = (SearchView) search.getActionView();
        // Passing true submits the query at once rather than only setting the text.
        searchView.setQuery("锦绣", true);
        tab.list.scrollBy(0, -500); // while the search runs, over rows the list no longer has
        Backend.waitFor(() -> tab.count() == 1);
        assertEquals(View.GONE, tab.view.findViewById(R.id.rl_nodata).getVisibility());
        searchView.setQuery("没有这家", true);
        Backend.waitFor(() -> tab.view.findViewById(R.id.rl_nodata).getVisibility() == View.VISIBLE);
        assertEquals(0, tab.count());

        // Collapsing the search view brings back the unfiltered first page of 10 rows with the
        // empty view hidden.
        search.collapseActionView();
        Backend.waitFor(() -> tab.count() == 10);
        assertEquals(View.GONE, tab.view.findViewById(R.id.rl_nodata).getVisibility());
    }

    private View gradePopup() {
        // The popup is opened from its menu item, and Robolectric keeps the latest PopupWindow on
        // the application shadow.
        tab.toolbar().getMenu().performIdentifierAction(R.id.i_select, 0);
        return shadowOf(tab.main.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static int color(View popup, int id) {
        return ((TextView) popup.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void gradePopupFiltersAndShowsChoiceInWhite() throws Exception {
        // The chosen grade is marked only by its text color, so the checks compare each option
        // against white.
        int white = tab.main.getResources().getColor(R.color.white);
        View popup = gradePopup();
        assertEquals(white, color(popup, R.id.tv_select_all));
        popup.findViewById(R.id.tv_select_b).performClick();
        // Picking B reloads the list with 5 rows, each labelled as grade B.
        Backend.waitFor(() -> tab.count() == 5);
        for (int i = 0; i < 5; i++) {
            assertEquals("客户等级：B", tab.text(i, R.id.tv_type));
        }
        // When the popup opens again, it must remember the choice: B is white and All is not.
        popup = gradePopup();
        assertEquals(white, color(popup, R.id.tv_select_b));
        assertNotEquals(white, color(popup, R.id.tv_select_all));
    }

    @Test
    public void rowActionsOpenTheirScreensAndCallDialsAfterPermissionAndConfirmation() throws Exception {
        // Empty text clicks the toolbar's navigation ImageButton, which opens the add-customer
        // screen.
        CustomersTab.click(tab.toolbar(), "");
        assertEquals(AddCustomerActivity.class.getName(),
                CustomersTab.nextStarted(tab.main).getComponent().getClassName());
        // Row 0 gives no usable number, so its call button only shows the failure toast.
        tab.row(0).findViewById(R.id.iv_call).performClick();
        assertEquals(tab.main.getString(R.string.get_mobile_faled), ShadowToast.getTextOfLatestToast());

        View row = tab.row(2);
        row.findViewById(R.id.iv_edit).performClick();
        Intent edit = CustomersTab.nextStarted(tab.main);
        assertEquals(FollowRecordActivity.class.getName(), edit.getComponent().getClassName());
        // Row 2 is customer 12, and both the follow intent and the detail intent carry that id.
        assertEquals("12", edit.getStringExtra("ID "));
        row.performClick();
        Intent detail = CustomersTab.nextStarted(tab.main);
        assertEquals(CustomerDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("12", detail.getStringExtra("ID "));

        // Before CALL_PHONE is granted, the button requests it and toasts the reason. Robolectric
        // records that request among started activities, which nextStarted skips.
        row.findViewById(R.id.iv_call).performClick();
        assertEquals(Manifest.permission.CALL_PHONE,
                shadowOf(tab.main).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(tab.main.getString(R.string.phone_permission_need), ShadowToast.getTextOfLatestToast());
        shadowOf(tab.main.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Once the permission is granted, the same button opens the confirmation dialog, and its
        // call button dials the row's number.
        row.findViewById(R.id.iv_call).performClick();
        CustomersTab.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), tab.main.getString(R.string.call));
        Intent call = CustomersTab.nextStarted(tab.main);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000012", call.getDataString());
    }
}
