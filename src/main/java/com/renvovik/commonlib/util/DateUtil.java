/*
 * Converts between date strings, Date objects and epoch-millisecond strings with SimpleDateFormat,
 * and builds short relative-time labels from Chinese unit words. A new SimpleDateFormat is created
 * on every call, so no formatter is shared between threads. Server timestamps are handled in
 * milliseconds, and getLongTimeForPHP turns a parsed date into a seconds string by dropping the
 * last three digits. getDistanceTimes round-trips millisecond strings through FORMAT_H_M_S text
 * before computing differences.
 */
package com.renvovik.commonlib.util;

import android.annotation.SuppressLint;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DateUtil {

    public static final String TAG = DateUtil.class.getSimpleName();

    public static final String FORMAT = "yyyy-MM-dd";
    /**
     * This pattern has no separators between hour, minute and second, so it suits round-tripping
     * more than display.
     */
    public static final String FORMAT_H_M_S = "yyyy-MM-dd HHmmss";

    /**
     * @param date   日期
     * @param format 格式，例如"yyyy-MM-dd"(年月日)
     * @return Description:把日期转换成指定的格式
     */
    public static String formatDate(Date date, String format) {
        SimpleDateFormat df = new SimpleDateFormat(format);
        return df.format(date);
    }

    public static String formatDateByLongTime(String time) {
        // Uses FORMAT_H_M_S, the same pattern getDistanceTimes parses back.
        return formatDateByLongTime(time, FORMAT_H_M_S);
    }

    /**
     *Description    解析php的毫秒为正常的时间
     * @param time 服务端的时间戳
     * @param format
     * @return
     */
    public static String formatDateByLongTime(String time,String format) {
        String result;
        try {
            result = formatDate(new Date(Long.parseLong(time)), format);
        } catch (Exception e) {
            e.printStackTrace();
            // If time is not a number, it is returned with its last 3 characters cut off, for
            // example "abc1234" gives "abc1". Strings shorter than 3 characters give "".
            result = time.substring(0, Math.max(time.length() - 3, 0));
        }
        return result;
    }


    /**
     * 返回几个月后的年月日
     *
     * @return
     */
    public static String getAfterMonth(int month, String format) {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        calendar.setTime(new Date());
        // Calendar clamps the day: adding one month to day 31 lands on the last day of a 30-day
        // month. A negative month moves backwards.
        calendar.add(Calendar.MONTH, month);
        return dateFormat.format(calendar.getTime());
    }

    //返回多少天后的年月日
    public static String getDateAfter(int days, String pattern) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // The calendar is lenient, so day overflow rolls into the next month: day 30 plus 5 in a
        // 30-day month gives day 5 of the following month.
        calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + days);
        SimpleDateFormat dft = new SimpleDateFormat(pattern);
        return dft.format(calendar.getTime());
    }

    /**
     *Description    计算两个日期之间相差的天数
     * @param smdate 开始日期
     * @param bdate 结束时间
     * @return
     */
    public static long getDays(String smdate, String bdate) {
        // Returns smdate minus bdate in whole days, truncated, so it is positive when smdate is
        // later. Returns 0 when either argument is null, empty or not a yyyy-MM-dd date.
        long between_days = 0l;
        if (smdate != null && !smdate.equals("") && bdate != null && !bdate.equals("")) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date d1 = null;
            Date d2 = null;
            try {
                d1 = sdf.parse(smdate);
                d2 = sdf.parse(bdate);
            } catch (Exception e) {
                return between_days;
            }
            // Integer division truncates toward zero, so parts of a day are dropped in either
            // direction.
            between_days = (d1.getTime() - d2.getTime()) / (1000 * 3600 * 24);
            JLog.d(TAG, "day = " + between_days);
            return between_days;
        }
        return between_days;
    }

    /**
     * 两个时间相差距离多少天多少小时多少分多少秒
     *
     * @param startTimeText 开始时间的毫秒时间戳
     * @param endTimeText   结束时间的毫秒时间戳
     * @return String 类型的  天 小时 分钟
     */
    public static String getDistanceTimes(String startTimeText, String endTimeText) {
        // Formatting then re-parsing drops the milliseconds, so the difference has second
        // precision.
        String startTime = formatDateByLongTime(startTimeText, FORMAT_H_M_S);
        String endTime = formatDateByLongTime(endTimeText, FORMAT_H_M_S);
        DateFormat df = new SimpleDateFormat(FORMAT_H_M_S);

        long day = 0;
        long hour = 0;
        long min = 0;
        long sec = 0;
        try {
            Date begin = df.parse(startTime);
            Date end = df.parse(endTime);
            long time1 = begin.getTime();
            long time2 = end.getTime();
            long diff;
            //取两个时间之差的绝对值
            if (time1 < time2) {
                diff = time2 - time1;
            } else {
                diff = time1 - time2;
            }
            // Splits the difference into units. For example, 90,061,000 ms gives 1 day, 1 hour, 1
            // minute and 1 second.
            day = diff / (24 * 60 * 60 * 1000);
            hour = (diff / (60 * 60 * 1000) - day * 24);
            min = ((diff / (60 * 1000)) - day * 24 * 60 - hour * 60);
            sec = (diff / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        long[] times = {day, hour, min, sec};
        String str[] = {"天", "小时", "分钟", "秒"};
        String timeInfo = "";
        // Only the largest unit is shown: any non-zero day count gives "N天", and hours and minutes
        // are dropped.
        if (times[0] != 0) {
            timeInfo = String.valueOf(times[0] + str[0]);
            JLog.i("DateUtils result:", timeInfo);
        } else if (times[0] == 0 && times[1] == 0 && times[2] == 0) {
            timeInfo = "1" + str[2];
        } else {
            // Scans only hours and minutes, since the loop ends before seconds, and stops at the
            // first non-zero one.
            for (int i = 1; i < times.length - 1; i++) {
                if (times[i] != 0) {
                    timeInfo = times[i] + str[i];
                    break;
                }
            }
            JLog.i("DateUtils result:", timeInfo);
        }

        return timeInfo;
    }

    /**
     * Description  获取指定格式的当前日期的第一天
     * @return
     * 当前月的第一天date;
     */
    public static String getFirstDayOfMonth() {
        Calendar localTime = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat(FORMAT);
        localTime.add(Calendar.MONTH, 0);
        // The month is unchanged; setting the day to 1 gives the first day of the current month.
        localTime.set(Calendar.DAY_OF_MONTH, 1);
        return format.format(localTime.getTime());
    }

    //返回有多少过期时间,时间差
    public static String getLastDate(String time) {
        // Treats time as an expiry timestamp in milliseconds, compared against now.
        return getLastDate(time, true);
    }

    /**
     *Description
     * @param diff_old 期的时间或发生的时间差
     * @param nowTime 的当前时间
     * @param is_expire_time 确保该是是那一种 true 是期时间 false是过去时间
     * @return
     */
    public static String getLastDate(String diff_old, String nowTime, boolean is_expire_time) {
        long diff;
        if (is_expire_time) {
            // Both values are epoch milliseconds. Non-numeric text throws NumberFormatException.
            diff = Long.parseLong(diff_old) - Long.parseLong(nowTime);
        } else {
            diff = Long.parseLong(nowTime) - Long.parseLong(diff_old);
        }
        String str = "";
        // Only a negative difference shows as expired, so a difference of exactly 0 falls through
        // to "1分钟".
        if (diff < 0) {
            str = "已过期";
        } else {
            Long maxlevel = 24 * 60 * 60 * 1000L;
            Long minlevel = 60 * 60 * 1000L;
            Long level0 = diff / maxlevel;
            // Whole days, then whole hours of the remainder. For example, 90,000,000 ms gives 1
            // day and 1 hour, so "1天1小时". Minutes are not shown when days or hours are present.
            Long level1 = diff % maxlevel / minlevel;
            str = ((level0 == 0) ? "" : level0 + "天") + ((level1 == 0) ? "" : level1 + "小时");
            if (CommonUtils.isEmpty(str)) {
                minlevel = 60 * 1000L;
                level1 = diff / minlevel;
                // Reached only when days and hours are both 0. The minute count is floored at 1,
                // so 30,000 ms shows "1分钟".
                str = (level1 < 1 ? 1L : level1) + "分钟";
            }
        }
        return str;
    }

    public static String getLastDate(String diff, boolean is_expire_time) {
        return getLastDate(diff,System.currentTimeMillis() + "",is_expire_time);
    }


    /**
     *Description    返回后台的服务器格式的对应的秒数
     * @param dateString 返回格式 字符串格式
     * @param dateFormat 的时间格式 类型
     * @return
     */
    public static String getLongTimeForPHP(String dateString, String dateFormat) {
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        String time = "";
        try {
            time = sdf.parse(dateString).getTime() + "";
            // Cuts the millisecond digits, so 1234567890123 becomes "1234567890" seconds. On a
            // parse failure the result stays "".
            time = time.substring(0, time.length() - 3);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * Description  返回对应格式的毫秒数
     * @param s
     * @param format
     * @return
     */
    public static long getMillis(String s, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        long time = 0L;
        try {
            // Returns 0 when s does not parse, so callers cannot tell that case apart from the
            // epoch itself.
            time = sdf.parse(s).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * 得到当前日期
     */
    public static String getNowDayOfMonth() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        return dateFormat.format(date);

    }

    /**
     * @param pattern 字符串格式
     * @return 获取特定形式的当前时间点
     */
    public static String getNowTime(String pattern) {
        Date date = new Date();
        SimpleDateFormat dft = new SimpleDateFormat(pattern);
        return dft.format(date);
    }

    /**
     * @param strDate 字符串时间格式
     * @param pattern 字符串格式
     * @return 特定格式的时间
     */
    public static Date strToDate(String strDate, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        ParsePosition pos = new ParsePosition(0);
        // The ParsePosition form returns null instead of throwing on failure. It parses from the
        // start, ignores trailing text, and is lenient by default, so out-of-range fields such as
        // month 13 roll over.
        return format.parse(strDate, pos);
    }


}
