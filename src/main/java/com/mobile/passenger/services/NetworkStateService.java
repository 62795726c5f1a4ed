/*
 * Service with no behaviour of its own; onBind returns null, so clients cannot bind to it.
 */
package com.mobile.passenger.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class NetworkStateService extends Service {

    public NetworkStateService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
