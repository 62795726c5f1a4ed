package com.igexin.sdk;

import android.content.Context;

/**
 * Stand-in for the GeTui push SDK's PushManager. There is no push service here: initializing and
 * registering only record which context and service classes the app gave.
 */
public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private Context context;
    private Class<?> pushServiceClass;
    private Class<?> intentServiceClass;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<?> pushService) {
        this.context = context;
        this.pushServiceClass = pushService;
    }

    public void registerPushIntentService(Context context, Class<?> intentService) {
        this.context = context;
        this.intentServiceClass = intentService;
    }
}
