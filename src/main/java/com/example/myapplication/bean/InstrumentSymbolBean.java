package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;
import java.util.List;

/**
 * Trading details of an instrument.
 */
public class InstrumentSymbolBean extends BaseBean {

    private String priceCurrency;
    private String currencyCode;
    private int orderDecimals;
    private int decimals;
    private double lotSize;
    private List<TickSizeSchemeBean> tickSizeScheme;

    public String getPriceCurrency() {
        return priceCurrency;
    }

    public void setPriceCurrency(String priceCurrency) {
        this.priceCurrency = priceCurrency;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public int getOrderDecimals() {
        return orderDecimals;
    }

    public void setOrderDecimals(int orderDecimals) {
        this.orderDecimals = orderDecimals;
    }

    public int getDecimals() {
        return decimals;
    }

    public void setDecimals(int decimals) {
        this.decimals = decimals;
    }

    public double getLotSize() {
        return lotSize;
    }

    public void setLotSize(double lotSize) {
        this.lotSize = lotSize;
    }

    public List<TickSizeSchemeBean> getTickSizeScheme() {
        return tickSizeScheme;
    }

    public void setTickSizeScheme(List<TickSizeSchemeBean> tickSizeScheme) {
        this.tickSizeScheme = tickSizeScheme;
    }
}
