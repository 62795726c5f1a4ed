/*
 * Callback interface with a single method receiving a String value.
 */
package com.mobile.passenger.support;

public interface SetValueable {
    public void getValue(String value);
}
