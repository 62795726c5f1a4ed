package com.mobile.passenger.utils;

public class NavigationUtils {

    /**
     * Weights of the last five location fixes (oldest first) in the map screens' speed score:
     * each weight is multiplied by the speed measured against that fix and the products summed.
     * Newer fixes count more.
     */
    public static final double[] SPEED_WEIGHTS = {0.1, 0.2, 0.4, 0.6, 0.8};

    /**
     * Equatorial radius of the earth in km.
     */
    private static final double EARTH_RADIUS = 6378.137;

    /**
     * Great-circle distance in km between two points given in degrees (haversine), rounded to
     * two decimals, e.g. 1.23. The caller shows it as dis + "KM".
     */
    public static double getDistance(double lat1, double lng1, double lat2, double lng2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = Math.toRadians(lng1) - Math.toRadians(lng2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS;
        return Math.round(s * 100) / 100.0;
    }
}
