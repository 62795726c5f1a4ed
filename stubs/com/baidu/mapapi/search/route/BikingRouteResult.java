package com.baidu.mapapi.search.route;

/**
 * Stand-in for the Baidu search SDK's BikingRouteResult. The stand-in RoutePlanSearch only answers driving
 * searches, so this type is never delivered; it exists for the listener's signature.
 */
public class BikingRouteResult {
}
