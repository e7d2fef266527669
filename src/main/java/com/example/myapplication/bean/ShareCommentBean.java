/*
 * Collects what a comment poster shows: title, text, publish time, a stock, a single tag and the
 * author, each stored as given with a plain getter and setter.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

/**
 * A comment shared as a poster.
 */
public class ShareCommentBean extends BaseBean {

    private String title;
    private String content;
    /**
     * Kept as a string; no date parsing or formatting happens in this class.
     */
    private String publishTime;
    /**
     * StockBean and AuthorBean are held by reference, so later changes to those objects show
     * through this one.
     */
    private StockBean stockBean;
    private String singleTag;
    private AuthorBean authorBean;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public StockBean getStockBean() {
        return stockBean;
    }

    public void setStockBean(StockBean stockBean) {
        this.stockBean = stockBean;
    }

    public String getSingleTag() {
        return singleTag;
    }

    public void setSingleTag(String singleTag) {
        this.singleTag = singleTag;
    }

    public AuthorBean getAuthorBean() {
        return authorBean;
    }

    public void setAuthorBean(AuthorBean authorBean) {
        this.authorBean = authorBean;
    }
}
