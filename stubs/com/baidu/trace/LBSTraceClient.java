package com.baidu.trace;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.trace.api.entity.EntityInfo;
import com.baidu.trace.api.entity.EntityListRequest;
import com.baidu.trace.api.entity.EntityListResponse;
import com.baidu.trace.api.entity.LatestLocation;
import com.baidu.trace.api.entity.OnEntityListener;
import com.baidu.trace.model.LatLng;
import com.baidu.trace.model.OnTraceListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Baidu trace SDK's LBSTraceClient, with the trace server kept in this process.
 * <p>
 * startTrace binds a Trace (one entity name); startGather then gathers the device position with
 * the LocationClient stand-in (so from the {@code baidu.location} setting) every gather interval
 * until stopGather or stopTrace, and keeps, per entity name, the last position gathered.
 * queryEntityList answers, on the main thread, status 0 with the known entities among those the
 * filter names (all known ones when it names none), an empty list when none is known. What is kept
 * is shared by every client in the process, as a server would be.
 */
public class LBSTraceClient {

    /** Per entity name, the last position gathered (touched on the main thread only). */
    private static final Map<String, LatLng> LAST_POSITIONS = new HashMap<>();

    private static final int SUCCESS = 0;
    /** errorNo for startGather before startTrace. */
    private static final int TRACE_NOT_STARTED = 1;
    private static final int DEFAULT_GATHER_INTERVAL_S = 5;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int gatherInterval = DEFAULT_GATHER_INTERVAL_S;
    private Trace trace;
    private LocationClient gatherer;

    public LBSTraceClient(Context context) {
        this.context = context;
    }

    /**
     * @param gatherInterval seconds between two gathered positions
     * @param packInterval   seconds between two uploads; the in-process server needs none
     */
    public void setInterval(int gatherInterval, int packInterval) {
        this.gatherInterval = gatherInterval;
    }

    public void startTrace(Trace trace, final OnTraceListener listener) {
        this.trace = trace;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onBindServiceCallback(SUCCESS, "bind service success");
                listener.onStartTraceCallback(SUCCESS, "start trace success");
            }
        });
    }

    public void startGather(final OnTraceListener listener) {
        if (trace == null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onStartGatherCallback(TRACE_NOT_STARTED, "trace not started");
                }
            });
            return;
        }
        if (gatherer == null) {
            final String entityName = trace.getEntityName();
            LocationClientOption option = new LocationClientOption();
            option.setCoorType("bd09ll");
            option.setScanSpan(gatherInterval * 1000);
            gatherer = new LocationClient(context);
            gatherer.setLocOption(option);
            gatherer.registerLocationListener(new BDLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation location) {
                    LAST_POSITIONS.put(entityName,
                            new LatLng(location.getLatitude(), location.getLongitude()));
                }
            });
            gatherer.start();
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStartGatherCallback(SUCCESS, "start gather success");
            }
        });
    }

    /** Stops gathering; the last position gathered stays known. */
    public void stopGather(final OnTraceListener listener) {
        if (gatherer != null) {
            gatherer.stop();
            gatherer = null;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStopGatherCallback(SUCCESS, "stop gather success");
            }
        });
    }

    /** Unbinds the trace, which also stops gathering. */
    public void stopTrace(Trace trace, final OnTraceListener listener) {
        if (gatherer != null) {
            gatherer.stop();
            gatherer = null;
        }
        this.trace = null;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStopTraceCallback(SUCCESS, "stop trace success");
            }
        });
    }

    public void queryEntityList(final EntityListRequest request, final OnEntityListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<String> names = request.getFilterCondition() == null
                        ? null : request.getFilterCondition().getEntityNames();
                if (names == null || names.isEmpty()) {
                    names = new ArrayList<>(LAST_POSITIONS.keySet());
                }
                List<EntityInfo> entities = new ArrayList<>();
                for (String name : names) {
                    LatLng position = LAST_POSITIONS.get(name);
                    if (position != null) {
                        entities.add(new EntityInfo(new LatestLocation(position)));
                    }
                }
                listener.onEntityListCallback(new EntityListResponse(SUCCESS, entities));
            }
        });
    }
}
