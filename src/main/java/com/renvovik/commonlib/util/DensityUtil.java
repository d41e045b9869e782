/*
 * Static conversions between dp and px using the display density, plus the screen width in pixels.
 */
package com.renvovik.commonlib.util;

import android.content.Context;

/**
 * dp 与 px 换算、屏幕宽度
 */
public class DensityUtil {

    private DensityUtil() {}

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 3 dp at density
        // 1.5 is 4.5, which becomes 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float pxTodp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
