package com.mobile.passenger.models;

/**
 * Envelope of every server answer, read with fastjson. code is 200 on success; message is the
 * text shown to the user; date carries the new order id in the create_order answer. A missing
 * code reads as 0.
 */
public class Result {
    private int code;
    private String message;
    private String date;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
