package com.baidu.trace.api.entity;

/**
 * Stand-in for the Baidu trace SDK's EntityInfo: one entity found by an entity query, with its
 * latest position.
 */
public class EntityInfo {

    private final LatestLocation latestLocation;

    public EntityInfo(LatestLocation latestLocation) {
        this.latestLocation = latestLocation;
    }

    public LatestLocation getLatestLocation() {
        return latestLocation;
    }
}
