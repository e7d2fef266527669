/*
 * Carries a list of DynamicBean records together with a TagBean info value, a total count, a
 * lastId string and isBegin and isEnd flags.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class DynamicAllBean extends BaseBean {

    private TagBean info;
    private String lastId;
    private List<DynamicBean> records;
    private int total;
    /**
     * The annotations give the JSON keys isBegin and isEnd; from the accessors isBegin() and
     * setBegin() alone Jackson would derive begin and end. Both flags default to false when the
     * key is absent.
     */
    @JsonProperty("isBegin")
    private boolean isBegin;
    @JsonProperty("isEnd")
    private boolean isEnd;

    public TagBean getInfo() {
        return info;
    }

    public String getLastId() {
        return lastId;
    }

    public List<DynamicBean> getRecords() {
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

    public void setInfo(TagBean info) {
        this.info = info;
    }

    public void setLastId(String lastId) {
        this.lastId = lastId;
    }

    public void setRecords(List<DynamicBean> records) {
        this.records = records;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
