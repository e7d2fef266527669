/*
 * Pairs a group id and name with a list of stock strings.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

import java.util.List;

public class StockGroupSearchBean extends BaseBean {

    private int id;
    private String name;
    /**
     * Package-private and null until set; getStockList returns this same list rather than a copy,
     * so changes made through it alter the bean.
     */
    List<String> stockList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getStockList() {
        return stockList;
    }

    public void setStockList(List<String> stockList) {
        this.stockList = stockList;
    }

}
