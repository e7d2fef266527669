/*
 * Read-only holder of trading rules: with no setters or constructor, code in this class never
 * assigns its fields, so unset ones read null, 0 or 0.0.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

import java.util.List;

/**
 * Trading rules of an instrument: currencies, lot size, decimals and price ticks.
 */
public class InstrumentSymbolBean extends BaseBean {
    private String priceCurrency;
    private String currencyCode;
    private int orderDecimals;
    private int decimals;
    private double lotSize;
    private double tickSize;
    /**
     * Null when not filled; getTickSizeScheme hands back this same list reference, so changes made
     * through it show here.
     */
    private List<TickSizeSchemeBean> tickSizeScheme;

    public String getPriceCurrency() {
        return priceCurrency;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public int getOrderDecimals() {
        return orderDecimals;
    }

    public int getDecimals() {
        return decimals;
    }

    public double getLotSize() {
        return lotSize;
    }

    public double getTickSize() {
        return tickSize;
    }

    public List<TickSizeSchemeBean> getTickSizeScheme() {
        return tickSizeScheme;
    }
}
