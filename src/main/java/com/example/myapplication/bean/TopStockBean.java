/*
 * Holds two lists of stock entries, one under favor and one under discuss; each entry wraps a
 * symbol bean, a number and a follow flag. The lists and the symbol data can only be read, while
 * an entry's number and follow flag can be changed in place.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

import java.util.List;

/**
 * The most favoured and the most discussed stocks, each with its count and whether the user
 * follows it.
 */
public class TopStockBean extends BaseBean {
    private List<TopStockSymbolBean> favor;
    private List<TopStockSymbolBean> discuss;

    public List<TopStockSymbolBean> getFavor() {
        return favor;
    }

    public List<TopStockSymbolBean> getDiscuss() {
        return discuss;
    }

    /**
     * Static nested, so an entry carries no link to the outer bean and can be used alone.
     */
    public static class TopStockSymbolBean extends BaseBean {
        private SymbolBean symbol;
        private int number;
        private boolean follow;

        public SymbolBean getSymbol() {
            return symbol;
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public boolean isFollow() {
            return follow;
        }

        public void setFollow(boolean follow) {
            this.follow = follow;
        }

        /**
         * Has no setters, so outside code can only read its symbol, code, name and quote.
         */
        public static class SymbolBean extends BaseBean {
            private String symbol;
            private String code;
            private String name;
            private QuoteBean quote;

            public String getSymbol() {
                return symbol;
            }

            public String getCode() {
                return code;
            }

            public String getName() {
                return name;
            }

            /**
             * The QuoteBean type is declared beside SymbolBean inside TopStockSymbolBean; null
             * when no quote was set.
             */
            public QuoteBean getQuote() {
                return quote;
            }
        }

        /** The symbol's change in percent. */
        public static class QuoteBean extends BaseBean {
            private double zdf;

            public double getZdf() {
                return zdf;
            }
        }
    }
}
