/*
 * Wraps a response with an int code, a message string, a timestamp kept as a string and a nested
 * data object carrying the new comment's id. Reading the id takes getData().getId(), and getData
 * may return null, so check it first.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

/**
 * The answer to posting a comment: code, message, timestamp and the new id.
 */
public class PostCommentBean extends BaseBean {

    /**
     * A primitive int, so an unset code reads 0.
     */
    private int code;
    private String message;
    private String timestamp;
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The new comment.
     */
    public static class DataBean extends BaseBean {

        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
