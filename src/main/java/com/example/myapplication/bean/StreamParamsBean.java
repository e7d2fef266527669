/*
 * Carries an appId, a psign string and an array of urls, each stored and returned as given.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

public class StreamParamsBean extends BaseBean {

    private String appId;
    private String psign;
    /**
     * getUrls returns this array itself, so writes to its elements change the bean.
     */
    private String[] urls;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPsign() {
        return psign;
    }

    public void setPsign(String psign) {
        this.psign = psign;
    }

    public String[] getUrls() {
        return urls;
    }

    public void setUrls(String[] urls) {
        this.urls = urls;
    }
}
