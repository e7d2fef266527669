/*
 * Holds three coin counts for a user (increase, remaining and total) as plain ints; the setters
 * store values unchanged and nothing relates the three. UserBean keeps one as its coin info.
 */
package com.calnotra.permit.bean;

import com.calnotra.commonlib.Bean.BaseBean;

public class CoinInfoBean extends BaseBean {

    private int increaseCoin;
    private int remainCoin;
    private int totalCoin;

    public int getIncreaseCoin() {
        return increaseCoin;
    }

    public int getRemainCoin() {
        return remainCoin;
    }

    public int getTotalCoin() {
        return totalCoin;
    }

    public void setIncreaseCoin(int increaseCoin) {
        this.increaseCoin = increaseCoin;
    }

    public void setRemainCoin(int remainCoin) {
        this.remainCoin = remainCoin;
    }

    public void setTotalCoin(int totalCoin) {
        this.totalCoin = totalCoin;
    }
}
