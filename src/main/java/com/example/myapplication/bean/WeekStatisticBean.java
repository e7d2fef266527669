/*
 * Holds a user's weekly figures as strings, either filled by JSON binding through the no-argument
 * constructor or built directly with the four-argument one.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

public class WeekStatisticBean extends BaseBean {

    /**
     * "award"	string
     * 奖金
     * "profit"	string
     * 收益
     * "rank"	string
     * 排名
     * "weeklyTradedCount"	string
     * 周交易数量
     * "weeklyTradedSuccessRatio"	string
     * 周交易成功率
     */
    private String award;
    private String profit;
    private String weeklyTradedSuccessRatio;
    private String weeklyTradedCount;
    private String rank;

    /**
     * Declared explicitly because the four-argument constructor removes Java's implicit default
     * constructor, which bean binders such as Jackson usually need.
     */
    public WeekStatisticBean(){
    }

    /**
     * Leaves award null; the arguments follow field order, ratio before count, so ("12.5", "0.6",
     * "8", "3") sets profit 12.5, ratio 0.6, count 8 and rank 3.
     */
    public WeekStatisticBean(String profit, String weeklyTradedSuccessRatio, String weeklyTradedCount, String rank){
        this.profit = profit;
        this.weeklyTradedSuccessRatio = weeklyTradedSuccessRatio;
        this.weeklyTradedCount = weeklyTradedCount;
        this.rank = rank;
    }


    public String getAward() {
        return award;
    }

    public String getProfit() {
        return profit;
    }

    public String getRank() {
        return rank;
    }

    public String getWeeklyTradedCount() {
        return weeklyTradedCount;
    }

    public String getWeeklyTradedSuccessRatio() {
        return weeklyTradedSuccessRatio;
    }

    public void setAward(String award) {
        this.award = award;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public void setWeeklyTradedCount(String weeklyTradedCount) {
        this.weeklyTradedCount = weeklyTradedCount;
    }

    public void setWeeklyTradedSuccessRatio(String weeklyTradedSuccessRatio) {
        this.weeklyTradedSuccessRatio = weeklyTradedSuccessRatio;
    }
}
