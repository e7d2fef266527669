package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

import java.util.List;

import ysn.com.stock.data.FenShiDataSource;
import ysn.com.stock.data.FenShiPoint;

/**
 * One stock's intraday minute line (code, previous close PC, points per day and the points so
 * far), drawn by the mini time-sharing charts of the lists.
 */
public class LineInfoBean extends BaseBean implements FenShiDataSource {
    private String code;
    private double PC;
    private int count;
    private List<LineBean> data;

    @Override
    public List<LineBean> getFenShiData() {
        return data;
    }

    @Override
    public float getFenShiLastClose() {
        return (float) PC;
    }

    @Override
    public int getTotalCount() {
        return count;
    }

    public static class LineBean extends BaseBean implements FenShiPoint {
        private String time;
        private double price;

        @Override
        public String getFenShiTime() {
            return time;
        }

        @Override
        public float getFenShiPrice() {
            return (float) price;
        }
    }
}
