/*
 * Holds a list of IMMessageBean records with a total count and an isEnd flag, all through plain
 * accessors.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Jackson skips unknown JSON keys here instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ChatRecordBean extends BaseBean {
    private int total;
    private List<IMMessageBean> records;
    /**
     * Keeps the key isEnd rather than the end name Jackson derives from isEnd() and setEnd().
     */
    @JsonProperty("isEnd")
    private boolean isEnd;

    public List<IMMessageBean> getRecords() {
        return records;
    }

    public int getTotal() {
        return total;
    }

    public boolean isEnd() {
        return isEnd;
    }

    public void setEnd(boolean end) {
        isEnd = end;
    }

    public void setRecords(List<IMMessageBean> records) {
        this.records = records;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
