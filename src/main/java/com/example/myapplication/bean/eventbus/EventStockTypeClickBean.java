/*
 * Wraps one StockGroupBean that is set by the constructor and can be swapped through the setter.
 * The reference is stored as given and is never checked for null.
 */
package com.example.myapplication.bean.eventbus;

import com.example.myapplication.bean.StockGroupBean;

public class EventStockTypeClickBean {

    private StockGroupBean stockTypeBean;

    public EventStockTypeClickBean(StockGroupBean stockTypeBean) {
        this.stockTypeBean = stockTypeBean;
    }

    public StockGroupBean getStockTypeBean() {
        return stockTypeBean;
    }

    public void setStockTypeBean(StockGroupBean stockTypeBean) {
        this.stockTypeBean = stockTypeBean;
    }
}
