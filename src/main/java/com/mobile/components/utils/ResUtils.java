/*
 * Resolves a string resource id through the application context held by MRWApplication.
 */
package com.mobile.components.utils;

import com.mobile.passenger.MRWApplication;

public class ResUtils {
    public static String getString(int id) {
        return MRWApplication.context().getString(id);
    }
}
