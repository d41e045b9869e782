/*
 * Robolectric tests of the two-step customer form. The first test walks from a list row to the
 * detail screen, its edit menu and both form screens, checking that each screen is filled from the
 * server. It changes a field on each screen, saves, and waits for the detail header and the list
 * row to show the new name. The second test builds the form for an id the server lacks and checks
 * that the failed load stops the form going further.
 */
package com.renvovik.vendition;

import android.content.Intent;
import android.support.v7.widget.Toolbar;

import com.renvovik.vendition.activity.AddCustomerActivity;
import com.renvovik.vendition.activity.AddCustomerNextActivity;
import com.renvovik.vendition.activity.CustomerDetailActivity;
import com.renvovik.vendition.net.retrofit.RxRequest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.renvovik.vendition.CustomersTab.open;
import static com.renvovik.vendition.CustomersTab.option;
import static com.renvovik.vendition.CustomersTab.set;
import static com.renvovik.vendition.CustomersTab.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Editing a customer from its detail screen's edit menu, opened from the customers tab. */
@RunWith(RobolectricTestRunner.class)
public class EditCustomerJobTest {

    @Rule
    public final CustomersTab tab = new CustomersTab();

    @Test
    public void editedCustomerIsSavedAndDetailAndListReload() throws Exception {
        // Row 1 is customer 13, whose saved values are read back at the end.
        tab.row(1).performClick();
        CustomerDetailActivity detail = open(tab.main, CustomerDetailActivity.class);
        Backend.waitFor(() -> text(detail, R.id.tv_shop).length() > 0);
        Toolbar toolbar = detail.findViewById(com.renvovik.commonlib.R.id.lib_toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.i_edit, 0);

        AddCustomerActivity edit = open(detail, AddCustomerActivity.class);
        assertEquals(edit.getString(R.string.edit_customer), text(edit, com.renvovik.commonlib.R.id.lib_title));
        // The fields fill only after the detail request answers, so the wait comes before any
        // read.
        Backend.waitFor(() -> "胡斌".equals(text(edit, R.id.et_customer_name)));
        assertEquals("13900000013", text(edit, R.id.et_phone_number));
        assertEquals("2014-02-14", text(edit, R.id.tv_company_time));
        // An option group is checked by index: the selected SelectTextView reports is_true, and
        // here index 1 of the member group is set while index 0 is not.
        assertTrue(option(edit, R.id.pl_member_nature, 1).is_true());
        assertFalse(option(edit, R.id.pl_member_nature, 0).is_true());
        assertTrue(option(edit, R.id.pl_sales_mode, 2).is_true());
        assertTrue(option(edit, R.id.pl_main_product, 1).is_true());
        assertTrue(option(edit, R.id.pl_factory_belongs, 1).is_true());
        set(edit, R.id.et_company_name, "武汉楚风服饰集团");

        edit.findViewById(R.id.btn_next).performClick();
        AddCustomerNextActivity next = open(edit, AddCustomerNextActivity.class);
        assertEquals("35", text(next, R.id.et_staff_count));
        assertEquals("B", text(next, R.id.tv_select_grade));
        assertTrue(option(next, R.id.pl_technology, 0).is_true());
        assertTrue(option(next, R.id.pl_base_material, 1).is_true());
        assertTrue(option(next, R.id.pl_invoice, 1).is_true());
        set(next, R.id.et_staff_count, "40");
        next.findViewById(R.id.btn_save).performClick();

        // Saving closes both form screens. The detail screen and the list then both reload and
        // show the new company name.
        Backend.waitFor(() -> next.isFinishing() && edit.isFinishing());
        Backend.waitFor(() -> "武汉楚风服饰集团".equals(text(detail, R.id.tv_shop)));
        Backend.waitFor(() -> "武汉楚风服饰集团".equals(tab.text(1, R.id.tv_shop)));
        // Read back through the API: customer 13's staff count is now 40, and a request for
        // customer 15 still gets status code "0".
        assertEquals("40", RxRequest.create().getCustomerDetailInfo("13").blockingFirst().getData().getEmployee_no());
        assertEquals("0", RxRequest.create().getCustomerDetailInfo("15").blockingFirst().getStatus_code());
    }

    @Test
    public void customerThatFailedToLoadIsNotSaved() throws Exception {
        // Built directly with id 99, which the server rejects with a toast.
        AddCustomerActivity edit = Robolectric.buildActivity(AddCustomerActivity.class,
                new Intent().putExtra("ID ", "99")).setup().get();
        Backend.waitFor(() -> "客户不存在".equals(ShadowToast.getTextOfLatestToast()));
        set(edit, R.id.et_customer_name, "胡斌");
        set(edit, R.id.et_phone_number, "13900000013");
        edit.findViewById(R.id.btn_next).performClick();
        // Even with name and phone filled in, next only shows the request-error toast and starts
        // no screen.
        assertEquals(edit.getString(R.string.request_error), ShadowToast.getTextOfLatestToast());
        assertNull(CustomersTab.nextStarted(edit));
    }
}
