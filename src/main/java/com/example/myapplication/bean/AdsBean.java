/*
 * Advertisement banner data with a few derived getters on top of plain fields. Image reads prefer
 * imageUrl over image and expand the chosen path through UrlConfig. Link reads can append the
 * originating page via AdsTracker, using localPageFrom, which callers set locally rather than
 * receive with the ad. The ad id getter falls back from adIdSourceId to id, and linkTemplate falls
 * back to link, so both return the base field whenever their own field is empty.
 */
package com.example.myapplication.bean;

import android.text.TextUtils;

import com.calnotra.commonlib.Bean.BaseBean;
import com.example.myapplication.base.config.AdsTracker;
import com.example.myapplication.base.config.UrlConfig;

public class AdsBean extends BaseBean {
    private String id;
    private String title;
    private String type;
    private String link;
    private String params;
    private boolean internal;//跳转app内置浏览器
    private boolean openOutsideApp;//跳转外部浏览器打开
    private boolean disable;

    /**
     * image and imageUrl are both kept; getImage chooses between them, while getImageUrl returns
     * the raw field.
     */
    private String image, lang;
    private String imageUrl;
    private String localPageFrom;//这是一个本地标识符属性，这个是记录当前广告banner实例来源页面。
    private String linkTemplate;

    private String adIdSourceId;
    private String tag;

    /**
     * @return 优先取 adIdSourceId 否则取 id
     */
    public String getAdIdSourceId() {
        // TextUtils.isEmpty treats null and "" alike, so an empty adIdSourceId yields id, which
        // may itself be null.
        if (TextUtils.isEmpty(adIdSourceId)) {
            return id;
        } else {
            return adIdSourceId;
        }
    }

    public void setAdIdSourceId(String adIdSourceId) {
        this.adIdSourceId = adIdSourceId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        // imageUrl wins when non-empty, and "" is returned only when both are empty, without
        // calling UrlConfig. For example, imageUrl null and image "a.png" give
        // UrlConfig.getFullUrl("a.png").
        if (TextUtils.isEmpty(imageUrl)) {
            if (TextUtils.isEmpty(image))
                return "";
            return UrlConfig.getFullUrl(image);
        }
        return UrlConfig.getFullUrl(imageUrl);
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getLink() {
        return link;
    }

    /**
     * 返回添加了pagefrom的link
     */
    public String getPageFormLink() {
        // Uses the raw link, not getLinkTemplate, so no template fallback happens here.
        return AdsTracker.appendPageFrom(getLink(), getLocalPageFrom());
    }

    /**
     * 返回添加了pagefrom的linkTemplate
     */
    public String getPageFromLinkTemplate() {
        // Goes through getLinkTemplate, so when linkTemplate is empty it is link that gets the
        // page marker appended.
        return AdsTracker.appendPageFrom(getLinkTemplate(), getLocalPageFrom());
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getLinkTemplate() {
        if (TextUtils.isEmpty(linkTemplate)) {
            return link;
        }
        return linkTemplate;
    }

    public void setLinkTemplate(String linkTemplate) {
        this.linkTemplate = linkTemplate;
    }

    public String getLocalPageFrom() {
        return localPageFrom;
    }

    public void setLocalPageFrom(String localPageFrom) {
        this.localPageFrom = localPageFrom;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isInternal() {
        return internal;
    }

    public void setInternal(boolean internal) {
        this.internal = internal;
    }

    public boolean isOpenOutsideApp() {
        return openOutsideApp;
    }

    public void setOpenOutsideApp(boolean openOutsideApp) {
        this.openOutsideApp = openOutsideApp;
    }

    public boolean isDisable() {
        return disable;
    }

    public void setDisable(boolean disable) {
        this.disable = disable;
    }
}
