/*
 * Names one related asset by id, symbol and type, all stored as strings without validation.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

/**
 * An asset a topic refers to.
 */
public class RelatedAssetsBean extends BaseBean {

    /**
     * Only readable from outside; unlike symbol and type it has no setter.
     */
    private String id;
    private String symbol;
    private String type;

    public String getId() {
        return id;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
