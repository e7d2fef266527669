/*
 * Mutable record of one stock reference inserted into edited text, built the same way as the
 * @-user record. It holds the inserted string, the stock's code and name, the text after the
 * change, its span and a position. Setters store values as given and check nothing.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

public class AddStockBean extends BaseBean {

    private String stockValue;//添加stock
    private String stockCode;
    private String stockName;
    private String stockSourceValue;//记录修改后内容
    /**
     * Start and end stay 0 until set, and no code here keeps startIndex at or below endIndex or
     * within stockSourceValue.
     */
    private int startIndex;//stock开始位置
    private int endIndex;//stock结束位置
    private int position;

    public int getEndIndex() {
        return endIndex;
    }

    public int getPosition() {
        return position;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public String getStockCode() {
        return stockCode;
    }

    public String getStockName() {
        return stockName;
    }

    public String getStockSourceValue() {
        return stockSourceValue;
    }

    public String getStockValue() {
        return stockValue;
    }

    public void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public void setStockSourceValue(String stockSourceValue) {
        this.stockSourceValue = stockSourceValue;
    }

    public void setStockValue(String stockValue) {
        this.stockValue = stockValue;
    }
}
