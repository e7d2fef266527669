package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

/**
 * The free-coin gift shown to logged-out users.
 */
public class HomeCoinsBean extends BaseBean {

    private String value;
    private String target;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }
}
