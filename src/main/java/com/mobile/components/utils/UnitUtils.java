package com.mobile.components.utils;

import android.content.Context;

public class UnitUtils {

    /**
     * Converts dp to pixels with the screen density, rounded to the nearest whole pixel.
     */
    public static int dip2px(Context context, int dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
