/*
 * Holds one security's quote and display data. Jackson fills it from short JSON keys such as C, N
 * and LP, and code can also build it by hand through the name, code and selection constructor.
 * updateBean merges a later snapshot into an existing instance field by field, so a held instance
 * can be refreshed in place without losing values the snapshot left blank. The display getters
 * resolve fallbacks: getStockName and getStockCode prefer the locally set stockName and stockCode
 * over the JSON-bound N, N_en and C. getStatusStr turns the integer Status into a localized string
 * through a Context.
 */
package com.example.myapplication.bean;

import android.content.Context;
import android.text.TextUtils;

import com.calnotra.commonlib.Bean.BaseBean;
import com.example.myapplication.base.config.StockConfig;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.torbelor.westmoney.R;

public class StockBean extends BaseBean {

    public StockBean() {
    }

    /**
     * Values set here take priority over N, N_en and C in getStockName and getStockCode, so a
     * hand-built instance keeps showing them even after the JSON-bound fields are filled.
     */
    public StockBean(String stockName, String stockCode, boolean isSel) {
        this.stockName = stockName;
        this.stockCode = stockCode;
        this.isSel = isSel;
    }

    /**
     * Marked JsonIgnore so this selection state is never read from or written to JSON; it starts
     * false.
     */
    @JsonIgnore
    private boolean isSel = false;

    @JsonProperty("C")
    private String C;
    @JsonProperty("N")
    private String N;
    @JsonProperty("N_en")
    private String N_en;
    @JsonProperty("M")
    private String M;
    @JsonProperty("Time")
    private String Time;
    @JsonProperty("Status")
    private int Status;
    @JsonProperty("H")
    private double H;
    @JsonProperty("L")
    private double L;
    @JsonProperty("JZC")
    private double JZC;
    @JsonProperty("O")
    private double O;
    @JsonProperty("QC")
    private double QC;
    @JsonProperty("LTSZ")
    private double LTSZ;
    @JsonProperty("TR")
    private double TR;
    @JsonProperty("ZG")
    private double ZG;
    @JsonProperty("LOT")
    private String LOT;
    @JsonProperty("LP")
    private double LP;
    @JsonProperty("PC")
    private double PC;
    @JsonProperty("V")
    private double V;
    @JsonProperty("VA")
    private double VA;
    @JsonProperty("DIFF")
    private double DIFF;
    @JsonProperty("PETTM")
    private double PETTM;
    @JsonProperty("PE")
    private double PE;
    @JsonProperty("VL")
    private double VL;
    @JsonProperty("ST")
    private String ST;
    @JsonProperty("YearLow")
    private double YearLow;
    @JsonProperty("YearHigh")
    private double YearHigh;
    @JsonProperty("AMPLITUDE")
    private String AMPLITUDE;

    /**
     * market, decimal, direction, stockName and stockCode carry no JsonProperty annotation, so
     * unlike the fields above they are not tied to a short key; stockName and stockCode are the
     * local overrides that getStockName and getStockCode read first.
     */
    private String market;
    private int decimal;
    private int direction;
    private String stockName;
    private String stockCode;
    @JsonProperty("LG")
    private double LG;
    /**
     * Defaults to 1 rather than 0, so a bean that is never given a type reads as type 1.
     */
    private int stockType = 1;

    /**
     * Defaults to false, and updateBean never copies it.
     */
    private boolean goPrivateStatus = false;
    /**
     * index and fsData are excluded from JSON and exist only on the in-memory object.
     */
    @JsonIgnore
    private int index;
    @JsonIgnore
    private LineInfoBean fsData;

