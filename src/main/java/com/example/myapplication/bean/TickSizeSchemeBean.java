package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

/**
 * One price band of a tick scheme: prices up to highPrice move in steps of tickSize.
 */
public class TickSizeSchemeBean extends BaseBean {
    private double highPrice;
    private double tickSize;

    public double getHighPrice() {
        return highPrice;
    }

    public double getTickSize() {
        return tickSize;
    }
}
