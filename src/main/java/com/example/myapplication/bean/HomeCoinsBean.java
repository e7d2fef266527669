/*
 * Holds an int value and a target string for the coin gift, each with a getter and setter; value
 * is 0 until set.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

/**
 * The free-coin gift shown to logged-out users.
 */
public class HomeCoinsBean extends BaseBean {

    private int value;
    private String target;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }
}
