/*
 * Pairs a type string and a decimal count with one nested row of price values for a shared chart.
 * Both levels are plain holders: values go in and out through setters and getters unchanged.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

/**
 * The price row a shared chart shows.
 */
public class SharingTagBean extends BaseBean {

    private String type;
    /**
     * Only stored here; nothing in this class rounds the row's doubles to this many places, so
     * formatting is left to whoever reads the bean.
     */
    private int decimal;
    /**
     * Null until setRow is called, so readers must check it before use.
     */
    private RowBean row;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getDecimal() {
        return decimal;
    }

    public void setDecimal(int decimal) {
        this.decimal = decimal;
    }

    public RowBean getRow() {
        return row;
    }

    public void setRow(RowBean row) {
        this.row = row;
    }

    /**
     * Open/high/low/close with change and volume.
     */
    public static class RowBean extends BaseBean {

        /**
         * The time is a string while every other value is a double, so this row does no date
         * handling.
         */
        private String time;
        private double open;
        private double high;
        private double low;
        private double close;
        /**
         * Unset doubles read as 0.0, which cannot be told apart from a real zero value.
         */
        private double prise;
        private double cha;
        private double chg;
        private double volume;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public double getOpen() {
            return open;
        }

        public void setOpen(double open) {
            this.open = open;
        }

        public double getHigh() {
            return high;
        }

        public void setHigh(double high) {
            this.high = high;
        }

        public double getLow() {
            return low;
        }

        public void setLow(double low) {
            this.low = low;
        }

        public double getClose() {
            return close;
        }

        public void setClose(double close) {
            this.close = close;
        }

        public double getPrise() {
            return prise;
        }

        public void setPrise(double prise) {
            this.prise = prise;
        }

        public double getCha() {
            return cha;
        }

        public void setCha(double cha) {
            this.cha = cha;
        }

        public double getChg() {
            return chg;
        }

        public void setChg(double chg) {
            this.chg = chg;
        }

        public double getVolume() {
            return volume;
        }

        public void setVolume(double volume) {
            this.volume = volume;
        }
    }
}
