/*
 * Holds one market board record read from JSON with short uppercase keys, plus a list of nested
 * stock entries. Each entry is a StocklistBean with its own price fields. Jackson binds the
 * annotated fields by their exact keys, and binds decimal and stocklist by their bean property
 * names. The only logic is getStockName, which picks one of the two stored names according to
 * StockConfig.isChineseLocale(). Everything else is plain get and set access with no checks, so
 * any field may be null when its key is absent.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;
import com.example.myapplication.base.config.StockConfig;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class MarketBoardBean extends BaseBean {

    @JsonProperty("AMP")
    private String AMP;
    @JsonProperty("C")
    private String C;
    @JsonProperty("D")
    private String D;
    @JsonProperty("DT")
    private String DT;
    @JsonProperty("E")
    private String E;
    @JsonProperty("N")
    private String N;
    @JsonProperty("N_en")
    private String N_en;
    @JsonProperty("QC")
    private String QC;
    @JsonProperty("U")
    private String U;
    /**
     * This field has no annotation, so it maps to the "decimal" key through getDecimal and
     * setDecimal. As an int, it reads 0 when that key is missing.
     */
    private int decimal;
    /**
     * The entries are the nested StocklistBean below, not DailyBean.StocklistBean from
     * MarketRecommentBean. The list is null, not empty, when its key is absent.
     */
    private List<StocklistBean> stocklist;

    public String getAMP() {
        return AMP;
    }

    public void setAMP(String AMP) {
        this.AMP = AMP;
    }

    public String getC() {
        return C;
    }

    public void setC(String C) {
        this.C = C;
    }

    public String getD() {
        return D;
    }

    public void setD(String D) {
        this.D = D;
    }

    public String getDT() {
        return DT;
    }

    public void setDT(String DT) {
        this.DT = DT;
    }

    public int getDecimal() {
        return decimal;
    }

    public void setDecimal(int decimal) {
        this.decimal = decimal;
    }

    public String getE() {
        return E;
    }

    public void setE(String E) {
        this.E = E;
    }

    public String getN() {
        return N;
    }

    public void setN(String N) {
        this.N = N;
    }

    public String getN_en() {
        return N_en;
    }

    public void setN_en(String N_en) {
        this.N_en = N_en;
    }

    public String getQC() {
        return QC;
    }

    public void setQC(String QC) {
        this.QC = QC;
    }

    public List<StocklistBean> getStocklist() {
        return stocklist;
    }

    public void setStocklist(List<StocklistBean> stocklist) {
        this.stocklist = stocklist;
    }

    public String getU() {
        return U;
    }

    public void setU(String U) {
        this.U = U;
    }

    public String getStockName() {
        // Returns N_en when isChineseLocale() is true and N otherwise. Either value may be null,
        // and the code makes no fallback to the other name.
        if (StockConfig.isChineseLocale()) {
            return getN_en();
        } else {
            return getN();
        }
    }

    /**
     * Implements Serializable, so instances can be written with Java serialization apart from the
     * outer bean. It repeats the board's C, N, N_en and QC keys and adds LP, PC and ST. Its
     * decimal is also unannotated and defaults to 0.
     */
    public static class StocklistBean implements Serializable {

        @JsonProperty("C")
        private String C;
        @JsonProperty("LP")
        private String LP;
        @JsonProperty("N")
        private String N;
        @JsonProperty("N_en")
        private String N_en;
        @JsonProperty("PC")
        private String PC;
        @JsonProperty("QC")
        private String QC;
        @JsonProperty("ST")
        private String ST;
        private int decimal;

        public String getC() {
            return C;
        }

        public void setC(String C) {
            this.C = C;
        }

        public int getDecimal() {
            return decimal;
        }

        public void setDecimal(int decimal) {
            this.decimal = decimal;
        }

        public String getLP() {
            return LP;
        }

        public void setLP(String LP) {
            this.LP = LP;
        }

        public String getN() {
            return N;
        }

        public void setN(String N) {
            this.N = N;
        }

        public String getN_en() {
            return N_en;
        }

        public void setN_en(String N_en) {
            this.N_en = N_en;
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

        public String getST() {
            return ST;
        }

        public void setST(String ST) {
            this.ST = ST;
        }
    }
}
