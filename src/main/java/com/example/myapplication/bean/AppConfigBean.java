/*
 * Single-flag app configuration record: one boolean, false until set, with a getter and a setter.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

public class AppConfigBean extends BaseBean {

    private boolean goodStudent;

    public boolean isGoodStudent() {
        return goodStudent;
    }

    public void setGoodStudent(boolean goodStudent) {
        this.goodStudent = goodStudent;
    }
}
