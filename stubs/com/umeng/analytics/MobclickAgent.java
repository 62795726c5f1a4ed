package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for Umeng's analytics agent. The served SDK's classes carry no stack-map frames, so the
 * JVM under Robolectric refuses to load them; analytics is an outside reporting service, so this
 * stand-in only keeps what the app reports, in memory, and sends nothing.
 */
public class MobclickAgent {
    /** The page currently resumed, or null once paused. */
    public static Context resumed;
    /** The account the app signed in last. */
    public static String profile;

    public static void onResume(Context context) {
        resumed = context;
    }

    public static void onPause(Context context) {
        if (resumed == context) {
            resumed = null;
        }
    }

    public static void onProfileSignIn(String id) {
        profile = id;
    }
}
