package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's LocationClientOption: the settings of a LocationClient.
 * Of them, the stand-in client uses the scan span (a scan span of 1000 ms or more repeats the
 * fix at that period; less reports once per start()).
 */
public class LocationClientOption {

    /** How the device locates itself; the stand-in has one position source, so it is kept only. */
    public enum LocationMode {
        Battery_Saving
    }

    LocationMode locationMode;
    String coorType;
    int scanSpan;
    boolean locationNotify;

    public LocationClientOption() {
    }

    public void setLocationMode(LocationMode mode) {
        this.locationMode = mode;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setLocationNotify(boolean locationNotify) {
        this.locationNotify = locationNotify;
    }
}
