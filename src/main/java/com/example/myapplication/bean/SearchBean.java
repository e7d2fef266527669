package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

/**
 * A stock found by search, or a search-history entry (key only). add marks it as in the
 * watchlist, follow as followed on its row; tradable stocks can be ordered.
 */
public class SearchBean extends BaseBean {
    private String symbol;
    private String name;
    private String key;
    private boolean add;
    private boolean follow;
    private boolean tradable;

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

    public boolean isAdd() {
        return add;
    }

    public void setAdd(boolean add) {
        this.add = add;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public boolean isTradable() {
        return tradable;
    }
}
