package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;
import java.util.List;

/**
 * A page of topic tags.
 */
public class TagListBean extends BaseBean {

    private List<TagBean> records;
    private String lastId;
    private boolean isEnd;

    public List<TagBean> getRecords() {
        return records;
    }

    public void setRecords(List<TagBean> records) {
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
