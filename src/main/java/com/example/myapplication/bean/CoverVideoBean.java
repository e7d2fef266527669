/*
 * Pairs an id, a title and a singleTag string with a nested StockBean, all held behind getters and
 * setters.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

public class CoverVideoBean extends BaseBean {
    private String id;
    private String singleTag;
    /**
     * The setter stores the StockBean reference it is given, so changes made through either
     * reference show in both; null until set.
     */
    private StockBean stockBean;
    private String title;

    public String getId() {
        return id;
    }

    public String getSingleTag() {
        return singleTag;
    }

    public StockBean getStockBean() {
        return stockBean;
    }

    public String getTitle() {
        return title;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSingleTag(String singleTag) {
        this.singleTag = singleTag;
    }

    public void setStockBean(StockBean stockBean) {
        this.stockBean = stockBean;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
