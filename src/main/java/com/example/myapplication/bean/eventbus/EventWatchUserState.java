/*
 * Event payload pairing a user id with a watched flag. The constructor sets both, and public
 * setters can change either one later on the same instance.
 */
package com.example.myapplication.bean.eventbus;

public class EventWatchUserState {

    private String userId;
    /**
     * The false default never shows, because the only constructor always overwrites it.
     */
    private boolean watched=false;

    public EventWatchUserState(String userId, boolean watched) {
        this.userId = userId;
        this.watched = watched;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isWatched() {
        return watched;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setWatched(boolean watched) {
        this.watched = watched;
    }
}
