package com.mobile.components.utils;

import android.content.Context;

public class UnitUtils {

    /**
     * Converts pixels to dp with the screen density, rounded to the nearest whole dp.
     */
    public static int px2dip(Context context, int pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
}
