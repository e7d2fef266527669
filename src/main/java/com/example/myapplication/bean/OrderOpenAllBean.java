/*
 * Wraps a list of OrderOpenBean entries with a numeric code, a message and a time string. All of
 * them are filled only through the setters or a bean mapper.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

import java.util.List;

public class OrderOpenAllBean extends BaseBean {
    private int code;
    private String message;
    private String time;
    /**
     * The list is null until set, and getData returns the list itself.
     */
    private List<OrderOpenBean> data;

    public int getCode() {
        return code;
    }

    public List<OrderOpenBean> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getTime() {
        return time;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(List<OrderOpenBean> data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
