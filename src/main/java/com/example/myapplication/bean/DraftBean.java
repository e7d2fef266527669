/*
 * A plain holder for a draft's id, article id, title and update time, plus a boolean select flag
 * that is false until set.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

/**
 * An article draft.
 */
public class DraftBean extends BaseBean {

    private String id;
    private String articleId;
    private String title;
    private String updateTime;
    private boolean select;

    /**
     * id has only a getter; no method here assigns it, unlike articleId, which has a setter.
     */
    public String getId() {
        return id;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
