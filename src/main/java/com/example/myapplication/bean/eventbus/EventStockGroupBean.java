/*
 * Pairs a StockGroupBean with an int type that is meant to name an action.
 */
package com.example.myapplication.bean.eventbus;

import com.example.myapplication.bean.StockGroupBean;

public class EventStockGroupBean {
    private StockGroupBean groupBean;
    private int type;
    /**
     * The two type codes declared here are 1 for Update and 2 for Del. The constructor and setType
     * accept any int, so a value such as 0 or 3 is stored without complaint.
     */
    public static final int Update = 1;
    public static final int Del = 2;


    public EventStockGroupBean(int type, StockGroupBean bean) {
        this.type = type;
        this.groupBean = bean;
    }

    public StockGroupBean getGroupBean() {
        return groupBean;
    }

    public int getType() {
        return type;
    }

    public void setGroupBean(StockGroupBean groupBean) {
        this.groupBean = groupBean;
    }

    public void setType(int type) {
        this.type = type;
    }
}
