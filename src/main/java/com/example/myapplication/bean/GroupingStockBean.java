/*
 * Links one stock to the list of groups it belongs to. It implements Serializable directly instead
 * of extending BaseBean, so serializing it succeeds only if StockBean and StockGroupBean are
 * serializable too, otherwise a NotSerializableException is thrown.
 */
package com.example.myapplication.bean;

import java.io.Serializable;
import java.util.List;

public class GroupingStockBean implements Serializable {
    private StockBean stockBean;
    private List<StockGroupBean> mGroupList;

    public StockBean getStockBean() {
        return stockBean;
    }

    /**
     * The getter and setter keep the "m" prefix, so bean-style tools see the property as
     * "mGroupList".
     */
    public List<StockGroupBean> getmGroupList() {
        return mGroupList;
    }

    public void setStockBean(StockBean stockBean) {
        this.stockBean = stockBean;
    }

    public void setmGroupList(List<StockGroupBean> mGroupList) {
        this.mGroupList = mGroupList;
    }
}
