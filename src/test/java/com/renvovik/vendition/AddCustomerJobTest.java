/*
 * Drives the add-customer flow from the customers tab against the CustomersTab rule's stub server.
 * stepOne opens AddCustomerActivity from the toolbar and waits for the options to load. fill sets
 * fields and checks each validation toast, then AddCustomerNextActivity saves the customer. The
 * step-one draft is kept in PreferenceUtil under "customer_info" and emptied when the flow ends or
 * is abandoned, and "next_edit" marks a second step left unsaved. Backend.waitFor polls for
 * results that arrive asynchronously.
 */
package com.renvovik.vendition;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aigestudio.wheelpicker.widget.curved.WheelDatePicker;
import com.renvovik.commonlib.util.PreferenceUtil;
import com.renvovik.vendition.activity.AddCustomerActivity;
import com.renvovik.vendition.activity.AddCustomerNextActivity;
import com.renvovik.vendition.bean.customer.CustomerInfo;
import com.renvovik.vendition.net.retrofit.RxRequest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static com.renvovik.vendition.CustomersTab.open;
import static com.renvovik.vendition.CustomersTab.option;
import static com.renvovik.vendition.CustomersTab.set;
import static com.renvovik.vendition.CustomersTab.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Adding a customer from the customers tab through both steps of the form. */
@RunWith(RobolectricTestRunner.class)
public class AddCustomerJobTest {

    /**
     * JUnit makes a new test object for each method, so each test gets its own rule instance, with
     * the main activity, toolbar and server.
     */
    @Rule
    public final CustomersTab tab = new CustomersTab();

    private AddCustomerActivity stepOne() throws Exception {
        // Clicks the toolbar view whose text is empty, which opens AddCustomerActivity.
        CustomersTab.click(tab.toolbar(), "");
        AddCustomerActivity add = open(tab.main, AddCustomerActivity.class);
        // Two factory options mean the option request has finished and been rendered. Filling
        // before that would click options that are not there yet.
        Backend.waitFor(() -> ((ViewGroup) add.findViewById(R.id.pl_factory_belongs)).getChildCount() == 2);
        return add;
    }

    /** Sets each field to its value, then checks the message that next shows (unless null). */
    private static void fill(AddCustomerActivity add, Object... steps) {
        // Steps come in triples: view id, value, and the expected toast or null. With a message,
        // next is pressed right after the field is set, so each toast shows the check that now
        // fails first.
        for (int i = 0; i < steps.length; i += 3) {
            set(add, (Integer) steps[i], steps[i + 1]);
            if (steps[i + 2] != null) {
                add.findViewById(R.id.btn_next).performClick();
                assertEquals(steps[i + 2], ShadowToast.getTextOfLatestToast());
            }
        }
    }

    /**
     * Fills every required step-one field with valid values and presses next. The member account
     * is left empty, which passes.
     */
    private static void fillStepOne(AddCustomerActivity add, String mobile) {
        fill(add, R.id.et_customer_name, "李娜", null, R.id.et_phone_number, mobile, null,
                R.id.pl_member_nature, 1, null, R.id.et_company_name, "南通新织造有限公司", null,
                R.id.et_company_address, "南通市工农路1号", null, R.id.pl_main_product, 0, null,
                R.id.et_registered_capital, "200", null, R.id.pl_factory_belongs, 1, null);
        add.findViewById(R.id.btn_next).performClick();
    }

