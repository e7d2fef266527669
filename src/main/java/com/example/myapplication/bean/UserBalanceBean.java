/*
 * Holds an account balance summary as four strings read from JSON, matching the sample below;
 * every member is a plain getter or setter, so the values stay exactly as received.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

/**
 *
 *{
 *   "available": "string", //账户余额
 *   "expanseToday": "string",
 *   "incomeToday": "string",
 *   "nextClearingAt": "string" //最近清算时间
 *  }
 */
public class UserBalanceBean extends BaseBean {

    /**
     * No getter parses or formats these values, so callers must convert them before any
     * arithmetic, or before comparing them as amounts or times.
     */
    private String  available ;
    private String  expanseToday ;
    private String  incomeToday ;
    private String  nextClearingAt ;

    public String getAvailable() {
        return available;
    }

    public String getExpanseToday() {
        return expanseToday;
    }

    public String getIncomeToday() {
        return incomeToday;
    }

    public String getNextClearingAt() {
        return nextClearingAt;
    }

    public void setAvailable(String available) {
        this.available = available;
    }

    public void setExpanseToday(String expanseToday) {
        this.expanseToday = expanseToday;
    }

    public void setIncomeToday(String incomeToday) {
        this.incomeToday = incomeToday;
    }

    public void setNextClearingAt(String nextClearingAt) {
        this.nextClearingAt = nextClearingAt;
    }
}
