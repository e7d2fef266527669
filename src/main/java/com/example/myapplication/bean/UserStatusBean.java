/*
 * Holds an account status code and a list of profile items still waiting to be updated, both kept
 * as strings from JSON.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

import java.util.List;

public class UserStatusBean extends BaseBean {

    /**
     * status	string
     * NORMAL
     * STATUS（NORMAL、LOCK、AUTHEN_UNVALID）
     * updateInfoStatus	[...]
     * BIRTHDAY（生日待更新）、SEX（性别待更新）
     */
    private String status;
    /**
     * Each code is kept as sent, one string per entry; the list is null when the key is missing.
     */
    private List<String> updateInfoStatus;

    public String getStatus() {
        return status;
    }

    public List<String> getUpdateInfoStatus() {
        return updateInfoStatus;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUpdateInfoStatus(List<String> updateInfoStatus) {
        this.updateInfoStatus = updateInfoStatus;
    }
}
