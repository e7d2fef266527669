/*
 * Holds one user's entry in a weekly ranking read from JSON, and WeekListBean collects these
 * entries in a list. The ranked user's profile arrives as a nested UserLikeBean, next to the
 * award, profit and rank values.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

import java.util.List;

public class UserWeekRankInfoBean extends BaseBean {

    /**
     * "award"	number(double)
     * 排名奖励
     * "profit"	number(double)
     * 收益
     * "rank"	integer
     * 排名
     * "symbols"	[...]
     * 关注标的
     * "tradingAccount"	string
     * 交易账户
     * "userId"	string
     * 用户id
     * "userSummary"	{...}
     * 排名用户信息
     */
    private double award    ;
    /**
     * profit, like award above, is a double and rank below is an int, so a missing key reads as
     * zero rather than null.
     */
    private double profit    ;
    private int rank    ;
    private List<String> symbols    ;
    private String tradingAccount    ;
    private String userId    ;
    /**
     * This is a nested UserLikeBean, so its portrait goes through that class's URL resolution; the
     * userId here and the summary's own userId are separate fields.
     */
    private UserLikeBean userSummary    ;

    public double getAward() {
        return award;
    }

    public double getProfit() {
        return profit;
    }

    public int getRank() {
        return rank;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<String> getSymbols() {
        return symbols;
    }

    public String getTradingAccount() {
        return tradingAccount;
    }

    public String getUserId() {
        return userId;
    }

    public UserLikeBean getUserSummary() {
        return userSummary;
    }

    public void setAward(double award) {
        this.award = award;
    }

    public void setProfit(double profit) {
        this.profit = profit;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setSymbols(List<String> symbols) {
        this.symbols = symbols;
    }

    public void setTradingAccount(String tradingAccount) {
        this.tradingAccount = tradingAccount;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserSummary(UserLikeBean userSummary) {
        this.userSummary = userSummary;
    }
}
