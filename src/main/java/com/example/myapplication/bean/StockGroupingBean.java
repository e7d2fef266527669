/*
 * Holds one group's id, name and an included flag; only the flag can be changed from outside.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

/**
 * One watchlist group and whether it holds a given stock.
 */
public class StockGroupingBean extends BaseBean {
    private int groupId;
    private String groupName;
    private boolean isIncluded;

    public int getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    /**
     * Reads the isIncluded field; setIsIncluded is its only writer.
     */
    public boolean isIsIncluded() {
        return isIncluded;
    }

    public void setIsIncluded(boolean isIncluded) {
        this.isIncluded = isIncluded;
    }
}
