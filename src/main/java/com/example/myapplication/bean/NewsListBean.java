package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A home news item: title, picture, time, link, the symbols it names and (filled on the client)
 * their quotes; read marks an item already opened.
 */
public class NewsListBean extends BaseBean {
    private String id;
    private String title;
    private String imageUrl;
    private long publishTime;
    private String link;
    private List<String> relatedStocks;
    private final List<StockBean> codeList = new ArrayList<>();
    private boolean read;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public String getLink() {
        return link;
    }

    public List<String> getRelatedStocks() {
        return relatedStocks;
    }

    public List<StockBean> getCodeList() {
        return codeList;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
