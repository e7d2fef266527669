/*
 * Holds a page of comments: the CommentBean records, an optional CommentParentBean parent, a
 * total, firstId and lastId strings, and isBegin and isEnd flags. All of them are set and read
 * through plain accessors with no checks.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class CommentALLBean extends BaseBean {
    private String firstId;
    private String lastId;
    @JsonProperty("isEnd")
    private boolean isEnd;
    @JsonProperty("isBegin")
    private boolean isBegin;
    private List<CommentBean> records;
    private CommentParentBean parent;
    private int total;

    public String getFirstId() {
        return firstId;
    }

    public String getLastId() {
        return lastId;
    }

    public CommentParentBean getParent() {
        return parent;
    }

    public List<CommentBean> getRecords() {
        return records;
    }

    public int getTotal() {
        return total;
    }

    public boolean isBegin() {
        return isBegin;
    }

    public boolean isEnd() {
        return isEnd;
    }

    public void setBegin(boolean begin) {
        isBegin = begin;
    }

    public void setEnd(boolean end) {
        isEnd = end;
    }

    public void setFirstId(String firstId) {
        this.firstId = firstId;
    }

    public void setLastId(String lastId) {
        this.lastId = lastId;
    }

    public void setParent(CommentParentBean parent) {
        this.parent = parent;
    }

    public void setRecords(List<CommentBean> records) {
        this.records = records;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
