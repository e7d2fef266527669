package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

/**
 * An instrument: code, name, symbol and currency.
 */
public class StockSymbolBean extends BaseBean {

    private String code;
    private String name;
    private String symbol;
    private String currency;

    public StockSymbolBean() {
    }

    public StockSymbolBean(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
