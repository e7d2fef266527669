/*
 * Holds one article's id, title, image url, publish time as a string, view count and a list of
 * user image urls, each through a plain getter and setter.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;
import java.util.List;

/**
 * An article on the home page.
 */
public class HomeArticlesBean extends BaseBean {

    private String id;
    private String title;
    private String imgUrl;
    private String publishTime;
    /**
     * viewNums is an int, so it is 0 when unset.
     */
    private int viewNums;
    /**
     * userImages is stored as the list passed in and returned as is; it is null until set.
     */
    private List<String> userImages;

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

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public int getViewNums() {
        return viewNums;
    }

    public void setViewNums(int viewNums) {
        this.viewNums = viewNums;
    }

    public List<String> getUserImages() {
        return userImages;
    }

    public void setUserImages(List<String> userImages) {
        this.userImages = userImages;
    }
}
