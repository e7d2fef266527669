/*
 * Pairs an int index with an image url string; index is 0 and url is null until set.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

/**
 * A default avatar choice.
 */
public class DefaultAvatarBean extends BaseBean {

    private int index;
    private String url;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
