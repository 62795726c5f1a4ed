/*
 * Returns the absolute path of the device's primary external storage directory.
 */
package com.mobile.components.utils;

import android.os.Environment;

public class FileUtils {

    public static String getDownloadDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
