/*
 * Read-only envelope with getters only: the outer data holds a DataBeanX whose data is a list of
 * DataBean items. A caller reads getData().getData() and must check each level for null, since
 * nothing in these classes sets a field.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

import java.util.List;

/**
 * A page of a stock's news: {data:{data:[news]}}.
 */
public class NewsStockListBean extends BaseBean {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX extends BaseBean {
        /**
         * Null until filled; the getter returns this same list reference.
         */
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        /**
         * One news item: its own link, or else the news detail page by id.
         */
        public static class DataBean extends BaseBean {
            private String id;
            private String title;
            private String link;
            private String imageUrl;
            /**
             * Reads 0 when unset.
             */
            private long publishTime;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getLink() {
                return link;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public long getPublishTime() {
                return publishTime;
            }
        }
    }
}
