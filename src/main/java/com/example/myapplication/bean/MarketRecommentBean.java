/*
 * Carries a recommendation payload made of two lists, daily and hotboard. Both hold card items
 * with background colour and image, code, market, summary, a target id and type, and an element
 * image. Daily cards also have a name and a list of stock entries, each wrapping a QuoteBean whose
 * price fields use the same keys as MarketBoardBean; hot board cards have neither. Both card kinds
 * hold an unannotated MarketBoardBean field, which a mapper fills only from a "boardBean" key;
 * otherwise it is set through its setter.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class MarketRecommentBean extends BaseBean{

    /**
     * Both lists stay null, not empty, when their keys are missing, so readers must check for null
     * before iterating.
     */
    private List<DailyBean> daily;
    private List<HotboardBean> hotboard;

    public List<DailyBean> getDaily() {
        return daily;
    }

    public void setDaily(List<DailyBean> daily) {
        this.daily = daily;
    }

    public List<HotboardBean> getHotboard() {
        return hotboard;
    }

    public void setHotboard(List<HotboardBean> hotboard) {
        this.hotboard = hotboard;
    }

    /**
     * Serializable like the other nested beans. Apart from name and stocklist, its fields match
     * HotboardBean one for one, so a change to the shared card fields has to be made in both
     * classes.
     */
    public static class DailyBean implements Serializable {

        private String bgColor;
        private String bgImg;
        /**
         * Holds a full MarketBoardBean, so the board's getStockName and its own stock list are
         * reachable from a card through this field.
         */
        private MarketBoardBean boardBean;
        private String code;
        private String market;
        private String name;
        private String summary;
        /**
         * targetId and targetType are plain strings; nothing here checks that either is set or
         * that the two agree.
         */
        private String targetId;
        private String targetType;
        private String elementImg;
        /**
         * Uses the nested DailyBean.StocklistBean, a different type from
         * MarketBoardBean.StocklistBean despite the shared simple name. Code that uses both must
         * qualify the name with the outer class to tell them apart.
         */
        private List<StocklistBean> stocklist;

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

        public MarketBoardBean getBoardBean() {
            return boardBean;
        }

        public void setBoardBean(MarketBoardBean boardBean) {
            this.boardBean = boardBean;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getMarket() {
            return market;
        }

        public void setMarket(String market) {
            this.market = market;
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

        public String getTargetId() {
            return targetId;
        }

        public void setTargetId(String targetId) {
            this.targetId = targetId;
        }

        public String getTargetType() {
            return targetType;
        }

        public void setTargetType(String targetType) {
            this.targetType = targetType;
        }

        public String getElementImg() {
            return elementImg;
        }

        public void setElementImg(String elementImg) {
            this.elementImg = elementImg;
        }

        public List<StocklistBean> getStocklist() {
            return stocklist;
        }

        public void setStocklist(List<StocklistBean> stocklist) {
            this.stocklist = stocklist;
        }

        /**
         * Pairs a display name and symbol with one QuoteBean; quote is null when the entry has no
         * quote object.
         */
        public static class StocklistBean implements Serializable {

            /**
             * Binds to the lowercase "name" key. symbol and quote have no annotation and map by
             * their property names.
             */
            @JsonProperty("name")
            private String name;
            private QuoteBean quote;
            private String symbol;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public QuoteBean getQuote() {
                return quote;
            }

            public void setQuote(QuoteBean quote) {
                this.quote = quote;
            }

            public String getSymbol() {
                return symbol;
            }

            public void setSymbol(String symbol) {
                this.symbol = symbol;
            }

            /**
             * Keeps the uppercase C, LP, PC and QC keys used by MarketBoardBean and adds DIFF. All
             * are strings, so any numeric use needs parsing by the caller.
             */
            public static class QuoteBean implements Serializable {

                @JsonProperty("C")
                private String C;
                @JsonProperty("DIFF")
                private String DIFF;
                @JsonProperty("LP")
                private String LP;
                @JsonProperty("PC")
                private String PC;
                @JsonProperty("QC")
                private String QC;
                /**
                 * Unlike the int decimal in MarketBoardBean, this one is a String. It keeps the
                 * JSON text as given, and an absent key leaves it null instead of 0.
                 */
                @JsonProperty("decimal")
                private String decimal;

                public String getC() {
                    return C;
                }

                public void setC(String C) {
                    this.C = C;
                }

                public String getDIFF() {
                    return DIFF;
                }

                public void setDIFF(String DIFF) {
                    this.DIFF = DIFF;
                }

                public String getDecimal() {
                    return decimal;
                }

                public void setDecimal(String decimal) {
                    this.decimal = decimal;
                }

                public String getLP() {
                    return LP;
                }

                public void setLP(String LP) {
                    this.LP = LP;
                }

                public String getPC() {
                    return PC;
                }

                public void setPC(String PC) {
                    this.PC = PC;
                }

                public String getQC() {
                    return QC;
                }

                public void setQC(String QC) {
                    this.QC = QC;
                }
            }
        }
    }

    /**
     * Has the same card fields as DailyBean but no name or stocklist, so code that walks stock
     * entries can only do so for daily cards.
     */
    public static class HotboardBean implements Serializable {

        private String bgColor;
        private String bgImg;
        private MarketBoardBean boardBean;
        private String code;
        private String market;
        private String summary;
        private String targetId;
        private String targetType;
        private String elementImg;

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

        public MarketBoardBean getBoardBean() {
            return boardBean;
        }

        public void setBoardBean(MarketBoardBean boardBean) {
            this.boardBean = boardBean;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getMarket() {
            return market;
        }

        public void setMarket(String market) {
            this.market = market;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getTargetId() {
            return targetId;
        }

        public void setTargetId(String targetId) {
            this.targetId = targetId;
        }

        public String getTargetType() {
            return targetType;
        }

        public void setTargetType(String targetType) {
            this.targetType = targetType;
        }

        public String getElementImg() {
            return elementImg;
        }

        public void setElementImg(String elementImg) {
            this.elementImg = elementImg;
        }

    }
}
