package com.example.myapplication.bean.eventbus;

/** A clock tick from the time-change receiver, with the kind of tick. */
public class EventTimeChangeReceiverBean {

    private String type;

    public EventTimeChangeReceiverBean(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
