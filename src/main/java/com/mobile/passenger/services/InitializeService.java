/*
 * IntentService that runs one-time start-up work when started through start(): on its worker
 * thread it registers a CrashHandler as the default uncaught-exception handler and copies the map
 * manager and location client references from MRWApplication's static fields. Intents with any
 * other action, or a null intent, do nothing.
 */
package com.mobile.passenger.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.baidu.lbsapi.BMapManager;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.mobile.passenger.MRWApplication;
import com.mobile.passenger.support.CrashHandler;

public class InitializeService extends IntentService {
    /**
     * The only action onHandleIntent acts on; start() sets it on the intent it sends.
     */
    private static final String ACTION_INIT_WHEN_APP_CREATE = "com.mobile.oftenhome.passenger.services.action.INIT";
    public BMapManager mBMapManager = null;
    public LocationClient mLocationClient = null;
    /**
     * Stores each received fix in MRWApplication.location and stops MRWApplication.locationService
     * once a non-null fix has arrived.
     */
    private BDLocationListener mListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            MRWApplication.location = location;

            if (MRWApplication.location != null) {
                MRWApplication.locationService.stop();
            }
        }
    };

    public InitializeService() {
        super("InitializeService");
    }

    /**
     * start InitializeService with action ACTION_INIT_WHEN_APP_CREATE
     *
     * @param context
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, InitializeService.class);
        intent.setAction(ACTION_INIT_WHEN_APP_CREATE);
        // The intent is queued and handled later on the worker thread, so the crash handler is not
        // yet installed when this method returns.
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Gets data from the incoming Intent
        if (intent != null) {
            final String action = intent.getAction();

            //call performInit() when action is ACTION_INIT_WHEN_APP_CREATE
            if (ACTION_INIT_WHEN_APP_CREATE.equals(action)) {
                performInit();
            }
        }
    }

    /**
     * start when app create
     */
    private void performInit() {
        CrashHandler crashHandler = CrashHandler.getInstance();
        // 注册crashHandler
        crashHandler.init(getApplicationContext());
        // Installed process-wide for threads without their own handler, so crashes on any such
        // thread reach crashHandler after this line runs.
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        mBMapManager = MRWApplication.mBMapManager;

        mLocationClient = MRWApplication.mLocationClient;

    }

}
