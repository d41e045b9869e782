/*
 * Tests the sales detail screen, opened with the intent extra type: 1 for the month view and 2 for
 * today's view. The month test walks one activity through the four tab titles, the totals, paging
 * by scrolling, a search that hits and one that misses, a tab switch and the date range dialog.
 * Each step waits in waitFor until the list count, the layout and the order total all match. pick
 * drives the wheel pickers through their listener field, read by reflection. The today test
 * compares the total with one fetched directly, then checks the rows' dates and that the date menu
 * is absent.
 */
package com.renvovik.vendition;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;
import com.aigestudio.wheelpicker.widget.curved.WheelDatePicker;
import com.renvovik.vendition.activity.SaleDetailActivity;
import com.renvovik.vendition.adapter.SimpleFragmentAdapter;
import com.renvovik.vendition.net.retrofit.RxRequest;
import com.renvovik.vendition.utils.PriceUnitUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import static com.renvovik.vendition.RankMonthJobTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The sales detail screen: tabs, totals, paging, search and the date range dialog. */
@RunWith(RobolectricTestRunner.class)
public class SaleDetailJobTest {

    /**
     * Pattern of the dates in the list header, year.month.day with zero padding.
     */
    private static final DateTimeFormatter DOTTED = DateTimeFormatter.ofPattern("yyyy.MM.dd");

    @Rule
    public final Backend backend = new Backend(true);

