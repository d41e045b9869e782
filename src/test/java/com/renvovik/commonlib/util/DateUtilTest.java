/*
 * Tests DateUtil's round trips between formatted text and epoch milliseconds, and its day and
 * duration differences. Every timestamp is built through millis from the same pattern, so the
 * expectations hold in whatever time zone the host uses.
 */
package com.renvovik.commonlib.util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** DateUtil's conversions between text and timestamps, and its differences. */
@RunWith(RobolectricTestRunner.class)
public class DateUtilTest {

    /**
     * Parses text with the seconds pattern and returns the milliseconds as a string, the form that
     * formatDateByLongTime and getDistanceTimes take.
     */
    private static String millis(String text) {
        return String.valueOf(DateUtil.getMillis(text, DateUtil.FORMAT_H_M_S));
    }

    @Test
    public void convertsBetweenTextAndTimestamps() {
        String millis = millis("2020-01-02 030405");
        assertEquals("2020-01-02 030405", DateUtil.formatDateByLongTime(millis));
        assertEquals("2020-01-02", DateUtil.formatDateByLongTime(millis, DateUtil.FORMAT));
        // The PHP variant gives whole seconds: the same milliseconds divided by 1000.
        assertEquals(String.valueOf(Long.parseLong(millis) / 1000),
                DateUtil.getLongTimeForPHP("2020-01-02 030405", DateUtil.FORMAT_H_M_S));
        // Text after the part the pattern matches is ignored, so the parsed time equals the plain
        // one.
        assertEquals(Long.parseLong(millis),
                DateUtil.strToDate("2020-01-02 030405 and more", DateUtil.FORMAT_H_M_S).getTime());

        // Unparseable text gives a different empty result per method: "", 0 or null.
        assertEquals("", DateUtil.getLongTimeForPHP("no date", DateUtil.FORMAT));
        assertEquals(0L, DateUtil.getMillis("no date", DateUtil.FORMAT));
        assertNull(DateUtil.strToDate("no date", DateUtil.FORMAT));
    }

    @Test
    public void measuresDifferences() {
        assertEquals(9, DateUtil.getDays("2020-01-10", "2020-01-01"));
        // The sign follows argument order: the first date minus the second.
        assertEquals(-9, DateUtil.getDays("2020-01-01", "2020-01-10"));
        // An empty date gives 0 rather than an exception.
        assertEquals(0, DateUtil.getDays("", "2020-01-10"));

        String start = millis("2020-01-10 080000");
        // Only the largest whole unit is kept, and argument order does not matter. 26 hours reads
        // 1天, 2 hours 30 reads 2小时, and 20 seconds rounds up to 1分钟.
        assertEquals("1天", DateUtil.getDistanceTimes(start, millis("2020-01-11 100000")));
        assertEquals("2小时", DateUtil.getDistanceTimes(millis("2020-01-10 103000"), start));
        assertEquals("30分钟", DateUtil.getDistanceTimes(start, millis("2020-01-10 083000")));
        assertEquals("1分钟", DateUtil.getDistanceTimes(start, millis("2020-01-10 080020")));

        // With the flag true, 90000000 ms is 25 hours and shows as days plus hours, and 30000 ms
        // rounds up to one minute. A first value below the second reads 已过期. With the flag false,
        // the reversed pair still gives 1天.
        assertEquals("1天1小时", DateUtil.getLastDate("90000000", "0", true));
        assertEquals("1天", DateUtil.getLastDate("0", "86400000", false));
        assertEquals("1分钟", DateUtil.getLastDate("30000", "0", true));
        assertEquals("已过期", DateUtil.getLastDate("0", "1", true));
    }
}
