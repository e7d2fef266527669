package com.example.myapplication.bean.eventbus;

/**
 * Event posted with a code (the callers post 1); receivers act on its type.
 */
public class BaseEventMessage {
    private final int code;

    public BaseEventMessage(int code) {
        this.code = code;
    }
}
