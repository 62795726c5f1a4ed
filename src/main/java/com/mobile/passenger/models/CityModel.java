package com.mobile.passenger.models;

import java.io.Serializable;

/**
 * City from /api/index/get_city. id is sent as start_city / arrive_city; name is shown.
 */
public class CityModel implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
