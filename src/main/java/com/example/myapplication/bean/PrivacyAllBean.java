package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

/**
 * The privacy-update answer; data is null once the latest policy was accepted.
 */
public class PrivacyAllBean extends BaseBean {
    private PrivacyBean data;

    public PrivacyBean getData() {
        return data;
    }
}
