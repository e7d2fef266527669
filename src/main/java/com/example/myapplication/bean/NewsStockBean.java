/*
 * Carries one detailed news item: id, title, link, image URL, publish time, a stock name, related
 * stocks as strings, a double stockAMP and an int decimal. The class does no rounding or
 * formatting of its own. Any use of decimal against stockAMP is left to callers.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

import java.util.List;

/**
 * 详情新闻
 */
public class NewsStockBean extends BaseBean {
    private int decimal;
    private int id;
    private String imageUrl;
    private String link;
    private long publishTime;
    /**
     * The list is null until set. The getter hands out this list itself, so edits by a caller
     * change the bean.
     */
    private List<String> relatedStocks;
    private double stockAMP;
    private String stockName;
    private String title;

    public int getDecimal() {
        return decimal;
    }

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLink() {
        return link;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public List<String> getRelatedStocks() {
        return relatedStocks;
    }

    public double getStockAMP() {
        return stockAMP;
    }

    public String getStockName() {
        return stockName;
    }

    public String getTitle() {
        return title;
    }

    public void setDecimal(int decimal) {
        this.decimal = decimal;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public void setRelatedStocks(List<String> relatedStocks) {
        this.relatedStocks = relatedStocks;
    }

    public void setStockAMP(double stockAMP) {
        this.stockAMP = stockAMP;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
