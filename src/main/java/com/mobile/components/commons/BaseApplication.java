/*
 * Application subclass that adds nothing beyond the platform onCreate.
 */
package com.mobile.components.commons;

import android.app.Application;

public class BaseApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
