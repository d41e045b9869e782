/*
 * Opens the month ranking screen and waits for its first rows. It then checks the list twice: once
 * as loaded, and once after a pull-to-refresh. A refresh that added rows instead of replacing them
 * would fail the four-row count on the second pass. Each pass checks the order, the NO. labels
 * with the top three coloured, and the amount and unit texts of the first and last rows. text is
 * also used by SaleDetailJobTest.
 */
package com.renvovik.vendition;

import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.renvovik.commonlib.view.CustomRecyclerView;
import com.renvovik.vendition.activity.RankMonthActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The month ranking screen against the stand-in: rows highest first, and pull-to-refresh. */
@RunWith(RobolectricTestRunner.class)
public class RankMonthJobTest {

    @Rule
    public final Backend backend = new Backend(true);

    /**
     * Reads the text of the TextView with this id inside row; the cast fails if the view with that
     * id is not a TextView.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void ranksEverySalespersonAndRefreshesWithoutDuplicates() throws Exception {
        RankMonthActivity activity = Robolectric.buildActivity(RankMonthActivity.class).setup().get();
        CustomRecyclerView list = activity.findViewById(R.id.crv);
        // Adapter counts and view holders are read from the RecyclerView that CustomersTab.listIn
        // returns from the custom list.
        RecyclerView rows = CustomersTab.listIn(list);
        // Both an item count and laid-out children are needed before
        // findViewHolderForAdapterPosition can return the rows.
        Backend.waitFor(() -> rows.getAdapter().getItemCount() > 0 && rows.getChildCount() > 0);

        String[] names = {"张三", "王五", "李四", "赵六"};
        int[] colors = {R.color.no_1, R.color.no_2, R.color.no_3};
        for (int pass = 0; pass < 2; pass++) {
            assertEquals(4, rows.getAdapter().getItemCount());
            for (int i = 0; i < 4; i++) {
                View row = rows.findViewHolderForAdapterPosition(i).itemView;
                assertEquals(names[i], text(row, R.id.tv_name));
                // The rank label is a Spanned; the colour of its first ForegroundColorSpan is
                // checked for ranks 1 to 3 only.
                Spanned no = (Spanned) ((TextView) row.findViewById(R.id.tv_no)).getText();
                assertEquals("NO." + (i + 1), no.toString());
                if (i < 3) {
                    assertEquals(activity.getResources().getColor(colors[i]),
                            no.getSpans(0, no.length(), ForegroundColorSpan.class)[0].getForegroundColor());
                }
            }
            View first = rows.findViewHolderForAdapterPosition(0).itemView;
            // The top row shows 12.76 with 万元 and the last 4880.00 with 元, so the unit changes
            // with the size of the amount.
            assertEquals("12.76", text(first, R.id.tv_money));
            assertEquals("万元", text(first, R.id.tv_unit));
            View last = rows.findViewHolderForAdapterPosition(3).itemView;
            assertEquals("4880.00", text(last, R.id.tv_fei_yan_xuan_money));
            assertEquals("元", text(last, R.id.tv_fei_yan_xuan_unit));
            assertEquals("0.00", text(last, R.id.tv_daicai_money));
            // A zero amount is drawn in text_gray.
            assertEquals(activity.getResources().getColor(R.color.text_gray),
                    ((TextView) last.findViewById(R.id.tv_daicai_money)).getCurrentTextColor());

            VenditionJobTest.pullToRefresh(list);
            // Also waiting for layout makes the second pass read the refreshed view holders, not
            // the old ones.
            Backend.waitFor(() -> !list.isRefreshing() && !rows.isLayoutRequested());
        }
    }
}
