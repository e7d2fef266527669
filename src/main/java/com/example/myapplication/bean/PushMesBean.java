/*
 * Carries one push payload in three optional fields, an AdsBean, a URL and a JSON string, which
 * are set and read independently; nothing here says which one is present, so a caller checks each
 * for null.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

/**
 * A push message: an ad, a URL or message JSON to open.
 */
public class PushMesBean extends BaseBean {

    private AdsBean adsBean;
    private String url;
    private String jsonContent;

    public AdsBean getAdsBean() {
        return adsBean;
    }

    public void setAdsBean(AdsBean adsBean) {
        this.adsBean = adsBean;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getJsonContent() {
        return jsonContent;
    }

    public void setJsonContent(String jsonContent) {
        this.jsonContent = jsonContent;
    }
}
