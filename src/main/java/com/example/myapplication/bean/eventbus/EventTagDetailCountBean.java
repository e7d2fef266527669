package com.example.myapplication.bean.eventbus;

/** The post count and name of the tag page's feed. */
public class EventTagDetailCountBean {

    private String count;
    private String title;

    public EventTagDetailCountBean(String count, String title) {
        this.count = count;
        this.title = title;
    }

    public String getCount() {
        return count;
    }

    public String getTitle() {
        return title;
    }
}
