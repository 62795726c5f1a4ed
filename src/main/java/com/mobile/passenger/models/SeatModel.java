package com.mobile.passenger.models;

import java.io.Serializable;

/**
 * One cell of a shift's seat_data. num is the seat number (null or empty for a gap), status 1
 * means taken, type "2" marks a cell that cannot be chosen. selected is kept by the client.
 */
public class SeatModel implements Serializable {
    private String num;
    private int status;
    private String type;
    private boolean selected;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
