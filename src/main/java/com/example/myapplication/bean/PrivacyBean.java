package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

/**
 * A privacy policy update the user has not accepted yet: its id (sent back on agreement) and text.
 */
public class PrivacyBean extends BaseBean {
    private long policyId;
    private String text;

    public long getPolicyId() {
        return policyId;
    }

    public String getText() {
        return text;
    }
}
