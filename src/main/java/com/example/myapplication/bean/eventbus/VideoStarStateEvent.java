/*
 * Carries one public boolean, starState, which stays false under the no-argument constructor.
 */
package com.example.myapplication.bean.eventbus;

public class VideoStarStateEvent {

    public boolean starState;

    public VideoStarStateEvent() {
    }

    public VideoStarStateEvent(boolean starState) {
        this.starState = starState;
    }
}
