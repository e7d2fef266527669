/*
 * Wraps a single DynamicBean with a timestamp kept as a String, so any parsing into a time value
 * happens outside this class; both are null until set.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

public class DynamicAllDetailBean extends BaseBean {
    private DynamicBean data;
    private String timestamp;

    public DynamicBean getData() {
        return data;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setData(DynamicBean data) {
        this.data = data;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
