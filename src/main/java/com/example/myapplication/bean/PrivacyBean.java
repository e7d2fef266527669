package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

/**
 * The privacy notice to accept: its id and text.
 */
public class PrivacyBean extends BaseBean {

    private String policyId;
    private String text;

    public String getPolicyId() {
        return policyId;
    }

    public void setPolicyId(String policyId) {
        this.policyId = policyId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
