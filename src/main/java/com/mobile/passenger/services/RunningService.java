/*
 * Background service that, when created, starts Baidu trace gathering for the logged-in member
 * under the entity name "passenger_" plus the member's mobile, or stops itself when nobody is
 * logged in. onCreate must build the listener and the client before uploadGps, which sets the
 * intervals and then starts the trace and gathering with that listener. onDestroy stops gathering
 * and then the trace, only when a Trace was created. The listener callbacks just log their
 * messages.
 */
package com.mobile.passenger.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.baidu.trace.LBSTraceClient;
import com.baidu.trace.Trace;
import com.baidu.trace.model.OnTraceListener;
import com.baidu.trace.model.PushMessage;
import com.mobile.components.utils.SharedPreferencesUtil;
import com.mobile.passenger.MRWApplication;

public class RunningService extends Service {

    public Trace mTrace = null;
    // Baidu trace service id, the one the map pages query for the stewards' entities
    public long serviceId = 156596L;
    public String entityName;
    public LBSTraceClient mClient = null;
    /**
     * Gather and pack intervals passed to setInterval before tracing starts.
     */
    int gatherInterval = 5;
    int packInterval = 10;
    private OnTraceListener traceListener = null;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 初始化轨迹服务监听器
        initListener();
        // Created before uploadGps(), which calls setInterval and the start methods on it.
        mClient = new LBSTraceClient(MRWApplication.context());
        uploadGps();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Tracing is started in onCreate, so repeated start requests add nothing.
        return START_STICKY_COMPATIBILITY;
    }

    //上传GPS数据
    private void uploadGps() {

        // 如果未登录，请登录账号
        if (MRWApplication.isLogin()) {
            // Reached only after isLogin() returned true, so a login member is expected to exist
            // here.
            entityName = SharedPreferencesUtil.getLoginMember().getMobile();

            // 实例化轨迹服务
            mTrace = new Trace(serviceId, "passenger_" + entityName);
            // Set before startTrace so these intervals are in force for this trace.
            mClient.setInterval(gatherInterval, packInterval);

            // 开启服务
            mClient.startTrace(mTrace, traceListener);

            // 开启采集
            mClient.startGather(traceListener);
        } else {
            // Stopping from inside onCreate leaves mTrace null, so onDestroy skips the stop calls.
            stopSelf();
        }

    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mTrace is non-null only when uploadGps started tracing, so a client that never started
        // is not asked to stop.
        if (mTrace != null) {
            // Gathering is stopped before the trace, the reverse of the order they were started
            // in.
            mClient.stopGather(traceListener);
            mClient.stopTrace(mTrace, traceListener);
        }
    }

    /**
     * 设置服务管理事件监听
     */
    private void initListener() {
        // Built before uploadGps runs, since startTrace and startGather receive this listener and
        // would otherwise get null.
        traceListener = new OnTraceListener() {

            // 绑定服务回调接口
            @Override
            public void onBindServiceCallback(int errorNo, String message) {
                android.util.Log.i("绑定服务", message);
            }

            // 开启服务回调接口
            @Override
            public void onStartTraceCallback(int errorNo, String message) {
                android.util.Log.i("开启服务回调", message);

            }

            // 停止服务回调接口
            @Override
            public void onStopTraceCallback(int errorNo, String message) {
                android.util.Log.i("停止服务回调", message);
            }

            // 开启采集回调接口
            @Override
            public void onStartGatherCallback(int errorNo, String message) {
                android.util.Log.i("开启采集回调", message);
            }

            // 停止采集回调接口
            @Override
            public void onStopGatherCallback(int errorNo, String message) {
                android.util.Log.i("停止采集回", message);

            }

            // 推送回调接口
            @Override
            public void onPushCallback(byte messageType, PushMessage pushMessage) {

            }

            // 初始化BOS监听器
            @Override
            public void onInitBOSCallback(int errorNo, String message) {
                android.util.Log.i("Application", message);
            }

        };

    }
}
