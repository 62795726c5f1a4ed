package com.mobile.passenger.models;

import java.io.Serializable;

/**
 * Stop on a shift's route: its name and coordinates as decimal strings. next is set by the
 * client on the stop the bus heads for.
 */
public class ViaModel implements Serializable {
    private String via;
    private String lat;
    private String lng;
    private boolean next;

    public String getVia() {
        return via;
    }

    public void setVia(String via) {
        this.via = via;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public boolean isNext() {
        return next;
    }

    public void setNext(boolean next) {
        this.next = next;
    }
}
