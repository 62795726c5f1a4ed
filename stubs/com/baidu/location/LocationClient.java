package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK's LocationClient: a location device whose position is a
 * setting.
 * <p>
 * Setting: the system property {@code baidu.location} = "lat,lng" (e.g. "39.915,116.404"), read
 * at each fix, so it may change while the client runs. After start() the client reports that
 * position to every registered listener on the main thread, as a network fix
 * ({@link BDLocation#TypeNetWorkLocation}), each listener getting its own BDLocation; with a scan
 * span of 1000 ms or more it repeats every scan span until stop(). When the setting is unset,
 * nothing is reported.
 */
public class LocationClient {

    /** System property holding the device position as "lat,lng". */
    public static final String LOCATION_PROPERTY = "baidu.location";

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            double[] position = readPosition();
            if (position != null) {
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    BDLocation location = new BDLocation();
                    location.setLatitude(position[0]);
                    location.setLongitude(position[1]);
                    location.setLocType(BDLocation.TypeNetWorkLocation);
                    listener.onReceiveLocation(location);
                }
            }
            // A listener may have stopped the client while hearing the fix.
            if (started && option.scanSpan >= 1000) {
                mainHandler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        mainHandler.post(report);
    }

    public void stop() {
        started = false;
        mainHandler.removeCallbacks(report);
    }

    /**
     * The baidu.location setting as {latitude, longitude}, or null when it is unset.
     */
    static double[] readPosition() {
        String value = System.getProperty(LOCATION_PROPERTY);
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        String[] parts = value.split(",");
        if (parts.length != 2) {
            throw new IllegalArgumentException(LOCATION_PROPERTY + " must be \"lat,lng\": " + value);
        }
        return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
    }
}
