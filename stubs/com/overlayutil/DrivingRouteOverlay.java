package com.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu demos' DrivingRouteOverlay: shows a driving route on a BaiduMap, as one
 * marker per route point, and centres the map on the route.
 */
public class DrivingRouteOverlay {

    private final BaiduMap map;
    private final List<Overlay> overlays = new ArrayList<>();
    private DrivingRouteLine routeLine;

    public DrivingRouteOverlay(BaiduMap map) {
        this.map = map;
    }

    public void setData(DrivingRouteLine routeLine) {
        this.routeLine = routeLine;
    }

    public void addToMap() {
        if (routeLine == null) {
            return;
        }
        for (LatLng point : routeLine.getPoints()) {
            overlays.add(map.addOverlay(new MarkerOptions().position(point)));
        }
    }

    /**
     * Centres the map on the middle of the route's bounding box.
     */
    public void zoomToSpan() {
        if (routeLine == null || routeLine.getPoints().isEmpty()) {
            return;
        }
        double minLat = Double.MAX_VALUE;
        double maxLat = -Double.MAX_VALUE;
        double minLng = Double.MAX_VALUE;
        double maxLng = -Double.MAX_VALUE;
        for (LatLng point : routeLine.getPoints()) {
            minLat = Math.min(minLat, point.latitude);
            maxLat = Math.max(maxLat, point.latitude);
            minLng = Math.min(minLng, point.longitude);
            maxLng = Math.max(maxLng, point.longitude);
        }
        map.setMapStatus(MapStatusUpdateFactory.newLatLng(
                new LatLng((minLat + maxLat) / 2, (minLng + maxLng) / 2)));
    }
}
