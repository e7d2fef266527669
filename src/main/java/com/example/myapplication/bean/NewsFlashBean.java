/*
 * Holds a news flash made of a date value, a day-of-week number and a source string, with its
 * entries in a NewsListBean list. Each entry carries content text, an important flag, a picture
 * string and a publish time. It also holds a Bitmap slot for a decoded image, which in this code
 * only setImagBitmap assigns.
 */
package com.example.myapplication.bean;

import android.graphics.Bitmap;

import com.calnotra.commonlib.Bean.BaseBean;

import java.util.List;

/**
 * 新闻快报
 */
public class NewsFlashBean extends BaseBean {
    private long date;
    private int dayOfWeek;
    /**
     * The list is null until set. getNewsList returns this same list object rather than a copy, so
     * changes made through it alter the bean.
     */
    private List<NewsListBean> newsList;
    private String source;

    public long getDate() {
        return date;
    }

    public int getDayOfWeek() {
        return dayOfWeek;
    }

    public List<NewsListBean> getNewsList() {
        return newsList;
    }

    public String getSource() {
        return source;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setDayOfWeek(int dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public void setNewsList(List<NewsListBean> newsList) {
        this.newsList = newsList;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public static class NewsListBean {
        private String content;
        private boolean important;
        private String pic;
        private long publishTime;
        /**
         * This starts null. While an entry holds a Bitmap, the Bitmap's pixel memory stays
         * reachable for as long as the entry does.
         */
        private Bitmap imagBitmap;

        public String getContent() {
            return content;
        }

        public Bitmap getImagBitmap() {
            return imagBitmap;
        }

        public String getPic() {
            return pic;
        }

        public long getPublishTime() {
            return publishTime;
        }

        public boolean isImportant() {
            return important;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setImagBitmap(Bitmap imagBitmap) {
            this.imagBitmap = imagBitmap;
        }

        public void setImportant(boolean important) {
            this.important = important;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public void setPublishTime(long publishTime) {
            this.publishTime = publishTime;
        }
    }
}
