package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

/**
 * A topic page header.
 */
public class TopicTagDetailBean extends BaseBean {

    private String id;
    private String title;
    private String summary;
    private String imgUrl;
    private String feedsTagId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getFeedsTagId() {
        return feedsTagId;
    }

    public void setFeedsTagId(String feedsTagId) {
        this.feedsTagId = feedsTagId;
    }
}
