/*
 * Holds one position: amount, average open price, market price and value, profit or loss, a
 * conversion rate, a status string, a market-open flag and a StockSymbolBean. Market value and
 * profit or loss each also have a base-currency field. Every value is stored as given and none is
 * computed from the others. marketValue is not checked against amount and marketPrice, and the
 * base-currency fields are not derived from conversionRate.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

public class PositionsBean extends BaseBean {
    private double amount;
    private double averageOpenPrice;
    /**
     * The rate is kept only as data. This class never multiplies or divides by it.
     */
    private double conversionRate;
    /**
     * This is a primitive boolean, so it reads false when never set.
     */
    private boolean marketOpen;
    private double marketPrice;
    private double marketValue;
    private double marketValueInBaseCurrency;
    /**
     * The sign is kept as received, and nothing here clamps or rounds it.
     */
    private double profitLoss;
    private double profitLossInBaseCurrency;
    private String status;
    /**
     * This is null until set, so callers reading symbol details need a null check.
     */
    private StockSymbolBean stockSymbol;

    public double getAmount() {
        return amount;
    }

    public double getAverageOpenPrice() {
        return averageOpenPrice;
    }

    public double getConversionRate() {
        return conversionRate;
    }

    public double getMarketPrice() {
        return marketPrice;
    }

    public double getMarketValue() {
        return marketValue;
    }

    public double getMarketValueInBaseCurrency() {
        return marketValueInBaseCurrency;
    }

    public double getProfitLoss() {
        return profitLoss;
    }

    public double getProfitLossInBaseCurrency() {
        return profitLossInBaseCurrency;
    }

    public String getStatus() {
        return status;
    }

    public StockSymbolBean getStockSymbol() {
        return stockSymbol;
    }

    public boolean isMarketOpen() {
        return marketOpen;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setAverageOpenPrice(double averageOpenPrice) {
        this.averageOpenPrice = averageOpenPrice;
    }

    public void setConversionRate(double conversionRate) {
        this.conversionRate = conversionRate;
    }

    public void setMarketOpen(boolean marketOpen) {
        this.marketOpen = marketOpen;
    }

    public void setMarketPrice(double marketPrice) {
        this.marketPrice = marketPrice;
    }

    public void setMarketValue(double marketValue) {
        this.marketValue = marketValue;
    }

    public void setMarketValueInBaseCurrency(double marketValueInBaseCurrency) {
        this.marketValueInBaseCurrency = marketValueInBaseCurrency;
    }

    public void setProfitLoss(double profitLoss) {
        this.profitLoss = profitLoss;
    }

    public void setProfitLossInBaseCurrency(double profitLossInBaseCurrency) {
        this.profitLossInBaseCurrency = profitLossInBaseCurrency;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStockSymbol(StockSymbolBean stockSymbol) {
        this.stockSymbol = stockSymbol;
    }
}
