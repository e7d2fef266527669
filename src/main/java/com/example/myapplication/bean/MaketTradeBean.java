package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

/**
 * A sector or board row: change, rises and falls, and its leading stock.
 */
public class MaketTradeBean extends BaseBean {

    private String C;
    private String N;
    private String name;
    private double AMP;
    private double QC;
    private int U;
    private int D;
    private String elementImg;
    private StockBean leader;

    public String getC() {
        return C;
    }

    public void setC(String C) {
        this.C = C;
    }

    public String getN() {
        return N;
    }

    public void setN(String N) {
        this.N = N;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getAMP() {
        return AMP;
    }

    public void setAMP(double AMP) {
        this.AMP = AMP;
    }

    public double getQC() {
        return QC;
    }

    public void setQC(double QC) {
        this.QC = QC;
    }

    public int getU() {
        return U;
    }

    public void setU(int U) {
        this.U = U;
    }

    public int getD() {
        return D;
    }

    public void setD(int D) {
        this.D = D;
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

    public void setLeader(StockBean leader) {
        this.leader = leader;
    }
}
