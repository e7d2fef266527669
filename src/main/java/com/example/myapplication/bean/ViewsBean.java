/*
 * Holds a profit figure, a reward string, a symbol list and a nested UserLikeBean, all read from
 * JSON.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

import java.util.List;

public class ViewsBean  extends BaseBean {
    /**
     * profits	number(double)
     * 收益率
     * reward	string
     * 奖励等级
     * symbols	[...]
     * 关注标的
     * user	{...}
     * 用户信息
     */
    private double profits    ;
    private String reward    ;
    private List<String> symbols    ;
    private UserLikeBean user    ;

    /**
     * Scales the value on read, while setProfits stores it as given: setting 0.125 reads back as
     * 12.5, and passing getProfits back into setProfits multiplies by 100 a second time.
     */
    public double getProfits() {
        return profits *100;
    }

    public String getReward() {
        return reward;
    }

    public List<String> getSymbols() {
        return symbols;
    }

    public UserLikeBean getUser() {
        return user;
    }

    public void setProfits(double profits) {
        this.profits = profits;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public void setSymbols(List<String> symbols) {
        this.symbols = symbols;
    }

    public void setUser(UserLikeBean user) {
        this.user = user;
    }
}
