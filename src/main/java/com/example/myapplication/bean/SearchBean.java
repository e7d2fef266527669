package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

/**
 * A searched symbol (or a saved search keyword): code, name, whether it can be traded, and
 * whether the user has it in a watchlist (isAdd and isFollow are that one value).
 */
public class SearchBean extends BaseBean {
    private String symbol;
    private String name;
    private String key;
    private boolean tradable;
    private boolean follow;

    public SearchBean() {
    }

    public SearchBean(String key) {
        this.key = key;
    }

    public SearchBean(String name, String symbol) {
        this.name = name;
        this.symbol = symbol;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getName() {
        return name;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public boolean isTradable() {
        return tradable;
    }

    public boolean isAdd() {
        return follow;
    }

    public void setAdd(boolean add) {
        follow = add;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }
}