    /**
     * Merges a newer snapshot into this one. Each numeric field is copied only when the incoming
     * value is neither NaN nor zero, so a zero in the update never overwrites a held value: with
     * this LP at 12.5 and the incoming LP at 0, LP stays 12.5, while an incoming 13.0 replaces it.
     * Time is copied only when non-empty and Status only when non-zero. C, N, N_en, M, TR, VA,
     * LOT, ST, AMPLITUDE and all fields without a JsonProperty key are never touched.
     */
    public void updateBean(StockBean stock) {
        // A null snapshot leaves this bean unchanged.
        if (stock == null) {
            return;
        }
        // Comparing with 0 alone would let NaN through, because NaN != 0 is true; the isNaN check
        // keeps NaN out.
        if (!Double.isNaN(stock.getLP()) && stock.getLP() != 0)
            setLP(stock.getLP());
        if (!Double.isNaN(stock.getDIFF()) && stock.getDIFF() != 0)
            setDIFF(stock.getDIFF());
        if (!Double.isNaN(stock.getQC()) && stock.getQC() != 0) {
            setQC(stock.getQC());
        }
        if (!Double.isNaN(stock.getPC()) && stock.getPC() != 0) {
            setPC(stock.getPC());
        }
        if (!TextUtils.isEmpty(stock.getTime())) {
            setTime(stock.getTime());
        }
        if (!Double.isNaN(stock.getO()) && stock.getO() != 0) {
            setO(stock.getO());
        }
        if (!Double.isNaN(stock.getH()) && stock.getH() != 0) {
            setH(stock.getH());
        }
        if (!Double.isNaN(stock.getL()) && stock.getL() != 0) {
            setL(stock.getL());
        }
        if (!Double.isNaN(stock.getV()) && stock.getV() != 0) {
            setV(stock.getV());
        }
        if (!Double.isNaN(stock.getVL()) && stock.getVL() != 0) {
            setVL(stock.getVL());
        }
        if (!Double.isNaN(stock.getZG()) && stock.getZG() != 0) {
            setZG(stock.getZG());
        }
        if (!Double.isNaN(stock.getPETTM()) && stock.getPETTM() != 0) {
            setPETTM(stock.getPETTM());
        }
        if (!Double.isNaN(stock.getPE()) && stock.getPE() != 0) {
            setPE(stock.getPE());
        }
        if (!Double.isNaN(stock.getJZC()) && stock.getJZC() != 0) {
            setJZC(stock.getJZC());
        }
        if (!Double.isNaN(stock.getYearHigh()) && stock.getYearHigh() != 0) {
            setYearHigh(stock.getYearHigh());
        }
        if (!Double.isNaN(stock.getYearLow()) && stock.getYearLow() != 0) {
            setYearLow(stock.getYearLow());
        }
        if (!Double.isNaN(stock.getLG()) && stock.getLG() != 0) {
            setLG(stock.getLG());
        }
        if (!Double.isNaN(stock.getLTSZ()) && stock.getLTSZ() != 0) {
            setLTSZ(stock.getLTSZ());
        }
        // An incoming Status of 0 counts as absent, so status 0 can only be set through setStatus.
        if(stock.getStatus()!=0)
            setStatus(stock.getStatus());
    }

