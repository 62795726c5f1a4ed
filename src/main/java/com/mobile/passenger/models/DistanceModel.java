/*
 * Plain serializable holder with public text, value, mobile and update_time fields and no logic.
 */
package com.mobile.passenger.models;

import java.io.Serializable;

public class DistanceModel implements Serializable {
    public String text;
    public int value;
    public String mobile;
    public int update_time;
}
