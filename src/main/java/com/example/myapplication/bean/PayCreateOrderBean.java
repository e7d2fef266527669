/*
 * Holds the four strings of a created payment order: a product id under googleProductId, a
 * purchase count, a user id and wmOrderId. No value is parsed or checked.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

public class PayCreateOrderBean extends BaseBean {
    private String googleProductId;
    /**
     * purchaseCount is a String, so a caller that needs a number must parse it and handle null or
     * non-numeric text itself.
     */
    private String purchaseCount;
    private String userId;
    private String wmOrderId;

    public String getGoogleProductId() {
        return googleProductId;
    }

    public String getPurchaseCount() {
        return purchaseCount;
    }

    public String getUserId() {
        return userId;
    }

    public String getWmOrderId() {
        return wmOrderId;
    }

    public void setGoogleProductId(String googleProductId) {
        this.googleProductId = googleProductId;
    }

    public void setPurchaseCount(String purchaseCount) {
        this.purchaseCount = purchaseCount;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setWmOrderId(String wmOrderId) {
        this.wmOrderId = wmOrderId;
    }
}
