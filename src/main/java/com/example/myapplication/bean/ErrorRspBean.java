/*
 * Carries an int code and a message string. The two-argument constructor sets both at once; the
 * empty constructor leaves code at 0 and msg null for the setters to fill.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

/**
 * A failure code and message handed to the UI.
 */
public class ErrorRspBean extends BaseBean {

    private int code;
    private String msg;

    public ErrorRspBean() {
    }

    public ErrorRspBean(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
