/*
 * Robolectric tests of the main screen's sales tab, run against the backend that the JUnit rule
 * provides. Each test opens MainActivity and waits until the ranking list holds more than its
 * header row. It then compares the charts, ranking rows, colours and units with the backend's
 * data, pulls to refresh, flips the month/today toggle and checks the intents that clicks start.
 * The second test empties the backend's orders before opening the screen, to check the no-data
 * views.
 */
package com.renvovik.vendition;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvovik.vendition.activity.MainActivity;
import com.renvovik.vendition.activity.RankMonthActivity;
import com.renvovik.vendition.activity.SaleDetailActivity;
import com.renvovik.vendition.bean.SaleManagerData;
import com.renvovik.vendition.net.retrofit.RxRequest;
import com.renvovik.vendition.view.HistogramView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.renvovik.vendition.RankMonthJobTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The sales tab of the main screen: charts, ranking, pull-to-refresh, toggle and the links out. */
@RunWith(RobolectricTestRunner.class)
public class VenditionJobTest {

    /**
     * As a JUnit rule it is created anew for each test; allZeroTotalsShowNoDataInsteadOfCharts
     * reaches its server to drop the orders before the screen loads.
     */
    @Rule
    public final Backend backend = new Backend(true);

    /**
     * Pull-to-refresh: what the finger's release does (the spinner shows, the registered listener
     * runs). The drag itself is left out: Robolectric never ends the spinner's view animation that
     * calls the listener.
     */
    static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        // The field is private in the support library, so a renamed field makes getDeclaredField
        // throw and the test fail.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // The spinner is set first, so that waiting for isRefreshing to become false afterwards
        // really waits for the app to end the refresh, instead of passing at once.
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    private static MainActivity openSalesTab() throws Exception {
        // setup() takes the activity through create, start, resume and making it visible, as a
        // real launch would.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Child 0 of ll_no is the header that opens the monthly ranking, so a count above 1 means
        // at least one ranking row from the backend's answer has been added.
        Backend.waitFor(() -> ((LinearLayout) main.findViewById(R.id.ll_no)).getChildCount() > 1);
        return main;
    }

