package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

/**
 * The answer to a post action.
 */
public class PostResultBean extends BaseBean {

    private int code;
    private String message;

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
}
