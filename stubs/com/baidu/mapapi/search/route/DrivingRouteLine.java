package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Baidu search SDK's DrivingRouteLine: one driving route, here the straight
 * legs through its points (start, pass-by points in order, end).
 */
public class DrivingRouteLine {

    private final List<LatLng> points;

    DrivingRouteLine(List<LatLng> points) {
        this.points = Collections.unmodifiableList(new ArrayList<>(points));
    }

    /**
     * The route's points in driving order. (This stand-in's own accessor, read by
     * com.overlayutil.DrivingRouteOverlay.)
     */
    public List<LatLng> getPoints() {
        return points;
    }
}
