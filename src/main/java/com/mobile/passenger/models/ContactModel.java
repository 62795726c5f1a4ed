package com.mobile.passenger.models;

import java.io.Serializable;

/**
 * Saved passenger ("常用乘客") from /api/member/passenger.
 */
public class ContactModel implements Serializable {
    private String id;
    private String realname;
    private String mobile;
    private String identity;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }
}
