package com.baidu.trace.api.entity;

/**
 * Stand-in for the Baidu trace SDK's OnEntityListener: hears entity query answers, on the main
 * thread. Its methods are no-ops, so subclasses override what they need.
 */
public abstract class OnEntityListener {

    public void onEntityListCallback(EntityListResponse response) {
    }
}
