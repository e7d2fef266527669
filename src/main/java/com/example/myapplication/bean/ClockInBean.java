/*
 * Gathers a check-in state: the user's coin count, a CurrentBean for the current entry and the
 * list of ClockInAwardsBean entries. Each is exposed through a plain getter and setter.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

import java.util.List;

public class ClockInBean extends BaseBean {
    private int userCoinNum;
    private CurrentBean current;
    private List<ClockInAwardsBean> awards;

    public List<ClockInAwardsBean> getAwards() {
        return awards;
    }

    public CurrentBean getCurrent() {
        return current;
    }

    public int getUserCoinNum() {
        return userCoinNum;
    }

    public void setAwards(List<ClockInAwardsBean> awards) {
        this.awards = awards;
    }

    public void setCurrent(CurrentBean current) {
        this.current = current;
    }

    public void setUserCoinNum(int userCoinNum) {
        this.userCoinNum = userCoinNum;
    }
}
