package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

import java.util.List;

/**
 * One page of topics: records after lastId, isEnd when no page follows.
 */
public class TopicListBean extends BaseBean {
    private boolean isEnd;
    private String lastId;
    private List<TopicBean> records;

    public String getLastId() {
        return lastId;
    }

    public List<TopicBean> getRecords() {
        return records;
    }

    public boolean isEnd() {
        return isEnd;
    }
}
