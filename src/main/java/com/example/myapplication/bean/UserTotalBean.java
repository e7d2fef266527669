/*
 * Holds a trading account's totals as doubles read from JSON, plus currency details and a position
 * count. Four of the values also have Str getters, which pass the raw double through
 * NumberFormatter.formatWithTwoDecimals for display; the rest come back unformatted.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;
import com.calnotra.permit.util.NumberFormatter;

public class UserTotalBean extends BaseBean {

    /**
     * Amounts are plain doubles with no scale attached; currencyDecimals is stored separately, and
     * nothing in this class applies it to them.
     */
    private double cashAvailableForTrading;
    private double cashAvailableForWithdrawal;
    private double cashBalance;
    private double collateralAvailable;
    private String currency;
    /**
     * This value is only stored and returned; the Str getters always format to two decimals,
     * whatever it holds.
     */
    private int currencyDecimals;
    private int netPositionsCount;
    private double nonMarginPositionsValue;
    private double totalValue;
    private double unrealizedPositionsValue;

    public double getCashAvailableForTrading() {
        return cashAvailableForTrading;
    }
    /**
     * Formats to a fixed two decimal places through NumberFormatter; cashAvailableForWithdrawal,
     * cashBalance and collateralAvailable have no such variant, so callers must format those
     * themselves.
     */
    public String getCashAvailableForTradingStr() {
        return NumberFormatter.formatWithTwoDecimals(cashAvailableForTrading);
    }

    public double getCashAvailableForWithdrawal() {
        return cashAvailableForWithdrawal;
    }

    public double getCashBalance() {
        return cashBalance;
    }

    public double getCollateralAvailable() {
        return collateralAvailable;
    }

    public String getCurrency() {
        return currency;
    }

    public int getCurrencyDecimals() {
        return currencyDecimals;
    }

    public int getNetPositionsCount() {
        return netPositionsCount;
    }

    public double getNonMarginPositionsValue() {
        return nonMarginPositionsValue;
    }

    /**
     * Applies the same two-decimal formatting as the other Str getters, here to
     * nonMarginPositionsValue.
     */
    public String getNonMarginPositionsValueStr() {
        return NumberFormatter.formatWithTwoDecimals(nonMarginPositionsValue);
    }

    public double getTotalValue() {
        return totalValue;
    }
    /**
     * Formats totalValue to two decimals; getTotalValue still returns the unrounded double for
     * calculations.
     */
    public String getTotalValueStr() {
        return NumberFormatter.formatWithTwoDecimals(totalValue);
    }

    public double getUnrealizedPositionsValue() {
        return unrealizedPositionsValue;
    }
    /**
     * Formats unrealizedPositionsValue to two decimals; a missing JSON key leaves the field at
     * 0.0, which is formatted like any other value.
     */
    public String getUnrealizedPositionsValueStr() {
        return NumberFormatter.formatWithTwoDecimals(unrealizedPositionsValue);
    }

    public void setCashAvailableForTrading(double cashAvailableForTrading) {
        this.cashAvailableForTrading = cashAvailableForTrading;
    }

    public void setCashAvailableForWithdrawal(double cashAvailableForWithdrawal) {
        this.cashAvailableForWithdrawal = cashAvailableForWithdrawal;
    }

    public void setCashBalance(double cashBalance) {
        this.cashBalance = cashBalance;
    }

    public void setCollateralAvailable(double collateralAvailable) {
        this.collateralAvailable = collateralAvailable;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setCurrencyDecimals(int currencyDecimals) {
        this.currencyDecimals = currencyDecimals;
    }

    public void setNetPositionsCount(int netPositionsCount) {
        this.netPositionsCount = netPositionsCount;
    }

    public void setNonMarginPositionsValue(double nonMarginPositionsValue) {
        this.nonMarginPositionsValue = nonMarginPositionsValue;
    }

    public void setTotalValue(double totalValue) {
        this.totalValue = totalValue;
    }

    public void setUnrealizedPositionsValue(double unrealizedPositionsValue) {
        this.unrealizedPositionsValue = unrealizedPositionsValue;
    }
}
