/*
 * Holds a check-in result: a continues count, a gift flag, a coin amount kept as a string and the
 * awarded items. It also has two fields set on the client, isClickSignIn and pageFrom. getType
 * turns isClickSignIn into the code string "0" or "1".
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

import java.util.List;

public class ClockInCompleteBean extends BaseBean {
    private int continues;
    private boolean hasGift;
    private String coinNum;
    private List<ClockInAwardItemBean> awards;
    /**
     * Not annotated, so Jackson derives the name clickSignIn from isClickSignIn() and
     * setClickSignIn().
     */
    private boolean isClickSignIn;
    private String pageFrom;

    public String getPageFrom() {
        return pageFrom;
    }

    public void setPageFrom(String pageFrom) {
        this.pageFrom = pageFrom;
    }

    public boolean isClickSignIn() {
        return isClickSignIn;
    }

    public void setClickSignIn(boolean clickSignIn) {
        isClickSignIn = clickSignIn;
    }

    public boolean isHasGift() {
        return hasGift;
    }

    public int getContinues() {
        return continues;
    }

    public String getCoinNum() {
        return coinNum;
    }

    public List<ClockInAwardItemBean> getAwards() {
        return awards;
    }

    /**
     * type 当前类型0：主动签到 1：自动签到
     */
    public String getType() {
        // Derived on each call and has no backing field. After setClickSignIn(true) this returns
        // "0"; with false, the default, it returns "1".
        if (isClickSignIn()) {
            return "0";
        } else {
            return "1";
        }
    }

    public void setAwards(List<ClockInAwardItemBean> awards) {
        this.awards = awards;
    }

    public void setCoinNum(String coinNum) {
        this.coinNum = coinNum;
    }

    public void setContinues(int continues) {
        this.continues = continues;
    }

    public void setHasGift(boolean hasGift) {
        this.hasGift = hasGift;
    }
}
