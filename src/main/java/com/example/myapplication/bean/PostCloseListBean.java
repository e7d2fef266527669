/*
 * Holds one trade entry with plain get/set pairs and no checks or derived values. Most numbers are
 * kept as strings (profit, price, cost, market value, traded price and traded quantity), so
 * formatting and arithmetic happen in callers; profitPercent is a boxed Double and quantity a
 * primitive int. Nothing keeps these fields consistent with each other, such as profit matching
 * price and cost.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

/**
 * A position or closed trade that can be attached to a post.
 */
public class PostCloseListBean extends BaseBean {

    private String id;
    private String symbol;
    private String stockName;
    /**
     * A boxed Double that can be null; passing getProfitPercent() where a double is expected
     * unboxes it and throws NullPointerException when unset.
     */
    private Double profitPercent;
    private String profit;
    private String price;
    private String costPrice;
    private String marketValue;
    private String tradedPrice;
    /**
     * A primitive int reads 0 when unset, while tradedQuantity is a String that reads null, so the
     * two quantity fields report "missing" differently.
     */
    private int quantity;
    private String tradedQuantity;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public Double getProfitPercent() {
        return profitPercent;
    }

    public void setProfitPercent(Double profitPercent) {
        this.profitPercent = profitPercent;
    }

    public String getProfit() {
        return profit;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCostPrice() {
        return costPrice;
    }

    public void setCostPrice(String costPrice) {
        this.costPrice = costPrice;
    }

    public String getMarketValue() {
        return marketValue;
    }

    public void setMarketValue(String marketValue) {
        this.marketValue = marketValue;
    }

    public String getTradedPrice() {
        return tradedPrice;
    }

    public void setTradedPrice(String tradedPrice) {
        this.tradedPrice = tradedPrice;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getTradedQuantity() {
        return tradedQuantity;
    }

    public void setTradedQuantity(String tradedQuantity) {
        this.tradedQuantity = tradedQuantity;
    }
}
