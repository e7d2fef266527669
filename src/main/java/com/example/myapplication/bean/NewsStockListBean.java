package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

/**
 * News about a stock, one page.
 */
public class NewsStockListBean extends BaseBean {

    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    /**
     * The page.
     */
    public static class DataBeanX extends BaseBean {

        private java.util.List<DataBean> data;

        public java.util.List<DataBean> getData() {
            return data;
        }

        public void setData(java.util.List<DataBean> data) {
            this.data = data;
        }

    /**
     * A news item.
     */
    public static class DataBean extends BaseBean {

        private String id;
        private String title;
        private String link;
        private String imageUrl;
        private String publishTime;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getPublishTime() {
            return publishTime;
        }

        public void setPublishTime(String publishTime) {
            this.publishTime = publishTime;
        }
    }
    }
}
