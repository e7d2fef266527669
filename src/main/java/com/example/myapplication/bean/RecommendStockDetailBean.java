/*
 * Holds one recommended theme as plain fields: display text, styling values, the user's follow
 * flag and a list of nested stock entries. Every field has a public getter and setter that store
 * and return the value as given, with no checks or copying, so outside code fills the object and
 * reads it.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;
import java.util.List;

/**
 * A recommended theme with its stocks.
 */
public class RecommendStockDetailBean extends BaseBean {

    private String code;
    private String name;
    private String summary;
    private String targetType;
    private String bgColor;
    private String bgImg;
    /**
     * Starts false and changes only through setFollow.
     */
    private boolean follow;
    /**
     * Null until setStocklist is called; getStocklist hands back that same list, so a caller that
     * changes it changes the bean.
     */
    private List<StocklistBean> stocklist;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getTargetType() {
        return targetType;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getBgImg() {
        return bgImg;
    }

    public void setBgImg(String bgImg) {
        this.bgImg = bgImg;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public List<StocklistBean> getStocklist() {
        return stocklist;
    }

    public void setStocklist(List<StocklistBean> stocklist) {
        this.stocklist = stocklist;
    }

    /**
     * A stock of the theme.
     */
    public static class StocklistBean extends BaseBean {

        /**
         * Entries are static nested objects with no reference back to the theme that lists them,
         * so they can be built and passed around alone.
         */
        private String name;
        private String symbol;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSymbol() {
            return symbol;
        }

        public void setSymbol(String symbol) {
            this.symbol = symbol;
        }
    }
}
