/*
 * Pairs a stock code string with a numeric stock id; the int id reads 0 until set.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

public class GetStockBean extends BaseBean {
    private String stockCode;
    private int stockId;

    public String getStockCode() {
        return stockCode;
    }

    public int getStockId() {
        return stockId;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public void setStockId(int stockId) {
        this.stockId = stockId;
    }
}
