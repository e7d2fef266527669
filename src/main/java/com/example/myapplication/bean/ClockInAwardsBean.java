/*
 * Represents one entry in the award list that ClockInBean holds. Each entry has two task-name
 * strings (cnTaskName, enTaskName), a coin count, an index, a gift flag and the
 * ClockInAwardItemBean items it carries.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

import java.util.List;

public class ClockInAwardsBean extends BaseBean {
    private String cnTaskName;
    private int coinNum;
    private int index;
    private boolean hasGift;
    private String enTaskName;
    private List<ClockInAwardItemBean> userAwardItems;

    /**
     * A public field with no accessors, so callers read and change it directly. Each new instance
     * starts at false until something sets it.
     */
    public boolean signed = false;

    public String getCnTaskName() {
        return cnTaskName;
    }

    public int getCoinNum() {
        return coinNum;
    }

    public String getEnTaskName() {
        return enTaskName;
    }

    public int getIndex() {
        return index;
    }

    public boolean isHasGift() {
        return hasGift;
    }

    public List<ClockInAwardItemBean> getUserAwardItems() {
        return userAwardItems;
    }

    public void setCnTaskName(String cnTaskName) {
        this.cnTaskName = cnTaskName;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public void setEnTaskName(String enTaskName) {
        this.enTaskName = enTaskName;
    }

    public void setHasGift(boolean hasGift) {
        this.hasGift = hasGift;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setUserAwardItems(List<ClockInAwardItemBean> userAwardItems) {
        this.userAwardItems = userAwardItems;
    }
}