    private static int color(View row, int id) {
        // The resolved colour int, compared later with getResources().getColor of the expected
        // resource.
        return ((TextView) row.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void overviewShowsTotalsRankingAndOpensDetails() throws Exception {
        // Fetches the same answer the screen loads, blocking, so most expectations come from the
        // backend rather than copied numbers.
        SaleManagerData.DataBean answer = RxRequest.create(1).getSalesManagerData().blockingFirst().getData();
        MainActivity main = openSalesTab();
        HistogramView month = main.findViewById(R.id.hv_chart);
        HistogramView today = main.findViewById(R.id.hv_chart_today);
        SaleManagerData.DataBean.MonthYejiBean m = answer.getMonth_yeji();
        SaleManagerData.DataBean.TodayYeyiBean d = answer.getToday_yeyi();
        List<String> monthTotals = Arrays.asList(m.getTotal_transaction(), m.getTotal_strict_selection(),
                m.getTotal_mining(), m.getTotal_match());
        List<String> todayTotals = Arrays.asList(d.getTotal_transaction(), d.getTotal_strict_selection(),
                d.getTotal_mining(), d.getTotal_match());
        // Pins the seeded figures so the comparisons below cannot pass on empty data; the first is
        // the sum of the other three: 129580.00 + 110700.50 + 73100.00 = 313380.50.
        assertEquals(Arrays.asList("313380.50", "129580.00", "110700.50", "73100.00"), monthTotals);
        // The charts take the four strings in this order: transaction, strict selection, mining,
        // match.
        assertEquals(monthTotals, month.getValues());
        assertEquals(todayTotals, today.getValues());
        assertEquals(m.getDate_info(), ((TextView) main.findViewById(R.id.tv_achievement_allday_time)).getText().toString());

        LinearLayout rank = main.findViewById(R.id.ll_no);
        // One header plus four ranked rows; the names below are expected in this order.
        assertEquals(5, rank.getChildCount());
        String[] names = {"张三", "王五", "李四", "赵六"};
        int[] colors = {R.color.no_1, R.color.no_2, R.color.no_3};
        for (int i = 0; i < 4; i++) {
            // i + 1 skips the header row.
            View row = rank.getChildAt(i + 1);
            assertEquals(names[i], text(row, R.id.tv_name));
            Spanned no = (Spanned) ((TextView) row.findViewById(R.id.tv_num)).getText();
            assertEquals("NO." + (i + 1), no.toString());
            // Only the first three places carry a coloured span; fourth place is checked for text
            // only.
            if (i < 3) {
                assertEquals(main.getResources().getColor(colors[i]),
                        no.getSpans(0, no.length(), ForegroundColorSpan.class)[0].getForegroundColor());
            }
        }
        View first = rank.getChildAt(1);
        assertEquals("12.76", text(first, R.id.tv_all_money));
        // The unit is checked beside each number, because the first row shows its total in 万元
        // while the last row shows 元.
        assertEquals("万元", text(first, R.id.tv_all_unit));
        View last = rank.getChildAt(4);
        assertEquals("4880.00", text(last, R.id.tv_fei_yan_xuan_money));
        assertEquals("元", text(last, R.id.tv_fei_yan_xuan_unit));
        // A non-zero figure is drawn in text_black and a zero one in text_gray.
        assertEquals(main.getResources().getColor(R.color.text_black), color(last, R.id.tv_fei_yan_xuan_money));
        assertEquals("0.00", text(last, R.id.tv_daicai_money));
        assertEquals(main.getResources().getColor(R.color.text_gray), color(last, R.id.tv_daicai_money));

        SwipeRefreshLayout srl = main.findViewById(R.id.srl);
        pullToRefresh(srl);
        Backend.waitFor(() -> !srl.isRefreshing());
        assertEquals(monthTotals, month.getValues());
        assertEquals(todayTotals, today.getValues());
        // Still 5 after the refresh, so the rows are replaced, not appended (appending would give
        // 9).
        assertEquals(5, rank.getChildCount());

        View monthCard = main.findViewById(R.id.rl_chart);
        View todayCard = main.findViewById(R.id.rl_chart_today);
        TextView toggle = main.findViewById(R.id.tv_change_achievement);
        assertEquals(View.VISIBLE, todayCard.getVisibility());
        // Today's card is shown first and the month card is hidden.
        assertEquals(View.GONE, monthCard.getVisibility());
        toggle.performClick();
        // Runs what the click posted or delayed on the paused main looper, up to one second ahead,
        // before the checks.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The toggle names the view it switches to, so it offers today's figures while the month
        // card is shown.
        assertEquals(main.getString(R.string.see_sale_performance_today), toggle.getText().toString());
        assertEquals(View.VISIBLE, monthCard.getVisibility());
        assertEquals(View.GONE, todayCard.getVisibility());
        toggle.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(main.getString(R.string.see_sale_performance_month), toggle.getText().toString());
        assertEquals(View.GONE, monthCard.getVisibility());
        assertEquals(View.VISIBLE, todayCard.getVisibility());

        rank.getChildAt(0).performClick();
        // getNextStartedActivity removes the intent it returns, so each later call sees only the
        // activities that the next click starts.
        assertEquals(RankMonthActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.rl_title).performClick();
        Intent monthDetail = shadowOf(main).getNextStartedActivity();
        assertEquals(SaleDetailActivity.class.getName(), monthDetail.getComponent().getClassName());
        // The default of 0 makes a missing extra fail; the month title sends type 1 and the today
        // title sends type 2.
        assertEquals(1, monthDetail.getIntExtra("type", 0));
        main.findViewById(R.id.hv_title_today).performClick();
        assertEquals(2, shadowOf(main).getNextStartedActivity().getIntExtra("type", 0));
    }

    @Test
    public void allZeroTotalsShowNoDataInsteadOfCharts() throws Exception {
        // Cleared before the screen opens, so the first load already has no orders at all.
        backend.server.clearOrders();
        MainActivity main = openSalesTab();
        assertEquals(View.GONE, main.findViewById(R.id.hv_chart).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_nodata).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.hv_chart_today).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_nodata_today).getVisibility());
        // Row 1 still exists with no orders, because the ranking keeps every user with zero
        // totals; its "0.00" must be grey.
        View row = ((LinearLayout) main.findViewById(R.id.ll_no)).getChildAt(1);
        assertEquals("0.00", text(row, R.id.tv_all_money));
        assertEquals(main.getResources().getColor(R.color.text_gray), color(row, R.id.tv_all_money));
    }
}
