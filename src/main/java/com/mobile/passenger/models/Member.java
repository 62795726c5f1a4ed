package com.mobile.passenger.models;

/**
 * Logged-in member from /api/login/login. Stored and reloaded with fastjson, so every field has
 * a getter and a setter; password is set by the client to what the user typed.
 */
public class Member {
    private String id;
    private String mobile;
    private String password;
    /**
     * Image URL of the head picture.
     */
    private String avatar;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
