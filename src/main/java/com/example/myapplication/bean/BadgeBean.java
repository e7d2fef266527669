/*
 * Achievement badge record whose image URLs are built from the badge key and a grade. Each path is
 * /badge/active/ or /badge/inactive/ followed by the key, "_LV", the grade and ".png", then
 * expanded by UrlConfig.getFullUrl. The three builders choose the folder in different ways: by the
 * current grade alone, by comparing the current grade with a requested one, or by the selected
 * display level. The latter two log each path through Logger.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;
import com.calnotra.commonlib.util.Logger;
import com.example.myapplication.base.config.UrlConfig;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Map;

/**
 * 成就徽章
 */
public class BadgeBean extends BaseBean {

    private String awardedTime;
    private String badge;
    private List<String> badgeDes;
    private String badgeGroup;
    private String badgeGroupName;
    private String badgeName;
    private int curCount;
    private int curGrade;
    private int levelSel;//用户选中勋章默认显示等级
    private String link;
    private int maxGrade;
    private Map<String, BadgeBenefitBean> memberBenefit;

    /**
     * The explicit names tie the JSON keys "isOpen" and "isWear" to these fields. Without them,
     * Jackson's bean naming would read the isOpen() and isWear() accessors as properties "open"
     * and "wear".
     */
    @JsonProperty("isOpen")
    private boolean isOpen;
    @JsonProperty("isWear")
    private boolean isWear;
    private int upgradeCount;

    public String getAwardedTime() {
        return awardedTime;
    }

    public String getBadge() {
        return badge;
    }

    public List<String> getBadgeDes() {
        return badgeDes;
    }

    public String getBadgeGroup() {
        return badgeGroup;
    }

    public String getBadgeGroupName() {
        return badgeGroupName;
    }

    public String getBadgeName() {
        return badgeName;
    }

    public String getBadgeResUrl() {
        // Always uses the active folder at curGrade, with no floor, e.g. badge "b" and curGrade 0
        // give "/badge/active/b_LV0.png".
        String badgePath = "/badge/active/" + badge + "_LV" + curGrade + ".png";
        return UrlConfig.getFullUrl(badgePath);
    }

    public int getCurCount() {
        return curCount;
    }

    public int getCurGrade() {
        return curGrade;
    }

    public int getLevelSel() {
        return levelSel;
    }

    public String getLink() {
        return link;
    }

    public int getMaxGrade() {
        return maxGrade;
    }

    public Map<String, BadgeBenefitBean> getMemberBenefit() {
        return memberBenefit;
    }

    public String getResImgNameUrl() {
        // Asks for level 1.
        return getResImgNameUrl(1);
    }

    /**
     * The parameter shadows the field: this.curGrade is the user's grade, and curGrade is the
     * grade to draw. Requests at or below 0 are raised to 1. The image is active only when the
     * user's grade is nonzero and at least the requested one. For example, with user grade 3,
     * request 2 gives active LV2 and request 4 gives inactive LV4.
     */
    public String getResImgNameUrl(int curGrade) {
        if (curGrade <= 0) {
            curGrade = 1;
        }
        String status;
        if (this.curGrade == 0) {
            status = "/inactive/";
        } else if (this.curGrade >= curGrade) {
            status = "/active/";
        } else {
            status = "/inactive/";
        }
        String namePath = "/badge" + status + badge + "_LV" + curGrade + ".png";
        Logger.info("getResImgNamePath:" + namePath);
        return UrlConfig.getFullUrl(namePath);
    }

    public String getResImgSelUrl(int level) {
        String status;
        // With no selected level the inactive image is shown, and level 0 is drawn as LV1.
        if (levelSel == 0) {
            int lv;
            if (level == 0) {
                lv = 1;
            } else {
                lv = level;
            }

            status = "/inactive/";
            String namePath = "/badge" + status + "" + badge + "_LV" + lv + ".png";
            Logger.info("getResImgSelUrl:" + namePath);
            return UrlConfig.getFullUrl(namePath);
        } else {
            // Otherwise level is used as given, with no floor: curGrade 2 and level 3 give the
            // inactive LV3 image, while level 0 gives active LV0.
            if (curGrade >= level) {
                status = "/active/";
            } else {
                status = "/inactive/";
            }
            String namePath = "/badge" + status + badge + "_LV" + level + ".png";
            Logger.info("getResImgSelUrl:" + namePath);
            return UrlConfig.getFullUrl(namePath);
        }
    }

    public int getUpgradeCount() {
        return upgradeCount;
    }

    public boolean isOpen() {
        return true;
    }

    public boolean isWear() {
        return isWear;
    }

    public void setAwardedTime(String awardedTime) {
        this.awardedTime = awardedTime;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public void setBadgeDes(List<String> badgeDes) {
        this.badgeDes = badgeDes;
    }

    public void setBadgeGroup(String badgeGroup) {
        this.badgeGroup = badgeGroup;
    }

    public void setBadgeGroupName(String badgeGroupName) {
        this.badgeGroupName = badgeGroupName;
    }

    public void setBadgeName(String badgeName) {
        this.badgeName = badgeName;
    }

    public void setCurCount(int curCount) {
        this.curCount = curCount;
    }

    public void setCurGrade(int curGrade) {
        this.curGrade = curGrade;
    }

    public void setLevelSel(int levelSel) {
        this.levelSel = levelSel;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setMaxGrade(int maxGrade) {
        this.maxGrade = maxGrade;
    }

    public void setMemberBenefit(Map<String, BadgeBenefitBean> memberBenefit) {
        this.memberBenefit = memberBenefit;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public void setUpgradeCount(int upgradeCount) {
        this.upgradeCount = upgradeCount;
    }

    public void setWear(boolean wear) {
        isWear = wear;
    }
}
