package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

/**
 * The whole topic reply: code (4001 = no such topic), message, server time and the topic.
 */
public class TopicTagDetailAllBean extends BaseBean {
    private int code;
    private String message;
    private String timestamp;
    private TopicTagDetailBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public TopicTagDetailBean getData() {
        return data;
    }
}
