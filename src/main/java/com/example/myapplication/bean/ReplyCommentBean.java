/*
 * Holds a reply's id and text as two strings that outside code sets and reads directly, with no
 * checks.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

/**
 * A reply to a comment.
 */
public class ReplyCommentBean extends BaseBean {

    private String id;
    private String content;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
