/*
 * Describes one game menu entry: titles, icon, id, ad flag, disabled flag, link and link template.
 * Jackson maps it from JSON, and the ad field carries an explicit JSON name. getIcon is the only
 * getter that reshapes its value, resolving relative icon paths through UrlConfig and leaving full
 * addresses as they are.
 */
package com.example.myapplication.bean;

import android.text.TextUtils;

import com.calnotra.commonlib.Bean.BaseBean;
import com.example.myapplication.base.config.UrlConfig;
import com.fasterxml.jackson.annotation.JsonProperty;

public class GameMenuBean extends BaseBean {
    private String cnTitle;
    private boolean disable;
    private String icon;
    private String id;
    /**
     * Pins the JSON key to "isAD" for this field; without it Jackson would derive the property
     * name from the isAD() and setAD accessors instead of the field.
     */
    @JsonProperty("isAD")
    private boolean isAD;
    private String link;
    private String linkTemplate;
    private String title;

    public GameMenuBean(){

    }

    public GameMenuBean(String title){
        this.title = title;
    }

    public String getCnTitle() {
        return cnTitle;
    }

    /**
     * A null or empty icon yields "", a value containing "http" anywhere is returned unchanged,
     * and any other value, such as "icons/game.png", goes through UrlConfig.toAbsoluteUrl.
     */
    public String getIcon() {
        if (TextUtils.isEmpty(icon)) {
            return "";
        }
        if (icon.indexOf("http") >= 0) {
            return icon;
        }
        return UrlConfig.toAbsoluteUrl(icon);
    }

    public String getId() {
        return id;
    }

    public String getLink() {
        return link;
    }

    public String getLinkTemplate() {
        return linkTemplate;
    }

    public String getTitle() {
        return title;
    }

    public boolean isAD() {
        return isAD;
    }

    public boolean isDisable() {
        return disable;
    }

    public void setAD(boolean AD) {
        isAD = AD;
    }

    public void setCnTitle(String cnTitle) {
        this.cnTitle = cnTitle;
    }

    public void setDisable(boolean disable) {
        this.disable = disable;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setLinkTemplate(String linkTemplate) {
        this.linkTemplate = linkTemplate;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
