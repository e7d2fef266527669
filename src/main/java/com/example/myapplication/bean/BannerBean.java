/*
 * Models a banner entry with names, tags, image fields, an ad flag, a position and a target URL.
 * Every getter returns its field as stored except getUrl, which passes a relative path through
 * UrlConfig.buildUrl. It leaves empty values and values that already contain http unchanged.
 */
package com.example.myapplication.bean;

import android.text.TextUtils;

import com.calnotra.commonlib.Bean.BaseBean;
import com.example.myapplication.base.config.UrlConfig;
import com.fasterxml.jackson.annotation.JsonProperty;

public class BannerBean extends BaseBean {
    private String href;
    private String name;
    private String tag;
    private int resourceId;
    private int imagePath;
    private String url;
    private String imgUrl;

    /**
     * Keeps the JSON key isAD; without this, Jackson would derive a different property name from
     * isAD() and setAD().
     */
    @JsonProperty("isAD")
    private boolean isAD;
    private String summary;
    private String type;
    private int pos;

    public String getHref() {
        return this.href;
    }

    public int getImagePath() {
        return this.imagePath;
    }

    public String getImgUrl() {
        return this.imgUrl;
    }

    public String getName() {
        return this.name;
    }

    public int getPos() {
        return pos;
    }

    public int getResourceId() {
        return this.resourceId;
    }

    public String getSummary() {
        return this.summary;
    }

    public String getTag() {
        return tag;
    }

    public String getType() {
        return this.type;
    }

    /**
     * Three cases are checked in order. A null or empty url gives "", so callers never get null. A
     * value containing http anywhere is returned as is. Anything else, such as "img/top.png", is
     * handed to UrlConfig.buildUrl.
     */
    public String getUrl() {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (url.contains("http")) {
            return url;
        }
        return UrlConfig.buildUrl(url);
    }

    public boolean isAD() {
        return this.isAD;
    }

    public void setAD(boolean AD) {
        this.isAD = AD;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public void setImagePath(int imagePath) {
        this.imagePath = imagePath;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
