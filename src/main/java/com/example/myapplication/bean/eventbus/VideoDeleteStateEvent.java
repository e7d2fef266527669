package com.example.myapplication.bean.eventbus;

/** A video was deleted; lists drop the item with this id. */
public class VideoDeleteStateEvent {

    private String videoId;

    public VideoDeleteStateEvent(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoId() {
        return videoId;
    }
}
