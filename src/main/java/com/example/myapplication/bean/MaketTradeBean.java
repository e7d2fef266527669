package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

/**
 * A board (sector) row: code C ("code.market"), name, change QC and amplitude AMP as fractions,
 * rising/falling counts U/D, its icon and its leading stock.
 */
public class MaketTradeBean extends BaseBean {
    private String C;
    private String N;
    private String name;
    private double QC;
    private double AMP;
    private int U;
    private int D;
    private String elementImg;
    private StockBean leader;

    public String getC() {
        return C;
    }

    public void setC(String c) {
        C = c;
    }

    public String getN() {
        return N;
    }

    public String getName() {
        return name;
    }

    public double getQC() {
        return QC;
    }

    public double getAMP() {
        return AMP;
    }

    public int getU() {
        return U;
    }

    public int getD() {
        return D;
    }

    public String getElementImg() {
        return elementImg;
    }

    public void setElementImg(String elementImg) {
        this.elementImg = elementImg;
    }

    public StockBean getLeader() {
        return leader;
    }
}
