package com.mobile.passenger.models;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * A searched route (start city and end city, ids and names) kept in the local history database
 * by greenDAO (table SITE_MODEL, DAO in com.mobile.components.baseDao.gen). Not JSON.
 */
@Entity
public class SiteModel {
    @Id
    private Long id;
    private String upId;
    private String upName;
    private String downId;
    private String downName;
    @Generated(hash = 2007608817)
    public SiteModel(Long id, String upId, String upName, String downId,
            String downName) {
        this.id = id;
        this.upId = upId;
        this.upName = upName;
        this.downId = downId;
        this.downName = downName;
    }
    @Generated(hash = 1892905757)
    public SiteModel() {
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public String getUpId() {
        return this.upId;
    }
    public void setUpId(String upId) {
        this.upId = upId;
    }
    public String getUpName() {
        return this.upName;
    }
    public void setUpName(String upName) {
        this.upName = upName;
    }
    public String getDownId() {
        return this.downId;
    }
    public void setDownId(String downId) {
        this.downId = downId;
    }
    public String getDownName() {
        return this.downName;
    }
    public void setDownName(String downName) {
        this.downName = downName;
    }
}
