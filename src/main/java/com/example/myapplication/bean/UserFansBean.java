/*
 * Carries one page of UserLikeBean records, shaped the same as UserAuthorAllBean, with lastId and
 * isEnd read alongside them from the same JSON.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class UserFansBean extends BaseBean {

    /**
     * Binds the JSON key "isEnd" explicitly, because the accessors isEnd() and setEnd() would by
     * bean naming map to a property called "end".
     */
    @JsonProperty("isEnd")
    private boolean isEnd ;
    private String lastId ;
    private List<UserLikeBean> records;

    public String getLastId() {
        return lastId;
    }

    public List<UserLikeBean> getRecords() {
        return records;
    }

    public boolean isEnd() {
        return isEnd;
    }

    public void setEnd(boolean end) {
        isEnd = end;
    }

    public void setLastId(String lastId) {
        this.lastId = lastId;
    }

    public void setRecords(List<UserLikeBean> records) {
        this.records = records;
    }
}
