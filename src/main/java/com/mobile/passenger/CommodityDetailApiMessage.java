/*
 * Extends ApiMessage<E> with two extra integer fields, sumoutstock and sumaccess, exposed through
 * plain getters and setters.
 */
package com.mobile.passenger;

import com.mobile.components.commons.ApiMessage;

public class CommodityDetailApiMessage<E> extends ApiMessage<E> {

    private int sumoutstock;
    private int sumaccess;

    public int getSumoutstock() {
        return sumoutstock;
    }

    public void setSumoutstock(int sumoutstock) {
        this.sumoutstock = sumoutstock;
    }

    public int getSumaccess() {
        return sumaccess;
    }

    public void setSumaccess(int sumaccess) {
        this.sumaccess = sumaccess;
    }
}
