/*
 * Holds one page of MessageNotifyBean records with a total count and an end flag. The accessor
 * pair isIsEnd and setIsEnd exposes the flag as the property isEnd.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

import java.util.List;

public class MessageAllNotifyBean extends BaseBean {
    /**
     * records is null when unset. total is stored apart from records and is never checked against
     * records.size().
     */
    private boolean isEnd;
    private List<MessageNotifyBean> records;
    private int total;

    public List<MessageNotifyBean> getRecords() {
        return records;
    }

    public int getTotal() {
        return total;
    }

    public boolean isIsEnd() {
        return isEnd;
    }

    public void setIsEnd(boolean end) {
        isEnd = end;
    }

    public void setRecords(List<MessageNotifyBean> records) {
        this.records = records;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
