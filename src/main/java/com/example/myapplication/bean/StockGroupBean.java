/*
 * Stores one named group record with its id, a sort value, creation and update times and a userId,
 * plus two flags, isSel and isDelete, which the code here only stores and returns.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

public class StockGroupBean extends BaseBean {

    private int id;
    private int groupSort;
    /**
     * Both times are kept as strings; no parsing or format check happens here.
     */
    private String createTime;
    private String lastUpdateTime;
    private String userId;
    private String name;

    /**
     * Both flags start false when the no-argument constructor is used.
     */
    private boolean isSel;

    private boolean isDelete;

    public StockGroupBean() {

    }

    /**
     * Sets only id, name and the two flags; groupSort stays 0, and createTime, lastUpdateTime and
     * userId stay null until set.
     */
    public StockGroupBean(int id, String name, boolean isDelete, boolean isSel) {
        this.id = id;
        this.name = name;
        this.isDelete = isDelete;
        this.isSel = isSel;
    }

    public int getGroupSort() {
        return groupSort;
    }

    public void setGroupSort(int groupSort) {
        this.groupSort = groupSort;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isSel() {
        return isSel;
    }

    public void setSel(boolean sel) {
        isSel = sel;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }
}
