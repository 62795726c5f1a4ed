package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's Overlay: something shown on a BaiduMap until removed.
 */
public class Overlay {

    final BaiduMap map;

    Overlay(BaiduMap map) {
        this.map = map;
    }

    public void remove() {
        map.removeOverlay(this);
    }
}
