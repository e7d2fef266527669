package com.example.myapplication.bean.eventbus;

/** A quote-socket message: its command code and its JSON body. */
public class EventWSBean {

    private int code;
    private String content;

    public EventWSBean(int code, String content) {
        this.code = code;
        this.content = content;
    }

    public int getCode() {
        return code;
    }

    public String getContent() {
        return content;
    }
}