    private static Dialog dialogWith(int viewId) throws Exception {
        // The dialog appears after a request completes, so this polls until the latest dialog is
        // showing and contains the wanted view.
        Backend.waitFor(() -> ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(viewId) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void stepOneChecksEachFieldInOrderAndRefusesALaterEstablishment() throws Exception {
        AddCustomerActivity add = stepOne();
        // The backend's option list gives five main-product choices.
        assertEquals(5, ((ViewGroup) add.findViewById(R.id.pl_main_product)).getChildCount());
        add.findViewById(R.id.btn_next).performClick();
        // Pressing next on an empty form reports the first check, the name.
        assertEquals(add.getString(R.string.hit_input_user_name), ShadowToast.getTextOfLatestToast());
        // Each message names the next field still wrong, so the checks run in form order and stop
        // at the first failure. A 10-digit phone and the account "lina" are rejected; an empty
        // account is accepted.
        fill(add, R.id.et_customer_name, "李娜", add.getString(R.string.hit_input_phone),
                R.id.et_phone_number, "1391111222", "请输入正确的手机号", R.id.et_phone_number, "13911112222", null,
                R.id.et_member_account, "lina", "请输入正确的会员账号", R.id.et_member_account, "", "请选择会员性质",
                R.id.pl_member_nature, 0, "请输入公司名称", R.id.et_company_name, "南通新织造有限公司", "请输入公司地址",
                R.id.et_company_address, "南通", "请选择主营产品", R.id.pl_main_product, 2, "请输入注册资金",
                R.id.et_registered_capital, "200", "请选择厂房所属");
        // Failed validation never starts the second screen.
        assertNull(CustomersTab.nextStarted(add));

        add.findViewById(R.id.tv_company_time).performClick();
        WheelDatePicker wheel = add.findViewById(R.id.wdp);
        // Tomorrow is taken from the host's clock, so the rejection holds whatever day the test
        // runs.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1);
        // Calendar months count from 0 and the wheel counts from 1, hence the +1.
        wheel.setCurrentDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
        add.findViewById(R.id.tv_sure).performClick();
        assertEquals("选择日期不能晚于今天,请重新选择", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, add.findViewById(R.id.rl_date_wheel).getVisibility());
        // A past date is accepted, shown in yyyy-MM-dd form, and closes the wheel.
        wheel.setCurrentDate(2015, 6, 1);
        add.findViewById(R.id.tv_sure).performClick();
        assertEquals("2015-06-01", text(add, R.id.tv_company_time));
        assertEquals(View.GONE, add.findViewById(R.id.rl_date_wheel).getVisibility());

        // The factory is the last missing field, so with it next succeeds.
        fill(add, R.id.pl_factory_belongs, 1, null);
        add.findViewById(R.id.btn_next).performClick();
        // Passing step one stores the draft, company name included, under customer_info.
        assertTrue(PreferenceUtil.getString("customer_info", "").contains("南通新织造有限公司"));
        open(add, AddCustomerNextActivity.class);

        // Back on step one asks for confirmation. Confirming finishes the screen and empties the
        // draft.
        add.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        CustomersTab.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), add.getString(R.string.ok));
        assertTrue(add.isFinishing());
        assertEquals("", PreferenceUtil.getString("customer_info", ""));
    }

    @Test
    public void newCustomerIsSavedThroughBothStepsAndListed() throws Exception {
        AddCustomerActivity add = stepOne();
        fillStepOne(add, "13911112222");
        AddCustomerNextActivity next = open(add, AddCustomerNextActivity.class);
        // While the grade wheel is open, the save button is hidden.
        next.findViewById(R.id.tv_select_grade).performClick();
        assertEquals(View.GONE, next.findViewById(R.id.btn_save).getVisibility());
        View wheel = next.findViewById(R.id.wheel);
        long t = SystemClock.uptimeMillis();
        // A long upward drag moves the wheel off its first grade; the confirmed value is C.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 5000, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, 0, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 0, 0));
        next.findViewById(R.id.ok_wheel).performClick();
        assertEquals("C", text(next, R.id.tv_select_grade));
        assertEquals(View.VISIBLE, next.findViewById(R.id.btn_save).getVisibility());
        set(next, R.id.et_staff_count, "80");

        // Save checks technology, then base material, each message naming the first empty group.
        next.findViewById(R.id.btn_save).performClick();
        assertEquals("请选择擅长工艺", ShadowToast.getTextOfLatestToast());
        option(next, R.id.pl_technology, 1).performClick();
        next.findViewById(R.id.btn_save).performClick();
        assertEquals("请选择基础材料", ShadowToast.getTextOfLatestToast());
        option(next, R.id.pl_base_material, 0).performClick();
        option(next, R.id.pl_invoice, 0).performClick();
        // Invoice options are exclusive: choosing the second unchecks the first.
        option(next, R.id.pl_invoice, 1).performClick();
        assertFalse(option(next, R.id.pl_invoice, 0).is_true());
        next.findViewById(R.id.btn_save).performClick();
        // Each group sends its checked titles alone, though the last option of each is unchecked.
        String posted = ShadowLog.getLogsForTag("AddCustomerNextActivity").stream()
                .filter(log -> log.msg.startsWith("map = ")).findFirst().get().msg;
        for (String sent : new String[]{"member_nature\":\"贸易商\"", "product\":\"女装\"", "good_craft\":\"针织\"",
                "basic_material\":\"棉\""}) {
            assertTrue(posted, posted.contains(sent));
        }

        // A successful save finishes both screens and empties the draft.
        Backend.waitFor(() -> next.isFinishing() && add.isFinishing());
        assertEquals("", PreferenceUtil.getString("customer_info", ""));
        // The list reloads with the new customer first.
        Backend.waitFor(() -> "南通新织造有限公司".equals(tab.text(0, R.id.tv_shop)));
        assertEquals("客户等级：C", tab.text(0, R.id.tv_type));
        // Fetches record 15 from the stub backend to check what was stored.
        CustomerInfo.DataBean saved = RxRequest.create().getCustomerDetailInfo("15").blockingFirst().getData();
        assertEquals("80", saved.getEmployee_no());
        // The invoice flags joined read 0 then 1, matching the last click.
        assertEquals("01", saved.getInvoice().get(0).getChecked() + saved.getInvoice().get(1).getChecked());
        assertEquals("1", saved.getGood_craft().get(1).getChecked());
    }

