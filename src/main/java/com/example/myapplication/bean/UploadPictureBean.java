/*
 * Describes one uploaded picture. It holds the format, the original and thumbnail URLs with their
 * pixel widths and heights, the thumbnail size as a long, and two path strings. Every field is a
 * plain get/set pair with no validation. The ints and the long stay 0 and the strings stay null
 * until filled.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

/**
 * One uploaded picture: URLs and sizes, plus the local path it came from.
 */
public class UploadPictureBean extends BaseBean {

    private String format;
    private String originalUrl;
    private int originalWidth;
    private int originalHeight;
    private String thumbnailUrl;
    private int thumbnailWidth;
    private int thumbnailHeight;
    /**
     * thumbnailSize is the only long field. The width and height fields are int and cannot hold a
     * value above 2,147,483,647.
     */
    private long thumbnailSize;
    /**
     * uploadPath and resourcePath are free strings. Nothing here ties either one to originalUrl or
     * thumbnailUrl or checks that they differ.
     */
    private String uploadPath;
    private String resourcePath;

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public int getOriginalWidth() {
        return originalWidth;
    }

    public void setOriginalWidth(int originalWidth) {
        this.originalWidth = originalWidth;
    }

    public int getOriginalHeight() {
        return originalHeight;
    }

    public void setOriginalHeight(int originalHeight) {
        this.originalHeight = originalHeight;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public int getThumbnailWidth() {
        return thumbnailWidth;
    }

    public void setThumbnailWidth(int thumbnailWidth) {
        this.thumbnailWidth = thumbnailWidth;
    }

    public int getThumbnailHeight() {
        return thumbnailHeight;
    }

    public void setThumbnailHeight(int thumbnailHeight) {
        this.thumbnailHeight = thumbnailHeight;
    }

    public long getThumbnailSize() {
        return thumbnailSize;
    }

    public void setThumbnailSize(long thumbnailSize) {
        this.thumbnailSize = thumbnailSize;
    }

    public String getUploadPath() {
        return uploadPath;
    }

    public void setUploadPath(String uploadPath) {
        this.uploadPath = uploadPath;
    }

    public String getResourcePath() {
        return resourcePath;
    }

    public void setResourcePath(String resourcePath) {
        this.resourcePath = resourcePath;
    }
}
