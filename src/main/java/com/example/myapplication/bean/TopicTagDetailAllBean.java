package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

/**
 * The topic header envelope.
 */
public class TopicTagDetailAllBean extends BaseBean {

    private int code;
    private String message;
    private String timestamp;
    private TopicTagDetailBean data;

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

    public TopicTagDetailBean getData() {
        return data;
    }

    public void setData(TopicTagDetailBean data) {
        this.data = data;
    }
}
