package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

/**
 * The home feed envelope.
 */
public class HomeDynamicBean extends BaseBean {

    private String timestamp;
    private DynamicAllBean data;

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
