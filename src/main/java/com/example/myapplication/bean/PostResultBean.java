package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

/**
 * Reply to publishing or forwarding a post: code 0 on success, else message says why.
 */
public class PostResultBean extends BaseBean {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
