/*
 * Extends AppConfigBean with the update fields and feature configuration. These are the latest
 * version code and name, the release notes, a dialog flag and an update status, plus feature
 * switches, a list of common apps and a game-centre menu. Two fields accept an alternate JSON key
 * under both Gson and Jackson. isForcedUpdate is the only derived value; every other member is a
 * plain getter and setter pair.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;
import com.fasterxml.jackson.annotation.JsonAlias;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * App update and feature configuration from the server (goodStudent from AppConfigBean).
 */
public class UpdateAppBean extends AppConfigBean {

    private int curCode;
    /**
     * Gson writes this field as curVersion and reads either curVersion or version. Jackson's
     * JsonAlias likewise accepts version on input as well as the field's own name.
     */
    @SerializedName(value = "curVersion", alternate = {"version"})
    @JsonAlias("version")
    private String curVersion;
    /**
     * Same scheme as curVersion: content is accepted on input as an alternate key for strComment.
     */
    @SerializedName(value = "strComment", alternate = {"content"})
    @JsonAlias("content")
    private String strComment;
    private boolean showDialog;
    /**
     * Read by isForcedUpdate. Only the value 2 has a meaning in this class; any other value makes
     * that method return false.
     */
    private int updateStatus;
    private List<CommonUseBean> showCommonUseApps;
    private SwitchesBean switches;
    private GameCenterBean gameCenter;

    public int getCurCode() {
        return curCode;
    }

    public void setCurCode(int curCode) {
        this.curCode = curCode;
    }

    public String getCurVersion() {
        return curVersion;
    }

    public void setCurVersion(String curVersion) {
        this.curVersion = curVersion;
    }

    public String getStrComment() {
        return strComment;
    }

    public void setStrComment(String strComment) {
        this.strComment = strComment;
    }

    public boolean isShowDialog() {
        return showDialog;
    }

    public void setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
    }

    public int getUpdateStatus() {
        return updateStatus;
    }

    public void setUpdateStatus(int updateStatus) {
        this.updateStatus = updateStatus;
    }

    public List<CommonUseBean> getShowCommonUseApps() {
        return showCommonUseApps;
    }

    public void setShowCommonUseApps(List<CommonUseBean> showCommonUseApps) {
        this.showCommonUseApps = showCommonUseApps;
    }

    public SwitchesBean getSwitches() {
        return switches;
    }

    public void setSwitches(SwitchesBean switches) {
        this.switches = switches;
    }

    public GameCenterBean getGameCenter() {
        return gameCenter;
    }

    public void setGameCenter(GameCenterBean gameCenter) {
        this.gameCenter = gameCenter;
    }

    /** updateStatus 2 means the update must be installed. */
    public boolean isForcedUpdate() {
        // Example: updateStatus 2 gives true, while 0, 1 or 3 give false. The int default of 0,
        // left when nothing sets the field, also gives false.
        return updateStatus == 2;
    }

    /**
     * Feature switches.
     */
    public static class SwitchesBean extends BaseBean {

        /**
         * Each switch is false until something sets it, so a reply that omits a switch leaves it
         * false.
         */
        private boolean inapp_purchase;
        private boolean mall;
        private boolean coin;
        private boolean post_article;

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

    /**
     * Game-centre menu.
     */
    public static class GameCenterBean extends BaseBean {

        /**
         * The setter stores the given list reference and the getter returns that same reference,
         * with no copy.
         */
        private List<GameMenuBean> transformerArea;

        public List<GameMenuBean> getTransformerArea() {
            return transformerArea;
        }

        public void setTransformerArea(List<GameMenuBean> transformerArea) {
            this.transformerArea = transformerArea;
        }
    }
}
