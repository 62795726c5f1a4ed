package com.baidu.lbsapi;

import android.content.Context;

/**
 * Stand-in for the Baidu map SDK's BMapManager (map licence manager). The app only constructs
 * it; this keeps the context it was given.
 */
public class BMapManager {

    private final Context context;

    public BMapManager(Context context) {
        this.context = context;
    }
}
