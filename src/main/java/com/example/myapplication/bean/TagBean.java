/*
 * Holds one tag record and derives three display values from it. getTitle picks name before title,
 * getImgUrl expands a stored path through UrlConfig.getFullUrl, and getGroup finds the tag's
 * position in StockConfig.tabKeys by classifyCode.
 */
package com.example.myapplication.bean;

import android.text.TextUtils;

import com.calnotra.commonlib.Bean.BaseBean;
import com.example.myapplication.base.config.StockConfig;
import com.example.myapplication.base.config.UrlConfig;

public class TagBean extends BaseBean {
    private String classifyCode;
    private String id;
    private String title;
    private String name;
    private String publishId;
    private String publishTime;
    private String summary;
    private String tagId;
    private boolean hot;
    private String imgUrl;
    private String type;
    /**
     * An Integer, so it can be null when no count was given; unboxing it without a check would
     * throw.
     */
    private Integer feedsQty;
    private AuthorBean user;

    public TagBean() {
    }

    public TagBean(String id, String name, String classifyCode) {
        this.id = id;
        this.name = name;
        this.classifyCode = classifyCode;
    }

    public String getClassifyCode() {
        return classifyCode;
    }

    public void setClassifyCode(String classifyCode) {
        this.classifyCode = classifyCode;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getPublishId() {
        return publishId;
    }

    public void setPublishId(String publishId) {
        this.publishId = publishId;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public boolean isHot() {
        return hot;
    }

    public void setHot(boolean hot) {
        this.hot = hot;
    }

    /**
     * Returns "" for a null or empty imgUrl, so UrlConfig.getFullUrl is only called with a
     * non-empty value.
     */
    public String getImgUrl() {
        if (TextUtils.isEmpty(imgUrl))
            return "";
        return UrlConfig.getFullUrl(imgUrl);
    }

    public void setImgUrl(String coverUrl) {
        this.imgUrl = coverUrl;
    }

    public Integer getFeedsQty() {
        return feedsQty;
    }

    public void setFeedsQty(Integer feedsQty) {
        this.feedsQty = feedsQty;
    }

    /**
     * Prefers name over title and returns "" when both are empty, so it never returns null.
     * Example: name "" and title "T" give "T".
     */
    public String getTitle() {
        if (!TextUtils.isEmpty(name))
            return name;
        if (!TextUtils.isEmpty(title))
            return title;
        return "";
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns the index of classifyCode in StockConfig.tabKeys, or the last index when the code is
     * absent or null. Example: with four keys and an unknown code, indexOf gives -1 and the result
     * is 3. With an empty tabKeys the result is -1.
     */
    public int getGroup() {
        int i = StockConfig.tabKeys.indexOf(classifyCode);
        if (i < 0 || i > StockConfig.tabKeys.size() - 1) {
            i = StockConfig.tabKeys.size() - 1;
        }
        return i;
    }

    public AuthorBean getUser() {
        return user;
    }

    public void setUser(AuthorBean user) {
        this.user = user;
    }

}
