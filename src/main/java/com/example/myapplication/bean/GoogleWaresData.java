/*
 * Describes one in-app store product: diamond amount, name, description, picture, price and unit,
 * type, platform product id and system type, plus a local selection flag. All data fields are
 * Strings, including the numeric-looking ones, and getGoodsPicUri is the only getter that
 * transforms its value, by passing it through UrlConfig.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;
import com.example.myapplication.base.config.UrlConfig;

public class GoogleWaresData extends BaseBean {
    /**
     * Held as a String like goodsPrice, so it must be parsed before any arithmetic.
     */
    private String diamondNum;
    
    private String goodsDesc;
    
    private String goodsId;
    
    private String goodsName;
    
    private String goodsPicUri;
    
    private String goodsPrice;
    
    private String goodsType;
    
    /**
     * The product id string handed to the Google store for this item; it is kept apart from
     * goodsId.
     */
    private String googleProductId;
    
    private String priceUnit;
    
    private String systemType;

    /**
     * Selection state for the item; it defaults to false and is changed only through setSel.
     */
    private boolean isSel;

    public String getDiamondNum() {
        return diamondNum;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    /**
     * Every value, including null or an already absolute address, goes through
     * UrlConfig.toAbsoluteUrl; unlike the game beans there is no "http" check here.
     */
    public String getGoodsPicUri() {
        return UrlConfig.toAbsoluteUrl(goodsPicUri);
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public String getGoogleProductId() {
        return googleProductId;
    }

    public String getPriceUnit() {
        return priceUnit;
    }

    public String getSystemType() {
        return systemType;
    }

    public boolean isSel() {
        return isSel;
    }

    public void setDiamondNum(String diamondNum) {
        this.diamondNum = diamondNum;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsPicUri(String goodsPicUri) {
        this.goodsPicUri = goodsPicUri;
    }

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public void setGoogleProductId(String googleProductId) {
        this.googleProductId = googleProductId;
    }

    public void setPriceUnit(String priceUnit) {
        this.priceUnit = priceUnit;
    }

    /**
     * Writes the isSel field; the getter and setter drop the "is" prefix from the field name.
     */
    public void setSel(boolean sel) {
        isSel = sel;
    }

    public void setSystemType(String systemType) {
        this.systemType = systemType;
    }
}
