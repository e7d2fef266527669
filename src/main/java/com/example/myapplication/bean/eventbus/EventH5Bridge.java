package com.example.myapplication.bean.eventbus;

/** A message to hand back to the open H5 page. */
public class EventH5Bridge {

    private String msg;

    public EventH5Bridge(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
