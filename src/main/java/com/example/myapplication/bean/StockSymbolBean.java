/*
 * Describes one instrument by code, symbol, name, currency and decimal count; symbol and decimals
 * have no setters, so outside code can only read them.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

/**
 * The instrument of an order or position: code, symbol, name, price currency and decimals.
 */
public class StockSymbolBean extends BaseBean {
    private String code;
    private String symbol;
    private String name;
    private String currency;
    private int decimals;

    public StockSymbolBean() {
    }

    /**
     * Sets only code and name; symbol and currency stay null and decimals stays 0.
     */
    public StockSymbolBean(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * Returns 0 when never filled, as after the two-argument constructor.
     */
    public int getDecimals() {
        return decimals;
    }
}
