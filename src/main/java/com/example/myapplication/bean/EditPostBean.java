package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

/**
 * Reply to editing a post or article: code 0 on success, the edited id and the server time.
 */
public class EditPostBean extends BaseBean {
    private int code;
    private String message;
    private String timestamp;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String id;

        public String getId() {
            return id;
        }
    }
}
