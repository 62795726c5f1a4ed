package com.mobile.passenger.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service registered with the push SDK to receive its messages (registerPushIntentService). The
 * app consumes no push data; each start is handled and the service stops itself.
 */
public class GeTuiIntentService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
