/*
 * Receive state for a benefit: an id and a boolean status that stays false until set, held inside
 * the benefit records.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

public class BadgeBenefitReceiveBean extends BaseBean {
    private String receiveId;
    private boolean receiveStatus;

    public String getReceiveId() {
        return receiveId;
    }

    public boolean isReceiveStatus() {
        return receiveStatus;
    }

    public void setReceiveId(String receiveId) {
        this.receiveId = receiveId;
    }

    public void setReceiveStatus(boolean receiveStatus) {
        this.receiveStatus = receiveStatus;
    }
}
