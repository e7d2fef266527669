/*
 * Holds one week's ranking as read from JSON: a prize pool string, the start and end times, and
 * the list of UserWeekRankInfoBean entries.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

import java.util.List;

public class WeekListBean  extends BaseBean {

    /**
     * currentPrizePool	string
     * 奖池大小
     * endTime
     * 结束时间
     * startTime
     * 开始时间
     * userWeekRankInfoDTOList	[...]
     * 排名相关数据
     */
    private String currentPrizePool    ;
    /**
     * endTime and startTime stay raw strings; nothing here parses them, so their format and time
     * zone are whatever the JSON sends.
     */
    private String endTime    ;
    private String startTime    ;
    /**
     * Kept in the order received, and null when the key is absent; getUserWeekRankInfoDTOList
     * returns the list itself, not a copy.
     */
    private List<UserWeekRankInfoBean> userWeekRankInfoDTOList    ;


    public String getCurrentPrizePool() {
        return currentPrizePool;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public List<UserWeekRankInfoBean> getUserWeekRankInfoDTOList() {
        return userWeekRankInfoDTOList;
    }

    public void setCurrentPrizePool(String currentPrizePool) {
        this.currentPrizePool = currentPrizePool;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setUserWeekRankInfoDTOList(List<UserWeekRankInfoBean> userWeekRankInfoDTOList) {
        this.userWeekRankInfoDTOList = userWeekRankInfoDTOList;
    }
}
