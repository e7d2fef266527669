/*
 * Stores three fee amounts as doubles, set and read through plain accessors with no checks or
 * totals computed here.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

public class CostBean extends BaseBean {

    /**
     * Each fee defaults to 0.0 until set; as doubles, summing them can show binary rounding, e.g.
     * 0.1 + 0.2 gives 0.30000000000000004.
     */
    private double commission;//佣金
    private double exchangeFee;//过户费
    private double stampDuty;//印花税

    public double getCommission() {
        return commission;
    }

    public double getExchangeFee() {
        return exchangeFee;
    }

    public double getStampDuty() {
        return stampDuty;
    }

    public void setCommission(double commission) {
        this.commission = commission;
    }

    public void setExchangeFee(double exchangeFee) {
        this.exchangeFee = exchangeFee;
    }

    public void setStampDuty(double stampDuty) {
        this.stampDuty = stampDuty;
    }
}
