/*
 * Holds one picture record as plain get/set pairs: a format string, two URL strings, and two
 * nested size holders, one for each URL. No getter or setter checks or derives anything, so fields
 * stay null or zero until set, and callers must handle a missing URL or meta object. The two
 * nested classes have the same shape but are separate types, so one cannot be passed where the
 * other is expected.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

/**
 * An uploaded picture of a post: original and thumbnail URLs with their sizes.
 */
public class ImageUrlsBean extends BaseBean {

    private String format;
    private String originalUrl;
    private String thumbnailUrl;
    /**
     * Null until set; getOriginMeta returns it as it is, so callers check it before reading width
     * or height.
     */
    private OriginMetaBean originMeta;
    private ThumbnailMetaBean thumbnailMeta;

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

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public OriginMetaBean getOriginMeta() {
        return originMeta;
    }

    public void setOriginMeta(OriginMetaBean originMeta) {
        this.originMeta = originMeta;
    }

    public ThumbnailMetaBean getThumbnailMeta() {
        return thumbnailMeta;
    }

    public void setThumbnailMeta(ThumbnailMetaBean thumbnailMeta) {
        this.thumbnailMeta = thumbnailMeta;
    }

    /**
     * Width and height of the original picture.
     */
    public static class OriginMetaBean extends BaseBean {

        /**
         * Primitive ints default to 0, so an unset size reads as 0 by 0 and cannot be told apart
         * from a real zero.
         */
        private int width;
        private int height;

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }

    /**
     * Width and height of the thumbnail.
     */
    public static class ThumbnailMetaBean extends BaseBean {

        /**
         * Same defaults as the original's size: an unset thumbnail reads as 0 by 0.
         */
        private int width;
        private int height;

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }
}
