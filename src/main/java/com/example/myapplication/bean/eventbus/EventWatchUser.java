/*
 * Pairs a String userId with an int watchNumber. Both are set by the single constructor and can be
 * changed through setters. Neither value is validated.
 */
package com.example.myapplication.bean.eventbus;

public class EventWatchUser {

    private String userId;
    private int watchNumber;

    public EventWatchUser(String userId, int watchNumber) {
        this.userId = userId;
        this.watchNumber = watchNumber;
    }

    public String getUserId() {
        return userId;
    }

    public int getWatchNumber() {
        return watchNumber;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setWatchNumber(int watchNumber) {
        this.watchNumber = watchNumber;
    }
}
