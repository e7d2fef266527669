/*
 * Describes one award item, the element type of the lists in ClockInAwardsBean and
 * ClockInCompleteBean. It holds game, goods, prop and resource details, a value, a type and a
 * validity period, all as strings. Each getter returns its field unchanged except getGoodsPicUrl,
 * which turns a relative picture path into a full address through UrlConfig.buildUrl.
 */
package com.example.myapplication.bean;

import android.text.TextUtils;

import com.calnotra.commonlib.Bean.BaseBean;
import com.example.myapplication.base.config.UrlConfig;

public class ClockInAwardItemBean extends BaseBean {
    private String gameCode;
    private String gameLink;
    private String goodsName;
    private String goodsPicUrl;
    private String propCode;
    private String propType;
    private String validityPeriod;
    private String resourceName;
    /**
     * value and validityPeriod are plain strings; this class enforces no format or unit on them.
     */
    private String value;
    private String type;

    public String getGameCode() {
        return gameCode;
    }

    public String getGameLink() {
        return gameLink;
    }

    public String getGoodsName() {
        return goodsName;
    }

    /**
     * A null or empty path gives "". A path where indexOf finds http at any position, including
     * the start, is returned unchanged. A relative path like "goods/cup.png" goes to
     * UrlConfig.buildUrl. The setter stores the raw value, so this getter's output can differ from
     * what was set.
     */
    public String getGoodsPicUrl() {
        if (TextUtils.isEmpty(goodsPicUrl)) {
            return "";
        }
        if (goodsPicUrl.indexOf("http") >= 0) {
            return goodsPicUrl;
        }
        return UrlConfig.buildUrl(goodsPicUrl);
    }

    public String getValue() {
        return value;
    }

    public String getType() {
        return type;
    }

    public String getValidityPeriod() {
        return validityPeriod;
    }

    public String getPropCode() {
        return propCode;
    }

    public String getResourceName() {
        return resourceName;
    }

    public String getPropType() {
        return propType;
    }

    public void setGameCode(String gameCode) {
        this.gameCode = gameCode;
    }

    public void setGameLink(String gameLink) {
        this.gameLink = gameLink;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsPicUrl(String goodsPicUrl) {
        this.goodsPicUrl = goodsPicUrl;
    }

    public void setPropCode(String propCode) {
        this.propCode = propCode;
    }

    public void setPropType(String propType) {
        this.propType = propType;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValidityPeriod(String validityPeriod) {
        this.validityPeriod = validityPeriod;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
