/*
 * Carries one game activity entry: its code, status, cover image, link, name, participant count
 * and display position. All getters return their field unchanged except getCoverImgUri, which
 * turns a stored relative image path into a full address through UrlConfig while passing through
 * values that already contain "http".
 */
package com.example.myapplication.bean;

import android.text.TextUtils;

import com.calnotra.commonlib.Bean.BaseBean;
import com.example.myapplication.base.config.UrlConfig;

public class GameItemBean extends BaseBean {
    private String activityCode;
    private String activityStatus;
    private String coverImgUri;
    private String gameLink;
    private String name;
    private int participantsNum;
    /**
     * Stored as an int, so it reads 0 when never set rather than null.
     */
    private int showIndex;

    public GameItemBean(){

    }

    public GameItemBean(String name){
        this.name = name;
    }

    public String getActivityCode() {
        return activityCode;
    }

    public String getActivityStatus() {
        return activityStatus;
    }

    /**
     * Returns a displayable image address in three cases: a null or empty field gives "" rather
     * than null.
     */
    public String getCoverImgUri() {
        if (TextUtils.isEmpty(coverImgUri)) {
            return "";
        }
        if (coverImgUri.indexOf("http") >= 0) {
            return coverImgUri;
        }
        // Only values without "http", such as "/img/a.png", reach UrlConfig to be made absolute.
        return UrlConfig.toAbsoluteUrl(coverImgUri);
    }

    public String getGameLink() {
        return gameLink;
    }

    public String getName() {
        return name;
    }

    public int getParticipantsNum() {
        return participantsNum;
    }

    public int getShowIndex() {
        return showIndex;
    }


    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }

    public void setActivityStatus(String activityStatus) {
        this.activityStatus = activityStatus;
    }

    public void setCoverImgUri(String coverImgUri) {
        this.coverImgUri = coverImgUri;
    }

    public void setGameLink(String gameLink) {
        this.gameLink = gameLink;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParticipantsNum(int participantsNum) {
        this.participantsNum = participantsNum;
    }

    public void setShowIndex(int showIndex) {
        this.showIndex = showIndex;
    }
}
