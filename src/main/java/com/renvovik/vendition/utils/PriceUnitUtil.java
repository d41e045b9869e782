/*
 * Formats a money amount for display, switching to units of ten thousand (万元) from 10000 upward
 * and keeping 元 below that, with the number passed through CommonUtils.getPointValue at 2 places.
 * formatPrice returns one joined string and splitPrice returns the number and the unit separately;
 * the String overloads reject empty input and parse with Float.parseFloat.
 */
package com.renvovik.vendition.utils;

import com.renvovik.commonlib.util.CommonUtils;
import com.renvovik.commonlib.util.JLog;

public class PriceUnitUtil {

    private static final String TAG = PriceUnitUtil.class.getSimpleName();

    public static String formatPrice(float price) {

        String value;

        // Example: 25000 becomes 2.5 before getPointValue, while 9999.9 stays in 元, as does any
        // negative amount.
        if (price >= 10000) {
            String string = String.valueOf((price / 10000));//保留两位小数点
            JLog.d(TAG, "string = " + string);
            value = CommonUtils.getPointValue(string, 2) + "万元";
        } else {
            String string = String.valueOf(price);//保留两位小数点
            value = CommonUtils.getPointValue(string, 2) + "元";
        }

        return value;
    }

    public static String formatPrice(String str) {
        //如果传入参数为空抛出异常
        if (CommonUtils.isEmpty(str)) {
            JLog.d(TAG, "参数传入错误");
            // This exception carries no message; non-numeric text also throws
            // NumberFormatException, from Float.parseFloat.
            throw new NumberFormatException();
        }
        float price = Float.parseFloat(str);
        return formatPrice(price);
    }

    public static String[] splitPrice(float price) {

        // Index 0 holds the number and index 1 the unit; both branches overwrite the empty
        // defaults.
        String[] values = {"", ""};

        if (price >= 10000) {
            String string = String.valueOf((price / 10000));//保留两位小数点
            JLog.d(TAG, "string = " + string);
            values[0] = CommonUtils.getPointValue(string, 2);
            values[1] = "万元";
        } else {
            String string = String.valueOf(price);//保留两位小数点
            values[0] = CommonUtils.getPointValue(string, 2);
            values[1] = "元";
        }

        return values;
    }


    public static String[] splitPrice(String str) {
        //如果传入参数为空抛出异常
        if (CommonUtils.isEmpty(str)) {
            JLog.d(TAG, "参数传入错误");
            throw new NumberFormatException();
        }
        float price = Float.parseFloat(str);
        return splitPrice(price);
    }
}
