/*
 * Holds the link and size of an H5 activity page. Width and height are Strings, so they must be
 * parsed before use as numbers.
 */
package com.example.myapplication.bean;

import java.io.Serializable;

public class H5ActivityBean implements Serializable {
    private String height;
    private String linkUrl;
    private String width;

    public String getHeight() {
        return height;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getWidth() {
        return width;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setWidth(String width) {
        this.width = width;
    }
}
