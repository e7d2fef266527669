/*
 * Groups, for one symbol, a tag and a feed cover from HomeCoverBean, a wiki record from WikBean,
 * and listing and watching flags. Each field is only stored and returned; nothing is derived.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;
import com.fasterxml.jackson.annotation.JsonProperty;

public class StockDetailStatusBean extends BaseBean {

    private HomeCoverBean.SingleTagBean tag;
    private WikBean.RecordsBean wiki;
    private String symbol;
    /**
     * listing and watching are bound to the JSON keys of the same name and stay false when a key
     * is absent.
     */
    @JsonProperty("listing")
    private boolean listing;
    @JsonProperty("watching")
    private boolean watching;
    private HomeCoverBean feedCover;

    public HomeCoverBean.SingleTagBean getTag() {
        return tag;
    }

    public void setTag(HomeCoverBean.SingleTagBean tag) {
        this.tag = tag;
    }

    public WikBean.RecordsBean getWiki() {
        return wiki;
    }

    public void setWiki(WikBean.RecordsBean wiki) {
        this.wiki = wiki;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public boolean isListing() {
        return listing;
    }

    public void setListing(boolean listing) {
        this.listing = listing;
    }

    public boolean isWatching() {
        return watching;
    }

    public void setWatching(boolean watching) {
        this.watching = watching;
    }

    public HomeCoverBean getFeedCover() {
        return feedCover;
    }

    public void setFeedCover(HomeCoverBean feedCover) {
        this.feedCover = feedCover;
    }

}
