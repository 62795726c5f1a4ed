/*
 * Application subclass that, on creation, records itself as the process-wide instance and context.
 * It starts InitializeService, registers a screen-off receiver, and sets up the map, location and
 * crash-reporting SDKs. Other classes use its static fields: context() feeds SharedPreferencesUtil
 * and ResUtils, member caches the logged-in Member, and location holds the latest fix.
 */
package com.mobile.passenger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.multidex.MultiDexApplication;
import android.util.Log;
import android.view.WindowManager;

import com.baidu.lbsapi.BMapManager;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.SDKInitializer;
import com.mobile.components.utils.SharedPreferencesUtil;
import com.mobile.passenger.models.Member;
import com.mobile.passenger.services.InitializeService;
import com.mobile.passenger.services.LocationService;
import com.tencent.bugly.crashreport.CrashReport;

public class MRWApplication extends MultiDexApplication {

    private static MRWApplication instance;
    /**
     * Assigned in onCreate only after InitializeService.start and receiver registration, so
     * context() returns null to anything those steps run synchronously.
     */
    public static Context mContext;
    public static BDLocation location;
    public static Member member;
    public static int MAIN_SHOW_INDEX = -100;
    public static boolean reloadOrders = false;
    private LockScreenReceiver receiver;
    private IntentFilter filter;
    public static LocationService locationService;
    public static  BMapManager mBMapManager    = null;
    public static LocationClient mLocationClient = null;
    /**
     * Stores every fix, null included, in the static location; the first non-null fix stops
     * locationService, ending further updates.
     */
    private BDLocationListener mListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            location = bdLocation;
            if (location != null) {
                locationService.stop();
            }
        }
    };
    public static MRWApplication getInstance() {
        return instance;
    }

    /**
     * Only logs whether a member is stored when the screen turns off; it reads preferences afresh
     * each time and changes no state.
     */
    class LockScreenReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if ((Intent.ACTION_SCREEN_OFF).equals(intent.getAction())) {

                Member loginMember = SharedPreferencesUtil.getLoginMember();
                Log.i("Application", loginMember != null ? "已经登录" : "未登录");
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        InitializeService.start(this);
        receiver = new LockScreenReceiver();
        filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // Screen-off broadcasts reach only receivers registered at runtime like this one, not
        // receivers declared in the manifest.
        registerReceiver(receiver, filter);
        mContext = this;
        initMap();
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }

    /**
     * The BMapManager is created at most once because of its null check, but locationService and
     * mLocationClient are replaced on every call.
     */
    private void initMap() {
        /**
         * 初始化地图授权
         */
        if (mBMapManager == null) {
            mBMapManager = new BMapManager(this);
        }

        /***
         * 初始化定位sdk
         */
        locationService = new LocationService(getApplicationContext());

        SDKInitializer.initialize(this);
        mLocationClient = new LocationClient(this);
        locationService.registerListener(mListener);
        locationService.start();
    }

    /**
     * 判断用户是否登录
     */
    public static boolean isLogin() {

        // A non-null member is cached in the static member field; when none is stored, member is
        // left as it was rather than cleared.
        Member loginMember = SharedPreferencesUtil.getLoginMember();
        if (loginMember == null) {
            return false;
        } else {

            member=loginMember;
            return true;
        }
    }

    private static int SCREEN_WIDTH = 0;
    private static int SCREEN_HEIGHT = 0;

    public static int getScreenWidth(Context context) {
        // Zero means not yet measured; the first call's display fixes the value for the process,
        // so later rotations return the cached width.
        if (SCREEN_WIDTH == 0) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            SCREEN_WIDTH = wm.getDefaultDisplay().getWidth();
        }
        return SCREEN_WIDTH;
    }

    public static int getScreenHeight(Context context) {
        if (SCREEN_HEIGHT == 0) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            SCREEN_HEIGHT = wm.getDefaultDisplay().getHeight();
        }
        return SCREEN_HEIGHT;
    }

    /**
     * 返回当前程序中applicationContext;
     **/
    public static Context context() {
        // Null until onCreate runs.
        return mContext;
    }
}
