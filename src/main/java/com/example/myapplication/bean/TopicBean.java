/*
 * Holds one topic as a mutable data object: an id, title, image URL and publish-time string, plus
 * a nested VoteBean, a StockBean and a list of RelatedAssetsBean entries. Every field is read and
 * written through a plain getter and setter with no checks. Values therefore stay null until a
 * setter or a deserializer fills them.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;
import java.util.List;

/**
 * A topic (programme) card with the assets it covers.
 */
public class TopicBean extends BaseBean {

    private String id;
    private String title;
    private String imgUrl;
    private String publishTime;
    private VoteBean vote;
    private StockBean stockBean;
    /**
     * The setter stores the list reference it is given, with no copy. A caller that later changes
     * the list it passed in also changes what getRelatedAssets returns.
     */
    private List<RelatedAssetsBean> relatedAssets;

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

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public VoteBean getVote() {
        return vote;
    }

    public void setVote(VoteBean vote) {
        this.vote = vote;
    }

    public StockBean getStockBean() {
        return stockBean;
    }

    public void setStockBean(StockBean stockBean) {
        this.stockBean = stockBean;
    }

    public List<RelatedAssetsBean> getRelatedAssets() {
        return relatedAssets;
    }

    public void setRelatedAssets(List<RelatedAssetsBean> relatedAssets) {
        this.relatedAssets = relatedAssets;
    }

    /**
     * An asset the topic covers.
     */
    public static class RelatedAssetsBean extends BaseBean {

        /**
         * Unlike symbol and type, id has a getter but no setter, so no code in this class ever
         * assigns it.
         */
        private String id;
        private String symbol;
        private String type;

        public String getId() {
            return id;
        }

        public String getSymbol() {
            return symbol;
        }

        public void setSymbol(String symbol) {
            this.symbol = symbol;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
