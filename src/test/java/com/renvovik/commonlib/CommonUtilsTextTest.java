/*
 * Robolectric tests that pin CommonUtils' text and number helpers with worked input and output
 * pairs: price trimming, rounding and truncating to a given number of decimals, phone checks and
 * masking, path names, expiry differences and emptiness rules. One test needs an activity for
 * string-resource lookup and for sizing a ListView to its rows.
 */
package com.renvovik.commonlib;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.renvovik.commonlib.util.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static com.renvovik.commonlib.util.CommonUtils.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** CommonUtils' text, number and list rules. */
@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTextTest {

    @Test
    public void priceAndNumberText() {
        // Trailing zeros and a bare decimal point are dropped, and null becomes "0".
        assertEquals("12.5", getEnablePayPrice("12.500"));
        assertEquals("12", getEnablePayPrice("12.00"));
        assertEquals("100", getEnablePayPrice("100"));
        assertEquals("0", getEnablePayPrice(null));

        // Rounds half up and keeps trailing zeros, so "2.345" at 2 gives "2.35"; input that does
        // not parse gives "0.00" even at scale 1.
        assertEquals("2.35", getPointValue("2.345", 2));
        assertEquals("0.00", getPointValue("abc", 1));
        // The Down variants truncate toward zero: "2.349" gives 2.34 and "-2.349" gives -2.34, not
        // -2.35.
        assertEquals("2.30", getPointValueDown("2.3", 2));
        assertEquals("2.34", getPointValueDown("2.349", 2));
        assertEquals(-2.34, getPointValueDouble("-2.349", 2), 0);
        assertEquals(2.34f, getPointValueFloat("2.349", 2), 0);
        assertEquals(0f, getPointValueFloat("", 2), 0);

        // True only when the text has more decimals than allowed; integers and null are false.
        assertTrue(isOverPointValue("1.234", 2));
        assertFalse(isOverPointValue("1.23", 2));
        assertFalse(isOverPointValue("12", 2));
        assertFalse(isOverPointValue(null, 2));
    }

    @Test
    public void phoneRules() {
        // Valid means 11 characters, all digits, starting with 1.
        assertTrue(isPhoneNumber("13812345678"));
        assertFalse(isPhoneNumber("1381234567"));
        assertFalse(isPhoneNumber("23812345678"));
        assertFalse(isPhoneNumber("1381234567a"));

        // Eleven digits keep the first 3 and last 4 with four stars in between; shorter input is
        // returned as is, and null gives "".
        assertEquals("138****5678", secretPhone("13812345678"));
        assertEquals("12345", secretPhone("12345"));
        assertEquals("", secretPhone(null));
    }

    @Test
    public void pathsExpiryAndEmptiness() {
        // Keeps what follows the last slash, or the whole string if there is none; null gives
        // "--".
        assertEquals("c.jpg", getNameFromPath("/a/b/c.jpg"));
        assertEquals("c.jpg", getNameFromPath("c.jpg"));
        assertEquals("--", getNameFromPath(null));

        // The two-argument form is first minus second: 5000 - 2000 = 3000.
        assertEquals(3000L, (long) getLastExpireDay("5000", "2000"));
        assertTrue(getLastExpireDay("1000") < 0);

        // The literal text "null" counts as empty, but whitespace does not.
        assertTrue(isEmpty(null) && isEmpty("") && isEmpty("null"));
        assertFalse(isEmpty(" "));
        // With a count, only the first n items are checked, so the trailing "" past n = 2 is
        // ignored; a null, "" or "null" within the first n makes it false.
        assertTrue(isFull(Arrays.asList("a", "b", ""), 2));
        assertFalse(isFull(Arrays.asList("a", null, "c"), 3));
        assertFalse(isFull(new Object[]{"a", "null"}, 2));
        assertTrue(isFull(new String[]{"a", "b"}));
        assertFalse(isFull(new String[]{"a", ""}));
    }

    @Test
    public void stringResourcesAndListHeight() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Resolves each id in order into its string.
        assertEquals(Arrays.asList(activity.getString(R.string.ok), activity.getString(R.string.cancel)),
                transformArrarToList(activity, new int[]{R.string.ok, R.string.cancel}));

        // Starts at height 10, so the assertion shows the helper replaced it.
        ListView list = new ListView(activity);
        list.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 10));
        list.setAdapter(new BaseAdapter() {
            public int getCount() { return 3; }
            public Object getItem(int position) { return position; }
            public long getItemId(int position) { return position; }
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = new View(parent.getContext());
                row.setMinimumHeight(30 + 10 * position);
                return row;
            }
        });
        CommonUtils.setListViewHeightBasedOnChildren(list);
        // Three rows of minimum height 30, 40 and 50 have two gaps between them, so the height is
        // 120 plus two divider heights.
        assertEquals(30 + 40 + 50 + 2 * list.getDividerHeight(), list.getLayoutParams().height);
        // No rows, no dividers: an empty list collapses.
        list.setDividerHeight(1);
        list.setAdapter(new ArrayAdapter<String>(activity, 0));
        CommonUtils.setListViewHeightBasedOnChildren(list);
        assertEquals(0, list.getLayoutParams().height);
    }
}