    @Test
    public void optionsWithoutDataLeaveNextRefused() throws Exception {
        // Blanking the options response leaves the form without choices.
        tab.server.blank("customer/details_option");
        CustomersTab.click(tab.toolbar(), "");
        AddCustomerActivity add = open(tab.main, AddCustomerActivity.class);
        // No options arrive to count, so the test waits for the loading dialog to close instead.
        Backend.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // With no options loaded, next reports the request error instead of a field message.
        fill(add, R.id.et_customer_name, "李娜", null,
                R.id.et_phone_number, "13911112222", add.getString(R.string.request_error));
        assertNull(CustomersTab.nextStarted(add));
    }

    @Test
    public void duplicateMobileKeepsTheDraftUntilConfirmed() throws Exception {
        AddCustomerActivity add = stepOne();
        // The backend already holds this number for another customer.
        fillStepOne(add, "13900000005");
        AddCustomerNextActivity next = open(add, AddCustomerNextActivity.class);
        set(next, R.id.et_staff_count, "35");
        option(next, R.id.pl_technology, 2).performClick();
        option(next, R.id.pl_base_material, 3).performClick();
        next.findViewById(R.id.btn_save).performClick();
        // Save answers with a confirmation dialog naming the existing customer.
        Dialog dialog = dialogWith(R.id.tv_message);
        assertEquals("手机号13900000005已是客户“深圳潮牌工作室”的联系电话，是否确认提交？",
                ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        // Cancelling sets next_edit to 1 and leaves the second screen open, keeping both drafts.
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertEquals(1, PreferenceUtil.getInt("next_edit", 0));
        assertFalse(next.isFinishing());

        // Reopening step one restores the draft, including the chosen member nature.
        AddCustomerActivity again = stepOne();
        assertEquals("李娜", text(again, R.id.et_customer_name));
        assertTrue(option(again, R.id.pl_member_nature, 1).is_true());
        again.findViewById(R.id.btn_next).performClick();
        // The second screen likewise restores the staff count and technology choice.
        AddCustomerNextActivity nextAgain = open(again, AddCustomerNextActivity.class);
        assertEquals("35", text(nextAgain, R.id.et_staff_count));
        assertTrue(option(nextAgain, R.id.pl_technology, 2).is_true());
        nextAgain.findViewById(R.id.btn_save).performClick();
        // Confirming submits despite the duplicate. Both screens then finish and next_edit returns
        // to 0.
        dialogWith(R.id.tv_sure).findViewById(R.id.tv_sure).performClick();
        Backend.waitFor(() -> nextAgain.isFinishing() && again.isFinishing());
        assertEquals(0, PreferenceUtil.getInt("next_edit", 0));
        Backend.waitFor(() -> "南通新织造有限公司".equals(tab.text(0, R.id.tv_shop)));
    }
}
