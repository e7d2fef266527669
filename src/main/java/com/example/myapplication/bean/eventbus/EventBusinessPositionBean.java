/*
 * Wraps a list of PositionsBean, which has package visibility. The constructor and setter keep the
 * reference they are given. The no-argument constructor leaves the list null until
 * setPositionsBeans runs.
 */
package com.example.myapplication.bean.eventbus;

import com.example.myapplication.bean.PositionsBean;

import java.util.List;

public class EventBusinessPositionBean {
    List<PositionsBean> positionsBeans;

    public EventBusinessPositionBean() {
    }

    public EventBusinessPositionBean(List<PositionsBean> positionsBeans) {
        this.positionsBeans = positionsBeans;
    }

    public List<PositionsBean> getPositionsBeans() {
        return positionsBeans;
    }

    public void setPositionsBeans(List<PositionsBean> positionsBeans) {
        this.positionsBeans = positionsBeans;
    }
}
