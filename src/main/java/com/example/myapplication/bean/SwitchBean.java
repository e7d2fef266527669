/*
 * Holds four boolean switches, mall, coin, post_article and inapp_purchase, each false until set.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * NON_NULL omits null values when serialising, but all four fields are primitive booleans and
 * never null, so every one of them is always written.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SwitchBean extends BaseBean {

    private boolean mall;
    private boolean coin;
    private boolean post_article;
    private boolean inapp_purchase;

    public boolean isInapp_purchase() {
        return inapp_purchase;
    }

    public void setInapp_purchase(boolean inapp_purchase) {
        this.inapp_purchase = inapp_purchase;
    }

    public boolean isMall() {
        return mall;
    }

    public void setMall(boolean mall) {
        this.mall = mall;
    }

    public boolean isCoin() {
        return coin;
    }

    public void setCoin(boolean coin) {
        this.coin = coin;
    }

    public boolean isPost_article() {
        return post_article;
    }

    public void setPost_article(boolean post_article) {
        this.post_article = post_article;
    }
}
