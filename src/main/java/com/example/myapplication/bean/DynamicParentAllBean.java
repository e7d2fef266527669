/*
 * Wraps one reply: a numeric code, a message, a timestamp string and the DynamicAllBean payload in
 * data, each with a getter and setter.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

/**
 * The feed envelope: code, message, timestamp and the page.
 */
public class DynamicParentAllBean extends BaseBean {

    /**
     * code is an int, so it reads 0 when never set.
     */
    private int code;
    private String message;
    private String timestamp;
    /**
     * data stays null until set, so callers should check it before reading the page.
     */
    private DynamicAllBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public DynamicAllBean getData() {
        return data;
    }

    public void setData(DynamicAllBean data) {
        this.data = data;
    }
}
