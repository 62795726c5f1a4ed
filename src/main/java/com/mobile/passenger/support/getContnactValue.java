/*
 * Callback interface delivering a String, a ContactModel list, a single object, and up-site and
 * down-site objects.
 */
package com.mobile.passenger.support;

import com.mobile.passenger.models.ContactModel;

import java.util.List;

public interface getContnactValue {

    public void getValue(String value);

    public void getList(List<ContactModel> value);

    public void getOne(Object value);

    public void getUpSite(Object mode);

    public void getDownSite(Object mode);
}
