package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

/**
 * The whole home feed reply: server time and one page of feed items.
 */
public class HomeDynamicBean extends BaseBean {
    private String timestamp;
    private DynamicAllBean data;

    public String getTimestamp() {
        return timestamp;
    }

    public DynamicAllBean getData() {
        return data;
    }
}