    /**
     * Returns stockName when it is non-empty. Otherwise it chooses between N and N_en by
     * StockConfig.isChineseLocale(): when that returns false, N is tried before N_en, and when it
     * returns true, N_en is tried before N. The result is never null, because the first check
     * returns "" when all three are empty. Example: with stockName null, N "A" and N_en "B", the
     * result is "A" when isChineseLocale() is false and "B" when it is true.
     */
    public String getStockName() {
        if (TextUtils.isEmpty(stockName) && TextUtils.isEmpty(N) && TextUtils.isEmpty(N_en)) {
            return "";
        }
        if(!StockConfig.isChineseLocale()){
            if(TextUtils.isEmpty(stockName)){
                if(TextUtils.isEmpty(N)){
                    return N_en;
                }else{
                    return N;
                }
            }else{
                return stockName;
            }
        }else{
            if(TextUtils.isEmpty(stockName)){
                if(TextUtils.isEmpty(N_en)){
                    return N;
                }else{
                    return N_en;
                }
            }else{
                return stockName;
            }
        }
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    /**
     * Prefers stockCode, falls back to C, and returns "" when both are null or empty, so callers
     * never get null. Example: stockCode "" and C "X1" give "X1".
     */
    public String getStockCode() {
        return TextUtils.isEmpty(stockCode) && TextUtils.isEmpty(C) ? "" : (TextUtils.isEmpty(stockCode) ? C : stockCode);
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    /**
     * Maps Status to a string resource from the given Context. Statuses 0, 1, 2 and 4 each have
     * their own entry, 3 and 5 share one, and any other value yields "". The context must be
     * non-null for statuses 0 to 5, since getString is called on it for each of them.
     */
    public String getStatusStr(Context context) {
        switch (Status) {
            case 0:
                return context.getString(R.string.business_order_status_0);
            case 1:
                return context.getString(R.string.business_order_status_1);
            case 2:
                return context.getString(R.string.business_order_status_2);
            case 3:
            case 5:
                return context.getString(R.string.business_order_status_5);
            case 4:
                return context.getString(R.string.business_order_status_4);
            // Unlisted statuses fall out of the switch to the empty return below.
            default:

        }
        return "";
    }

    public String getC() {
        return C;
    }

    public void setC(String c) {
        C = c;
    }

    public String getN() {
        return N;
    }

    public void setN(String n) {
        N = n;
    }

    public String getN_en() {
        return N_en;
    }

    public void setN_en(String n_en) {
        N_en = n_en;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public double getH() {
        return H;
    }

    public void setH(double h) {
        H = h;
    }

    public double getL() {
        return L;
    }

    public void setL(double l) {
        L = l;
    }

    public double getJZC() {
        return JZC;
    }

    public void setJZC(double JZC) {
        this.JZC = JZC;
    }

    public double getO() {
        return O;
    }

    public void setO(double o) {
        O = o;
    }

    public double getQC() {
        return QC;
    }

    public void setQC(double QC) {
        this.QC = QC;
    }

    public double getLTSZ() {
        return LTSZ;
    }

    public void setLTSZ(double LTSZ) {
        this.LTSZ = LTSZ;
    }

    public double getTR() {
        return TR;
    }

    public void setTR(double TR) {
        this.TR = TR;
    }

    public double getZG() {
        return ZG;
    }

    public void setZG(double ZG) {
        this.ZG = ZG;
    }

    public String getLOT() {
        return LOT;
    }

    public void setLOT(String LOT) {
        this.LOT = LOT;
    }

    public int getStockType() {
        return stockType;
    }

    public void setStockType(int stockType) {
        this.stockType = stockType;
    }

    /**
     * The getter repeats JsonIgnore so the selection state is also skipped when Jackson works
     * through accessors.
     */
    @JsonIgnore
    public boolean isSel() {
        return isSel;
    }

    public void setSel(boolean sel) {
        isSel = sel;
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

    public double getDIFF() {
        return DIFF;
    }

    public void setDIFF(double DIFF) {
        this.DIFF = DIFF;
    }

    public double getV() {
        return V;
    }

    public void setV(double v) {
        V = v;
    }

    public double getVA() {
        return VA;
    }

    public void setVA(double VA) {
        this.VA = VA;
    }

    public double getPETTM() {
        return PETTM;
    }

    public void setPETTM(double PETTM) {
        this.PETTM = PETTM;
    }

    public double getPE() {
        return PE;
    }

    public void setPE(double PE) {
        this.PE = PE;
    }

    public double getVL() {
        return VL;
    }

    public void setVL(double VL) {
        this.VL = VL;
    }

    /**
     * Turns null into "", so callers can use the value without a null check.
     */
    public String getST() {
        if (TextUtils.isEmpty(ST))
            return "";
        return ST;
    }

    public void setST(String ST) {
        this.ST = ST;
    }

    public double getYearLow() {
        return YearLow;
    }

    public void setYearLow(double yearLow) {
        YearLow = yearLow;
    }

    public double getYearHigh() {
        return YearHigh;
    }

    public void setYearHigh(double yearHigh) {
        YearHigh = yearHigh;
    }

    public String getAMPLITUDE() {
        return AMPLITUDE;
    }

    public void setAMPLITUDE(String AMPLITUDE) {
        this.AMPLITUDE = AMPLITUDE;
    }

    public boolean isGoPrivateStatus() {
        return goPrivateStatus;
    }

    public void setGoPrivateStatus(boolean goPrivateStatus) {
        this.goPrivateStatus = goPrivateStatus;
    }

    public LineInfoBean getFsData() {
        return fsData;
    }

    public void setFsData(LineInfoBean fsData) {
        this.fsData = fsData;
    }

    public String getM() {
        return M;
    }

    public void setM(String m) {
        M = m;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getDecimal() {
        return decimal;
    }

    public void setDecimal(int decimal) {
        this.decimal = decimal;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public double getLG() {
        return LG;
    }

    public void setLG(double LG) {
        this.LG = LG;
    }
}
