package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's OverlayOptions: the description of something to add to a
 * BaiduMap, which turns it into an Overlay.
 */
public abstract class OverlayOptions {

    abstract Overlay newOverlay(BaiduMap map);
}
