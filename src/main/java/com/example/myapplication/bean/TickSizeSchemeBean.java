package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

/**
 * One price step of an instrument from a price level.
 */
public class TickSizeSchemeBean extends BaseBean {

    private double highPrice;
    private double tickSize;

    public double getHighPrice() {
        return highPrice;
    }

    public void setHighPrice(double highPrice) {
        this.highPrice = highPrice;
    }

    public double getTickSize() {
        return tickSize;
    }

    public void setTickSize(double tickSize) {
        this.tickSize = tickSize;
    }
}
