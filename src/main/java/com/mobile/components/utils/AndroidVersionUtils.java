package com.mobile.components.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class AndroidVersionUtils {

    /**
     * The installed versionName from the manifest, e.g. "1.0.0". Callers compare versions with
     * isNewer and pass Integer.parseInt(name.replace(".", "")) as the version code, so the name
     * must be digits and dots.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Whether version a is newer than version b, compared number by number, so that "1.1.0" is
     * newer than "1.0.10"; a missing number counts as 0.
     */
    public static boolean isNewer(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d > 0;
            }
        }
        return false;
    }
}
