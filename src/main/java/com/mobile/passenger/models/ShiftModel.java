/*
 * Serializable value object for one shift record: route cities and sites, departure date and time,
 * price, seat, steward and their mobile, number, images, remark, seat entries, a single next stop
 * and a via list. Each field except motorcade is private and reached through getters and setters
 * that store and return references exactly as given, with no checking, copying or conversion.
 */
package com.mobile.passenger.models;

import java.io.Serializable;
import java.util.List;

public class ShiftModel implements Serializable {
    /**
     * Every scalar value, including price, seat, date and duration, is kept as a String, so any
     * numeric or time parsing is left to the code that reads it.
     */
    private String departure_time;
    private String steward;
    private String arrive_city;
    private String start_city;
    private String seat;
    private String price;
    private String id;
    private String start_site;
    private String arrive_site;
    private String date;
    private String duration;
    /**
     * getImages returns this same array, so writing into the returned array changes this model as
     * well.
     */
    private String[] images;
    private String remark;
    /**
     * Java serialization of this model also serializes this list and its SeatModel elements, so
     * the runtime list and each element must be serializable or writing the object throws.
     */
    private List<SeatModel> seat_data;

    private String steward_mobile;
    private String number;

    /**
     * A single ViaModel held apart from the via list; nothing in this class ties it to an element
     * of via.
     */
    private ViaModel next;

    private String current;
    /**
     * Boxed Integer, so it stays null until set; unboxing a null value into an int throws
     * NullPointerException.
     */
    private Integer is_send;
    private List<ViaModel> via;
    /**
     * Fleet name; ShiftFragment reads the field directly.
     */
    public String motorcade;

    public String getCurrent() {
        return current;
    }

    public void setCurrent(String current) {
        this.current = current;
    }

    /**
     * Returns null when is_send was never set, so callers must check before comparing it as a
     * number.
     */
    public Integer getIs_send() {
        return is_send;
    }

    public void setIs_send(Integer is_send) {
        this.is_send = is_send;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public List<SeatModel> getSeat_data() {
        return seat_data;
    }

    public void setSeat_data(List<SeatModel> seat_data) {
        this.seat_data = seat_data;
    }

    public void setNext(ViaModel next) {
        this.next = next;
    }

    public ViaModel getNext() {
        return next;
    }

    public String[] getImages() {
        return images;
    }

    public void setImages(String[] images) {
        this.images = images;
    }

    public String getArrive_city() {
        return arrive_city;
    }

    public void setArrive_city(String arrive_city) {
        this.arrive_city = arrive_city;
    }

    public String getStart_city() {
        return start_city;
    }

    public void setStart_city(String start_city) {
        this.start_city = start_city;
    }

    public List<ViaModel> getVia() {
        return via;
    }

    public void setVia(List<ViaModel> via) {
        this.via = via;
    }

    public String getSteward() {
        return steward;
    }

    public void setSteward(String steward) {
        this.steward = steward;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getSteward_mobile() {
        return steward_mobile;
    }

    public void setSteward_mobile(String steward_mobile) {
        this.steward_mobile = steward_mobile;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDeparture_time() {
        return departure_time;
    }

    public void setDeparture_time(String departure_time) {
        this.departure_time = departure_time;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getStart_site() {
        return start_site;
    }

    public void setStart_site(String start_site) {
        this.start_site = start_site;
    }

    public String getArrive_site() {
        return arrive_site;
    }

    public void setArrive_site(String arrive_site) {
        this.arrive_site = arrive_site;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSeat() {
        return seat;
    }

    public void setSeat(String seat) {
        this.seat = seat;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

}
