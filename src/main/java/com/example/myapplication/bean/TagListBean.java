package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

import java.util.List;

/**
 * One page of topic tags: records after lastId, isEnd when no page follows.
 */
public class TagListBean extends BaseBean {
    private boolean isEnd;
    private String lastId;
    private List<TagBean> records;

    public String getLastId() {
        return lastId;
    }

    public List<TagBean> getRecords() {
        return records;
    }

    public boolean isEnd() {
        return isEnd;
    }
}
