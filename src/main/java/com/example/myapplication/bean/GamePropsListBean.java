/*
 * Describes one game prop owned or offered to a user: codes, game identity and link, image,
 * prices, validity span, usage counts and source names. It is a plain data holder whose only
 * computed getter is getImgUri, which sends the stored path through UrlConfig. Every numeric field
 * is a boxed Integer, so absent values remain null, and every time or date field is kept as a
 * String with no parsing here.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;
import com.example.myapplication.base.config.UrlConfig;

public class GamePropsListBean extends BaseBean {
    private String categoryCode;
    /**
     * Kept as raw text; no format is checked or parsed in this class, and the same holds for
     * expireTime.
     */
    private String createTime;
    /**
     * Boxed Integer, as are price, payType and the other counts, so any of them may be null and
     * must be checked before unboxing into an int.
     */
    private Integer diamondPrice;
    /**
     * A count of seconds held as an Integer; the class does not relate it to expireTime or
     * remainDay, so keeping those consistent is up to whoever sets them.
     */
    private Integer effectiveSecond;
    private String expireTime;
    private String gameCode;
    private String gameLink;
    private String gameName;
    private String imgUri;
    /**
     * month and year are separate Integer fields; nothing in this class combines them into a date.
     */
    private Integer month;
    private String name;
    private Integer payType;
    private Integer price;
    private String propCode;
    private String propStatus;
    private Integer remainDay;
    private String sourceL1Name;
    private String sourceL2Name;
    /**
     * usableTimes and usedTimes are stored independently; this class computes no remaining count
     * from them.
     */
    private Integer usableTimes;
    private Integer usedTimes;
    private String userId;
    private String userPropId;
    private Integer year;


    public String getCategoryCode() {
        return categoryCode;
    }

    public String getCreateTime() {
        return createTime;
    }

    public Integer getDiamondPrice() {
        return diamondPrice;
    }

    public Integer getEffectiveSecond() {
        return effectiveSecond;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public String getGameCode() {
        return gameCode;
    }

    public String getGameLink() {
        return gameLink;
    }

    public String getGameName() {
        return gameName;
    }

    /**
     * Differs from the getters in GameItemBean and GameMenuBean: there is no empty check and no
     * "http" check here, so every stored value, null or already absolute included, is handed to
     * UrlConfig.toAbsoluteUrl and the result depends entirely on that method.
     */
    public String getImgUri() {
        return UrlConfig.toAbsoluteUrl(imgUri);
    }

    public Integer getMonth() {
        return month;
    }

    public String getName() {
        return name;
    }

    public Integer getPayType() {
        return payType;
    }

    public Integer getPrice() {
        return price;
    }

    public String getPropCode() {
        return propCode;
    }

    public String getPropStatus() {
        return propStatus;
    }

    public Integer getRemainDay() {
        return remainDay;
    }

    public String getSourceL1Name() {
        return sourceL1Name;
    }

    public String getSourceL2Name() {
        return sourceL2Name;
    }

    public Integer getUsableTimes() {
        return usableTimes;
    }

    public Integer getUsedTimes() {
        return usedTimes;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserPropId() {
        return userPropId;
    }

    public Integer getYear() {
        return year;
    }

    /**
     * The setters below only store their argument; none validate, trim or convert it.
     */
    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDiamondPrice(Integer diamondPrice) {
        this.diamondPrice = diamondPrice;
    }

    public void setEffectiveSecond(Integer effectiveSecond) {
        this.effectiveSecond = effectiveSecond;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setGameCode(String gameCode) {
        this.gameCode = gameCode;
    }

    public void setGameLink(String gameLink) {
        this.gameLink = gameLink;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setImgUri(String imgUri) {
        this.imgUri = imgUri;
    }

    public void setMonth(Integer month) {
        this.month = month;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPayType(Integer payType) {
        this.payType = payType;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public void setPropCode(String propCode) {
        this.propCode = propCode;
    }

    public void setPropStatus(String propStatus) {
        this.propStatus = propStatus;
    }

    public void setRemainDay(Integer remainDay) {
        this.remainDay = remainDay;
    }

    public void setSourceL1Name(String sourceL1Name) {
        this.sourceL1Name = sourceL1Name;
    }

    public void setSourceL2Name(String sourceL2Name) {
        this.sourceL2Name = sourceL2Name;
    }

    public void setUsableTimes(Integer usableTimes) {
        this.usableTimes = usableTimes;
    }

    public void setUsedTimes(Integer usedTimes) {
        this.usedTimes = usedTimes;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserPropId(String userPropId) {
        this.userPropId = userPropId;
    }

    public void setYear(Integer year) {
        this.year = year;
    }
}
