package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

/**
 * One push switch as the server keeps it: key (PUSH_WATCH, PUSH_PUBLISH, ...) and value "1" or "0".
 */
public class PushSettingBean extends BaseBean {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
