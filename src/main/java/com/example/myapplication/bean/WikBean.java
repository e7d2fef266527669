/*
 * Holds one page of records read from JSON by Jackson, with a total count and an end flag. Each
 * record is a RecordsBean that carries image, stock and title fields. Most accessors store and
 * return values unchanged. The exception is the head image URL, which is passed through
 * UrlConfig.completeUrl each time it is read.
 */
package com.example.myapplication.bean;

import com.example.myapplication.base.config.UrlConfig;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class WikBean implements Serializable {

    /**
     * Binds the JSON key "isEnd" to this field, whose accessors are named isIsEnd and setIsEnd.
     */
    @JsonProperty("isEnd")
    private boolean isEnd;
    private List<RecordsBean> records;
    private int total;

    public List<RecordsBean> getRecords() {
        return records;
    }

    public int getTotal() {
        return total;
    }

    public boolean isIsEnd() {
        return isEnd;
    }

    public void setIsEnd(boolean end) {
        isEnd = end;
    }

    public void setRecords(List<RecordsBean> records) {
        this.records = records;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * One record of the page; every field is plain and can be set, and only the head image URL is
     * changed when read.
     */
    public static class RecordsBean implements Serializable{

        private String headImgUrl;
        private int id;
        private String stockName;
        private String stockSymbol;
        private String subTitle;
        private List<String> symbols;
        private String type;

        /**
         * The raw stored value goes through UrlConfig.completeUrl on every call, so a string
         * passed to setHeadImgUrl may not read back unchanged.
         */
        public String getHeadImgUrl() {
            return UrlConfig.completeUrl(headImgUrl);
        }

        public int getId() {
            return id;
        }

        public String getStockName() {
            return stockName;
        }

        public String getStockSymbol() {
            return stockSymbol;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public List<String> getSymbols() {
            return symbols;
        }

        public String getType() {
            return type;
        }

        public void setHeadImgUrl(String headImgUrl) {
            this.headImgUrl = headImgUrl;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setStockName(String stockName) {
            this.stockName = stockName;
        }

        public void setStockSymbol(String stockSymbol) {
            this.stockSymbol = stockSymbol;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public void setSymbols(List<String> symbols) {
            this.symbols = symbols;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
