package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;
import java.util.List;

/**
 * Most-followed and most-discussed stocks.
 */
public class TopStockBean extends BaseBean {

    private List<TopStockSymbolBean> favor;
    private List<TopStockSymbolBean> discuss;

    public List<TopStockSymbolBean> getFavor() {
        return favor;
    }

    public void setFavor(List<TopStockSymbolBean> favor) {
        this.favor = favor;
    }

    public List<TopStockSymbolBean> getDiscuss() {
        return discuss;
    }

    public void setDiscuss(List<TopStockSymbolBean> discuss) {
        this.discuss = discuss;
    }

    /**
     * One entry: the instrument with its quote.
     */
    public static class TopStockSymbolBean extends BaseBean {

        private SymbolBean symbol;

        public SymbolBean getSymbol() {
            return symbol;
        }

        public void setSymbol(SymbolBean symbol) {
            this.symbol = symbol;
        }

    /**
     * The instrument and its quote.
     */
    public static class SymbolBean extends BaseBean {

        private String symbol;
        private String code;
        private String name;
        private QuoteBean quote;

        public String getSymbol() {
            return symbol;
        }

        public void setSymbol(String symbol) {
            this.symbol = symbol;
        }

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

        public QuoteBean getQuote() {
            return quote;
        }

        public void setQuote(QuoteBean quote) {
            this.quote = quote;
        }

    /**
     * Quote figures.
     */
    public static class QuoteBean extends BaseBean {

        private double zdf;
        private double C;
        private double LP;
        private double PC;
        private double QC;
        private double DIFF;
        private int decimal;

        public double getZdf() {
            return zdf;
        }

        public void setZdf(double zdf) {
            this.zdf = zdf;
        }

        public double getC() {
            return C;
        }

        public void setC(double C) {
            this.C = C;
        }

        public double getLP() {
            return LP;
        }

        public void setLP(double LP) {
            this.LP = LP;
        }

        public double getPC() {
            return PC;
        }

        public void setPC(double PC) {
            this.PC = PC;
        }

        public double getQC() {
            return QC;
        }

        public void setQC(double QC) {
            this.QC = QC;
        }

        public double getDIFF() {
            return DIFF;
        }

        public void setDIFF(double DIFF) {
            this.DIFF = DIFF;
        }

        public int getDecimal() {
            return decimal;
        }

        public void setDecimal(int decimal) {
            this.decimal = decimal;
        }
    }
    }
    }
}
