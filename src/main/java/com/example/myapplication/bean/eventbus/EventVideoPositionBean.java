/*
 * Exposes resourceId and seekPosition as public mutable fields. The constructor takes resourceId
 * first. The no-argument form leaves them null and 0.
 */
package com.example.myapplication.bean.eventbus;

public class EventVideoPositionBean {
    public int seekPosition;
    public String resourceId;

    public EventVideoPositionBean() {
    }

    public EventVideoPositionBean(String resourceId, int seekPosition) {
        this.resourceId = resourceId;
        this.seekPosition = seekPosition;
    }
}
