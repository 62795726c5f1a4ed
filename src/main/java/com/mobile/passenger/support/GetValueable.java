/*
 * Callback interface with one String value and two Object value methods.
 */
package com.mobile.passenger.support;

public interface GetValueable {

    public void getValue(String value);

    public void setOneValue(Object value);

    public void setTwoValue(Object value);
}
