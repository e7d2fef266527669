/*
 * Holds one emoji's id, description and two image paths. The URL getters resolve the stored values
 * through UrlConfig.toAbsoluteUrl on each call, while the setters store them unchanged.
 */
package com.example.myapplication.bean;

import com.example.myapplication.base.config.UrlConfig;

import java.io.Serializable;

public class EmojiListBean implements Serializable
{
    private String id;
    private String desc;
    private String thumbnailUrl;
    private String originUrl;


    public String getDesc()
    {
        return desc;
    }

    public String getId()
    {
        return id;
    }

    public String getOriginUrl()
    {
        // The raw value is never returned: setOriginUrl followed by getOriginUrl gives the
        // resolved absolute form.
        return UrlConfig.toAbsoluteUrl(originUrl);
    }

    public String getThumbnailUrl()
    {
        return UrlConfig.toAbsoluteUrl(thumbnailUrl);
    }

    public void setDesc(String desc)
    {
        this.desc = desc;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setOriginUrl(String originUrl)
    {
        this.originUrl = originUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl)
    {
        this.thumbnailUrl = thumbnailUrl;
    }
}
