/*
 * Serializable jump and share descriptor read from JSON with Jackson. It carries target URLs, link
 * ids, share title, content, image and url, a free-form jumpInfo map and ids of related records.
 * Nearly every accessor is a plain get or set. The only derived read is getFrom_webview, which
 * substitutes "" for a value ResourceUtils reports as empty, giving a result that can be checked
 * against the FROM_WEBVIEW_LECTUREH5 constant.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.util.ResourceUtils;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Map;

/**
 * ignoreUnknown makes Jackson skip JSON keys with no matching property instead of failing the
 * whole object.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AdvertJTBean implements Serializable {
    /**
     * Fixed so that Java-serialized instances stay readable after compatible changes to the
     * class's fields.
     */
    private static final long serialVersionUID = 1L;
    private String jump_url;
    private String title;
    private String link_id;
    private String link_id2;
    private String sharetitle;
    private String sharecontent;
    private String shareimage;
    private String shareurl;
    /**
     * Map is not itself Serializable, so Java serialization of this object succeeds only if the
     * assigned map implementation is.
     */
    private Map<String, String> jumpInfo;

    /**
     * jumpUrl and jump_url are separate properties with separate accessors; setting one never
     * updates the other.
     */
    private String jumpUrl;

    private String partner_id;
    private String post_id;

    private String expert_id;
    private String linkType;
    private String from_webview;

    /**
     * 从哪个 webview 跳转过来
     */
    public static final String FROM_WEBVIEW_LECTUREH5 = "lectureH5";

    public String getExpert_id() {
        return expert_id;
    }

    /**
     * 默认空字符串
     */
    public String getFrom_webview() {
        // Whatever ResourceUtils.isNotEmpty rejects is replaced by ""; otherwise the stored value
        // is returned unchanged.
        if (!ResourceUtils.isNotEmpty(from_webview)) {
            return "";
        }

        return from_webview;
    }

    public Map<String, String> getJumpInfo() {
        return jumpInfo;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getJump_url() {
        return jump_url;
    }

    public String getLinkType() {
        return linkType;
    }

    public String getLink_id() {
        return link_id;
    }

    public String getLink_id2() {
        return link_id2;
    }

    public String getPartner_id() {
        return partner_id;
    }

    public String getPost_id() {
        return post_id;
    }

    public String getSharecontent() {
        return sharecontent;
    }

    public String getShareimage() {
        return shareimage;
    }

    public String getSharetitle() {
        return sharetitle;
    }

    public String getShareurl() {
        return shareurl;
    }

    public String getTitle() {
        return title;
    }

    public void setExpert_id(String expert_id) {
        this.expert_id = expert_id;
    }

    public void setFrom_webview(String from_webview) {
        this.from_webview = from_webview;
    }

    public void setJumpInfo(Map<String, String> jumpInfo) {
        this.jumpInfo = jumpInfo;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public void setLink_id(String link_id) {
        this.link_id = link_id;
    }

    public void setLink_id2(String link_id2) {
        this.link_id2 = link_id2;
    }

    public void setPartner_id(String partner_id) {
        this.partner_id = partner_id;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    public void setSharecontent(String sharecontent) {
        this.sharecontent = sharecontent;
    }

    public void setShareimage(String shareimage) {
        this.shareimage = shareimage;
    }

    public void setSharetitle(String sharetitle) {
        this.sharetitle = sharetitle;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
