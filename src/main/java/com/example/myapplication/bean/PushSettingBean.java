package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

/**
 * One push setting: key and value ("1" on, "0" off).
 */
public class PushSettingBean extends BaseBean {

    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
