/*
 * Gathers what a share action needs: title, link, body text, an image given either as a URL string
 * or as a local Uri, and a few extra text fields. The constructors fill only some fields and leave
 * the rest null, and every field can be changed afterwards through its setter.
 */
package com.example.myapplication.bean;

import android.net.Uri;
import com.calnotra.commonlib.Bean.BaseBean;

/**
 * What is shared: title, link, text and picture (a URL or a local image).
 */
public class ShareBean extends BaseBean {

    private String title;
    private String url;
    private String content;
    private String imageUrl;
    /**
     * Extra share fields with no constructor parameter; they stay null unless their setters are
     * called.
     */
    private String twitterContent;
    private String westId;
    private String nikeName;

    public ShareBean() {
    }

    /**
     * Leaves url null; use the four-argument form or setUrl when a link is needed.
     */
    public ShareBean(String title, String content, String imageUrl) {
        this.title = title;
        this.content = content;
        this.imageUrl = imageUrl;
    }

    public ShareBean(String title, String url, String content, String imageUrl) {
        this.title = title;
        this.url = url;
        this.content = content;
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTwitterContent() {
        return twitterContent;
    }

    public void setTwitterContent(String twitterContent) {
        this.twitterContent = twitterContent;
    }

    public String getWestId() {
        return westId;
    }

    public void setWestId(String westId) {
        this.westId = westId;
    }

    public String getNikeName() {
        return nikeName;
    }

    public void setNikeName(String nikeName) {
        this.nikeName = nikeName;
    }

    /** A local picture; not kept when the bean is serialized. */
    private transient Uri imageUri;

    /**
     * Nothing here chooses between this Uri and imageUrl; both can be set at once and callers
     * decide which to use.
     */
    public Uri getImageUri() {
        return imageUri;
    }

    public void setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
    }
}
