/*
 * Holds one page of feed records together with a last id and an end flag, all set and read through
 * plain accessors.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;
import java.util.List;

/**
 * A page of feed resources (videos and articles).
 */
public class ResourceAllBean extends BaseBean {

    private List<DynamicBean> records;
    private String lastId;
    /**
     * Read by isEnd() and written by setEnd(); starts false until set.
     */
    private boolean isEnd;

    public List<DynamicBean> getRecords() {
        return records;
    }

    public void setRecords(List<DynamicBean> records) {
        this.records = records;
    }

    public String getLastId() {
        return lastId;
    }

    public void setLastId(String lastId) {
        this.lastId = lastId;
    }

    public boolean isEnd() {
        return isEnd;
    }

    public void setEnd(boolean isEnd) {
        this.isEnd = isEnd;
    }
}
