/*
 * Groups one market's positions with its currency, a market-open flag, and totals for profit or
 * loss, open cost and positions value. Two getters give text forms of profitLoss and
 * totalPositionsValue through NumberFormatter.formatWithTwoDecimals. The text is formatted on each
 * call from the current field value, so a later setter call shows up in the next string.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;
import com.calnotra.permit.util.NumberFormatter;

import java.util.List;

public class PositionsMktBean extends BaseBean {
    private String currency;
    private String market;
    private boolean marketOpen;
    /**
     * The list is null until set, and the getter returns the list itself rather than a copy.
     */
    private List<PositionsBean> positions;
    private double profitLoss;
    private double profitLossInBaseCurrency;
    private double totalOpenCost;
    private double totalPositionsValue;

    public String getCurrency() {
        return currency;
    }

    public String getMarket() {
        return market;
    }

    public List<PositionsBean> getPositions() {
        return positions;
    }

    public double getProfitLoss() {
        return profitLoss;
    }

    public double getProfitLossInBaseCurrency() {
        return profitLossInBaseCurrency;
    }

    /**
     * This formats profitLoss, not profitLossInBaseCurrency. A caller who wants the base-currency
     * figure as text must format it separately.
     */
    public String getProfitLossStr() {
        return NumberFormatter.formatWithTwoDecimals(profitLoss);
    }

    public double getTotalOpenCost() {
        return totalOpenCost;
    }

    public double getTotalPositionsValue() {
        return totalPositionsValue;
    }

    public String getTotalPositionsValueStr() {
        return NumberFormatter.formatWithTwoDecimals(totalPositionsValue);
    }

    public boolean isMarketOpen() {
        return marketOpen;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public void setMarketOpen(boolean marketOpen) {
        this.marketOpen = marketOpen;
    }

    public void setPositions(List<PositionsBean> positions) {
        this.positions = positions;
    }

    public void setProfitLoss(double profitLoss) {
        this.profitLoss = profitLoss;
    }

    public void setProfitLossInBaseCurrency(double profitLossInBaseCurrency) {
        this.profitLossInBaseCurrency = profitLossInBaseCurrency;
    }

    public void setTotalOpenCost(double totalOpenCost) {
        this.totalOpenCost = totalOpenCost;
    }

    public void setTotalPositionsValue(double totalPositionsValue) {
        this.totalPositionsValue = totalPositionsValue;
    }
}
