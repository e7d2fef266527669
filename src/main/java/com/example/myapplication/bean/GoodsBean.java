/*
 * Describes one purchasable goods item: names and descriptions in two language variants, id,
 * picture, price, type and status codes, daily quota, purchase and voucher details, and validity
 * and usage flags. getGoodsName and getGoodsDesc choose between the paired name or description
 * fields according to StockConfig.isChineseLocale(), and getGoodsPicUrl resolves the picture path
 * through UrlConfig; the remaining getters return their field unchanged. Several flags and
 * counters are primitives, so unset values read as 0 or false rather than null.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;
import com.example.myapplication.base.config.StockConfig;
import com.example.myapplication.base.config.UrlConfig;

public class GoodsBean extends BaseBean {
    /**
     * cnDesc and enDesc are a separate pair from cnGoodsDesc and enGoodsDesc; getGoodsDesc reads
     * only the latter pair.
     */
    private String cnDesc;
    private String cnGoodsDesc;
    private String cnGoodsName;
    private String enDesc;
    private String enGoodsDesc;
    private String enGoodsName;
    /**
     * An int flag rather than a boolean, so the value is whatever number the source sends; 0 when
     * never set.
     */
    private int forNewUser;
    private String goodsId;
    private String goodsPicUrl;
    /**
     * Price is kept as text, so no arithmetic or rounding happens here; parse it before comparing
     * or summing.
     */
    private String goodsPrice;
    private int goodsStatus;
    private int goodsType;
    private int personalDailyQuota;
    private String propType;
    /**
     * Typed Object so any JSON shape or value can be stored; callers must check the runtime type
     * before casting.
     */
    private Object purchaseTime;
    /**
     * purchasedNum, remainQuota and personalDailyQuota are independent ints; this class does not
     * derive one from the others or check that they agree.
     */
    private int purchasedNum;
    private int remainQuota;
    /**
     * An int, while remainValidityPeriod below is a String, so the two cannot be compared without
     * converting one of them.
     */
    private int validityPeriod;
    private String voucherCode;
    private String voucherUrl;

    private String remainValidityPeriod;
    public String getRemainValidityPeriod() {
        return remainValidityPeriod;
    }

    private boolean used;
    private String resourceName;

    /**
     * expired, used and canPurchase are stored flags that default to false; none is computed from
     * the dates or counters in this class.
     */
    private boolean expired;
    private boolean canPurchase;

    public boolean isCanPurchase() {
        return canPurchase;
    }

    public String getCnDesc() {
        return cnDesc;
    }

    public String getCnGoodsDesc() {
        return cnGoodsDesc;
    }

    public String getCnGoodsName() {
        return cnGoodsName;
    }

    public String getEnDesc() {
        return enDesc;
    }

    public String getEnGoodsDesc() {
        return enGoodsDesc;
    }

    public String getEnGoodsName() {
        return enGoodsName;
    }

    public int getForNewUser() {
        return forNewUser;
    }

    public String getGoodsDesc() {
        if (StockConfig.isChineseLocale()){
            return enGoodsDesc;
        } else {
            return cnGoodsDesc;
        }
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        if (StockConfig.isChineseLocale()){
            return enGoodsName;
        } else {
            return cnGoodsName;
        }
    }

    /**
     * Always routes the stored path through UrlConfig.toAbsoluteUrl with no empty or "http" check
     * first, so a null or already absolute value is handled however that method handles it.
     */
    public String getGoodsPicUrl() {
        return UrlConfig.toAbsoluteUrl(goodsPicUrl);
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public int getGoodsStatus() {
        return goodsStatus;
    }

    public int getGoodsType() {
        return goodsType;
    }

    public int getPersonalDailyQuota() {
        return personalDailyQuota;
    }

    public String getPropType() {
        return propType;
    }

    /**
     * Returns the raw Object as stored, with no conversion to a date or number.
     */
    public Object getPurchaseTime() {
        return purchaseTime;
    }

    public int getPurchasedNum() {
        return purchasedNum;
    }

    public int getRemainQuota() {
        return remainQuota;
    }

    public String getResourceName() {
        return resourceName;
    }

    public int getValidityPeriod() {
        return validityPeriod;
    }

    public String getVoucherCode() {
        return voucherCode;
    }

    public String getVoucherUrl() {
        return voucherUrl;
    }

    public boolean isExpired() {
        return expired;
    }

    public boolean isUsed() {
        return used;
    }

    public void setCanPurchase(boolean canPurchase) {
        this.canPurchase = canPurchase;
    }

    public void setCnDesc(String cnDesc) {
        this.cnDesc = cnDesc;
    }

    public void setCnGoodsDesc(String cnGoodsDesc) {
        this.cnGoodsDesc = cnGoodsDesc;
    }

    public void setCnGoodsName(String cnGoodsName) {
        this.cnGoodsName = cnGoodsName;
    }

    public void setEnDesc(String enDesc) {
        this.enDesc = enDesc;
    }

    public void setEnGoodsDesc(String enGoodsDesc) {
        this.enGoodsDesc = enGoodsDesc;
    }

    public void setEnGoodsName(String enGoodsName) {
        this.enGoodsName = enGoodsName;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    public void setForNewUser(int forNewUser) {
        this.forNewUser = forNewUser;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsPicUrl(String goodsPicUrl) {
        this.goodsPicUrl = goodsPicUrl;
    }

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public void setGoodsStatus(int goodsStatus) {
        this.goodsStatus = goodsStatus;
    }

    public void setGoodsType(int goodsType) {
        this.goodsType = goodsType;
    }

    public void setPersonalDailyQuota(int personalDailyQuota) {
        this.personalDailyQuota = personalDailyQuota;
    }

    public void setPropType(String propType) {
        this.propType = propType;
    }

    public void setPurchaseTime(Object purchaseTime) {
        this.purchaseTime = purchaseTime;
    }

    public void setPurchasedNum(int purchasedNum) {
        this.purchasedNum = purchasedNum;
    }

    public void setRemainQuota(int remainQuota) {
        this.remainQuota = remainQuota;
    }

    public void setRemainValidityPeriod(String remainValidityPeriod) {
        this.remainValidityPeriod = remainValidityPeriod;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public void setUsed(boolean used) {
        this.used = used;
    }

    public void setValidityPeriod(int validityPeriod) {
        this.validityPeriod = validityPeriod;
    }

    public void setVoucherCode(String voucherCode) {
        this.voucherCode = voucherCode;
    }

    public void setVoucherUrl(String voucherUrl) {
        this.voucherUrl = voucherUrl;
    }
}
