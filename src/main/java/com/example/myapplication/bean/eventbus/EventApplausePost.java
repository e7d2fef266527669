/*
 * Carries one DynamicBean as an event payload. getDynamicBean returns the same reference the
 * constructor received.
 */
package com.example.myapplication.bean.eventbus;

import com.example.myapplication.bean.DynamicBean;

/** A feed item whose like state changed. */
public class EventApplausePost {

    private DynamicBean dynamicBean;

    public EventApplausePost(DynamicBean dynamicBean) {
        this.dynamicBean = dynamicBean;
    }

    public DynamicBean getDynamicBean() {
        return dynamicBean;
    }
}
