/*
 * A plain holder for the id, type and title of the item a comment is attached to, each read and
 * written through its getter and setter.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

/**
 * What a comment belongs to: id, type and title.
 */
public class CommentTargetBean extends BaseBean {

    private String id;
    private String type;
    private String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
