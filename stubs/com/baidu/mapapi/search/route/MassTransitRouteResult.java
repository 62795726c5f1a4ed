package com.baidu.mapapi.search.route;

/**
 * Stand-in for the Baidu search SDK's MassTransitRouteResult. The stand-in RoutePlanSearch only answers driving
 * searches, so this type is never delivered; it exists for the listener's signature.
 */
public class MassTransitRouteResult {
}
