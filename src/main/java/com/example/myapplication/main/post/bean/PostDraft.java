/*
 * Carries a post's title, content, summary, tags and pictures through plain getters and setters,
 * with no checks or defaults, so each field stays null until set.
 */
package com.example.myapplication.main.post.bean;

import com.example.myapplication.bean.TagBean;
import com.example.myapplication.bean.UploadPictureBean;

import java.util.List;

public class PostDraft {

    private String title;
    private String content;
    private String summary;
    /**
     * The list setters store the caller's list reference, and the getters return that same
     * reference, so later edits by the caller show through the draft.
     */
    private List<TagBean> tags;
    private List<UploadPictureBean> pictures;

    public List<UploadPictureBean> getPictures() {
        return pictures;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setPictures(List<UploadPictureBean> pictures) {
        this.pictures = pictures;
    }

    public List<TagBean> getTags() {
        return tags;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTags(List<TagBean> tags) {
        this.tags = tags;
    }

    public String getSummary() {
        return summary;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