    /**
     * The tests use type 1 for the month view and type 2 for today's view.
     */
    private static SaleDetailActivity open(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaleDetailActivity.class);
        return Robolectric.buildActivity(SaleDetailActivity.class, intent.putExtra("type", type)).setup().get();
    }

    /** The list of tab i (its page must have been created). */
    private static RecyclerView list(ViewPager pager, int i) {
        return CustomersTab.listIn((ViewGroup) ((SimpleFragmentAdapter) pager.getAdapter()).getItem(i).getView().findViewById(R.id.crv));
    }

    /**
     * Waits until three conditions hold together: the item count, no pending layout, and the order
     * total text. Checking the count alone could read rows before they are bound.
     */
    private static void waitFor(RecyclerView list, int count, TextView total, String amount) throws Exception {
        Backend.waitFor(() -> list.getAdapter().getItemCount() == count && !list.isLayoutRequested()
                && amount.equals(total.getText().toString()));
    }

    /** Turns a wheel to the date and tells the listener the app registered on it, as a finger does. */
    private static void pick(WheelDatePicker wheel, LocalDate date) throws Exception {
        // The field is private, hence the reflection; setCurrentDate only moves the wheel, and the
        // listener call after it is what the dialog reacts to.
        Field listener = WheelDatePicker.class.getDeclaredField("listener");
        listener.setAccessible(true);
        wheel.setCurrentDate(date.getYear(), date.getMonthValue(), date.getDayOfMonth());
        ((AbstractWheelPicker.OnWheelChangeListener) listener.get(wheel))
                .onWheelSelected(date.getDayOfMonth() - 1, wheel.getDate());
    }

    @Test
    public void monthDetailTabsTotalsPagingSearchAndDateRange() throws Exception {
        SaleDetailActivity activity = open(1);
        ViewPager pager = activity.findViewById(R.id.vp);
        TabLayout tabs = activity.findViewById(R.id.tl);
        TextView orderTotal = activity.findViewById(R.id.tv_order_total);
        String[] titles = {"总交易", "非严选", "代采", "撮合"};
        assertEquals(4, tabs.getTabCount());
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        }

        RecyclerView all = list(pager, 0);
        // The first page holds 11 items, with position 0 as the date header read below, and the
        // totals are shown in 万元.
        waitFor(all, 11, orderTotal, "31.34万元");
        assertEquals("24.14万元", ((TextView) activity.findViewById(R.id.tv_pay_total)).getText().toString());
        assertEquals("7.20万元", ((TextView) activity.findViewById(R.id.tv_month_not_return)).getText().toString());
        String header = ((TextView) all.findViewHolderForAdapterPosition(0).itemView).getText().toString();
        assertTrue(header, header.startsWith(LocalDate.now().withDayOfMonth(1).format(DOTTED)));

        // Scrolling far past the end loads the next page, reaching 19 items, while the order total
        // stays the month's.
        all.scrollBy(0, 100000);
        waitFor(all, 19, orderTotal, "31.34万元");

        Toolbar toolbar = activity.findViewById(com.renvovik.commonlib.R.id.lib_toolbar);
        MenuItem search = toolbar.getMenu().findItem(R.id.i_search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("张三", true);
        waitFor(all, 7, orderTotal, "12.76万元");
        assertEquals("张三", text(all.findViewHolderForAdapterPosition(1).itemView, R.id.tv_name));
        search.collapseActionView();
        waitFor(all, 11, orderTotal, "31.34万元");
        // A search that finds nothing, its box cleared, then closed: the month's rows come back.
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("无此客户", true);
        // The miss leaves a single item and a total of 0.00元; clearing the box and closing the
        // search then restores the month.
        waitFor(all, 1, orderTotal, "0.00元");
        ((SearchView) search.getActionView()).setQuery("", false);
        search.collapseActionView();
        waitFor(all, 11, orderTotal, "31.34万元");

        // The second tab has its own list and total; its page exists once the tab is selected.
        tabs.getTabAt(1).select();
        RecyclerView strict = list(pager, 1);
        waitFor(strict, 8, orderTotal, "12.96万元");

        toolbar.getMenu().performIdentifierAction(R.id.i_date, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        WheelDatePicker start = dialog.findViewById(R.id.wdp_start);
        WheelDatePicker end = dialog.findViewById(R.id.wdp_end);
        // The range is picked inside last month, so it lies wholly before today.
        LocalDate first = LocalDate.now().minusMonths(1).withDayOfMonth(1);
        pick(start, first);
        pick(end, first.plusDays(5));
        // A start after the chosen end is refused: the start wheel returns to first and the
        // start_time_error toast shows.
        pick(start, first.plusDays(6));
        assertEquals(first.toString(), start.getDate());
        assertEquals(activity.getString(R.string.start_time_error), ShadowToast.getTextOfLatestToast());
        // An end before the start is refused the same way, and the end stays on first plus 5 days.
        pick(end, first.minusDays(1));
        assertEquals(first.plusDays(5).toString(), end.getDate());
        assertEquals(activity.getString(R.string.end_time_error), ShadowToast.getTextOfLatestToast());
        // Reset, so that the same error text shown again cannot pass on the previous toast.
        ShadowToast.reset();
        // An end after today is refused as well.
        pick(end, LocalDate.now().plusDays(1));
        assertEquals(first.plusDays(5).toString(), end.getDate());
        assertEquals(activity.getString(R.string.end_time_error), ShadowToast.getTextOfLatestToast());
        // Confirming applies the range from first to first plus 5 days: 2 items in the second tab
        // and 3 in the first, both with the total 3.20万元.
        dialog.findViewById(R.id.tv_sure).performClick();

        waitFor(strict, 2, orderTotal, "3.20万元");
        waitFor(all, 3, orderTotal, "3.20万元");
        // The header shows the picked range as start-end, both dates in dotted form.
        assertEquals(first.format(DOTTED) + "-" + first.plusDays(5).format(DOTTED),
                ((TextView) strict.findViewHolderForAdapterPosition(0).itemView).getText().toString());
    }

    @Test
    public void todayDetailListsTodaysOrdersWithoutDateHeaderOrMenu() throws Exception {
        // Fetches today's total straight from the API, so the expectation follows whatever the
        // server returns.
        String todayTotal = RxRequest.create(1).getSalesManagerData().blockingFirst()
                .getData().getToday_yeyi().getTotal_transaction();
        SaleDetailActivity activity = open(2);
        RecyclerView all = list(activity.findViewById(R.id.vp), 0);
        TextView orderTotal = activity.findViewById(R.id.tv_order_total);
        Backend.waitFor(() -> all.getAdapter().getItemCount() > 0 && !all.isLayoutRequested()
                && orderTotal.getText().length() > 0);
        // The screen's total must equal that value after PriceUnitUtil.formatPrice.
        assertEquals(PriceUnitUtil.formatPrice(todayTotal), orderTotal.getText().toString());
        for (int i = 0; i < all.getChildCount(); i++) {
            // Only the laid-out children are checked; each sale time must start with today's ISO
            // date.
            assertTrue(text(all.getChildAt(i), R.id.tv_sale_time).startsWith(LocalDate.now().toString()));
        }
        Toolbar toolbar = activity.findViewById(com.renvovik.commonlib.R.id.lib_toolbar);
        // The today view has no date menu item.
        assertNull(toolbar.getMenu().findItem(R.id.i_date));
    }
}
