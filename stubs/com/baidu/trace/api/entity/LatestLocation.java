package com.baidu.trace.api.entity;

import com.baidu.trace.model.LatLng;

/**
 * Stand-in for the Baidu trace SDK's LatestLocation: the last position known for an entity.
 */
public class LatestLocation {

    private final LatLng location;

    public LatestLocation(LatLng location) {
        this.location = location;
    }

    public LatLng getLocation() {
        return location;
    }
}
