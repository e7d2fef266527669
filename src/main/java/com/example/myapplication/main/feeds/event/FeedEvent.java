package com.example.myapplication.main.feeds.event;

/**
 * Posted when an article is deleted: its id and type. Feed lists drop the matching article row.
 */
public class FeedEvent {
    private final String id;
    private final String type;

    public FeedEvent(String id, String type) {
        this.id = id;
        this.type = type;
    }

    public String getId() {
        return id;
    }
}
