package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

/**
 * A topic's header: title, summary, cover path (under the COS base) and the tag id of its feed.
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

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getFeedsTagId() {
        return feedsTagId;
    }
}
