package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

/**
 * The privacy notice envelope.
 */
public class PrivacyAllBean extends BaseBean {

    private PrivacyBean data;

    public PrivacyBean getData() {
        return data;
    }

    public void setData(PrivacyBean data) {
        this.data = data;
    }
}
