package com.example.myapplication.bean.eventbus;

/** A message to hand back to the open H5 page. */
public class EventH5Bridge {

    private Object msg;

    public EventH5Bridge(Object msg) {
        this.msg = msg;
    }

    public Object getMsg() {
        return msg;
    }
}
