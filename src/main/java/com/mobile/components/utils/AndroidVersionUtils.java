package com.mobile.components.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class AndroidVersionUtils {

    /**
     * The installed versionName from the manifest, e.g. "1.0.0". Callers compare versions with
     * Integer.parseInt(name.replace(".", "")), so the name must be digits and dots.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed.
            throw new IllegalStateException(e);
        }
    }
}
