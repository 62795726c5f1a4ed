package com.mobile.passenger.models;

import java.util.List;

/**
 * Order from /api/order/order_detail and /api/order/lists. status: 1 travelled, 2 paid, 3 awaiting
 * payment, 4 refunded, -1 expired. price is the total of all tickets; pay_mode is null, "1" or "2".
 * start_site / arrive_site are the passenger's stops, total_start_site / total_arrive_site the
 * shift's ends.
 */
public class Order {
    private String id;
    private String order_no;
    private String classes_id;
    private int status;
    private String price;
    private String pay_mode;
    private String create_time;
    private String date;
    private String departure_time;
    private String duration;
    private String number;
    private String start_city;
    private String arrive_city;
    private String start_site;
    private String arrive_site;
    private String total_start_site;
    private String total_arrive_site;
    private String pick;
    private String pick_mobile;
    private String pick_identity;
    private String service;
    private String steward;
    private String steward_mobile;
    private String[] images;
    private List<Ticket> ticket;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getClasses_id() {
        return classes_id;
    }

    public void setClasses_id(String classes_id) {
        this.classes_id = classes_id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPay_mode() {
        return pay_mode;
    }

    public void setPay_mode(String pay_mode) {
        this.pay_mode = pay_mode;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDeparture_time() {
        return departure_time;
    }

    public void setDeparture_time(String departure_time) {
        this.departure_time = departure_time;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getStart_city() {
        return start_city;
    }

    public void setStart_city(String start_city) {
        this.start_city = start_city;
    }

    public String getArrive_city() {
        return arrive_city;
    }

    public void setArrive_city(String arrive_city) {
        this.arrive_city = arrive_city;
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

    public String getTotal_start_site() {
        return total_start_site;
    }

    public void setTotal_start_site(String total_start_site) {
        this.total_start_site = total_start_site;
    }

    public String getTotal_arrive_site() {
        return total_arrive_site;
    }

    public void setTotal_arrive_site(String total_arrive_site) {
        this.total_arrive_site = total_arrive_site;
    }

    public String getPick() {
        return pick;
    }

    public void setPick(String pick) {
        this.pick = pick;
    }

    public String getPick_mobile() {
        return pick_mobile;
    }

    public void setPick_mobile(String pick_mobile) {
        this.pick_mobile = pick_mobile;
    }

    public String getPick_identity() {
        return pick_identity;
    }

    public void setPick_identity(String pick_identity) {
        this.pick_identity = pick_identity;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getSteward() {
        return steward;
    }

    public void setSteward(String steward) {
        this.steward = steward;
    }

    public String getSteward_mobile() {
        return steward_mobile;
    }

    public void setSteward_mobile(String steward_mobile) {
        this.steward_mobile = steward_mobile;
    }

    public String[] getImages() {
        return images;
    }

    public void setImages(String[] images) {
        this.images = images;
    }

    public List<Ticket> getTicket() {
        return ticket;
    }

    public void setTicket(List<Ticket> ticket) {
        this.ticket = ticket;
    }
}
