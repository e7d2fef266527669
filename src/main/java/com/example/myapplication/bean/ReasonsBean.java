/*
 * Holds a report choice with plain get/set pairs: the reason's id and title, type and subType
 * strings, the targetId of what is reported, and an AuthorBean. All are strings except authorBean,
 * and none is checked, so any may be null until set.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

/**
 * A report reason with what is reported.
 */
public class ReasonsBean extends BaseBean {

    private String id;
    private String title;
    private String type;
    private String subType;
    private String targetId;
    /**
     * Null until setAuthorBean is called.
     */
    private AuthorBean authorBean;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public AuthorBean getAuthorBean() {
        return authorBean;
    }

    public void setAuthorBean(AuthorBean authorBean) {
        this.authorBean = authorBean;
    }
}
