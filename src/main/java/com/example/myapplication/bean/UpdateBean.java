/*
 * Wraps an UpdateAppBean payload with a numeric code and a message. All three are plain get/set
 * fields, and nothing links code to data, so callers must handle a null data themselves.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

/**
 * An update answer envelope.
 */
public class UpdateBean extends BaseBean {

    private int code;
    private String message;
    private UpdateAppBean data;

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

    public UpdateAppBean getData() {
        return data;
    }

    public void setData(UpdateAppBean data) {
        this.data = data;
    }
}
