/*
 * Holds share content for an H5 page: text, image, link, title, type, separate text for Twitter
 * and a nested SupplementBean. Every member only stores or returns its field, so any of them may
 * be null, and nothing here chooses which text a given share target uses.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

public class H5ShareBean extends BaseBean {
    private String content;
    private String img;
    private String linkUrl;
    private SupplementBean supplement;
    private String title;
    /**
     * Stored apart from content so a Twitter share can carry different text; nothing in this class
     * falls back to content when it is null.
     */
    private String twitterContent;
    private String type;

    public String getContent() {
        return content;
    }

    public String getImg() {
        return img;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public SupplementBean getSupplement() {
        return supplement;
    }

    public String getTitle() {
        return title;
    }

    public String getTwitterContent() {
        return twitterContent;
    }

    public String getType() {
        return type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setSupplement(SupplementBean supplement) {
        this.supplement = supplement;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTwitterContent(String twitterContent) {
        this.twitterContent = twitterContent;
    }

    public void setType(String type) {
        this.type = type;
    }
}
