/*
 * Pairs a float price with a time string; the constructor sets both and the setters can replace
 * either later.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

/**
 * One point of a line: price and time.
 */
public class LineDataBean extends BaseBean {

    /**
     * A float keeps only about seven significant digits, so prices with more digits lose the last
     * ones.
     */
    private float price;
    private String time;

    public LineDataBean(float price, String time) {
        this.price = price;
        this.time = time;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
