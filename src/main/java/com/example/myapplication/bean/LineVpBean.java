/*
 * Holds a price series as parallel lists plus summary values: listData carries float prices, times
 * the matching time strings, and allPoint a point count kept apart from either list's size. Every
 * field is a plain get/set with no checks, so the two lists can differ in length and callers must
 * not index one by the other's size without checking.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;
import java.util.List;

/**
 * A trade snapshot's price line: prices, times, point count and reference prices.
 */
public class LineVpBean extends BaseBean {

    /**
     * List<Float> boxes each price, so an element may be null, and unboxing it to float throws
     * NullPointerException.
     */
    private List<Float> listData;
    private List<String> times;
    private int allPoint;
    private String closePrice;
    private String closeTime;
    private String averagePrice;

    public List<Float> getListData() {
        return listData;
    }

    public void setListData(List<Float> listData) {
        this.listData = listData;
    }

    public List<String> getTimes() {
        return times;
    }

    public void setTimes(List<String> times) {
        this.times = times;
    }

    public int getAllPoint() {
        return allPoint;
    }

    public void setAllPoint(int allPoint) {
        this.allPoint = allPoint;
    }

    public String getClosePrice() {
        return closePrice;
    }

    public void setClosePrice(String closePrice) {
        this.closePrice = closePrice;
    }

    public String getCloseTime() {
        return closeTime;
    }

    public void setCloseTime(String closeTime) {
        this.closeTime = closeTime;
    }

    public String getAveragePrice() {
        return averagePrice;
    }

    public void setAveragePrice(String averagePrice) {
        this.averagePrice = averagePrice;
    }
}
