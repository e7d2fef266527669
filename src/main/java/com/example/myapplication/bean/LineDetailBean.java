package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

import java.util.List;

/**
 * A chart series: ext (point count, previous close) and the rows, each a list of strings (price,
 * then close and/or time, by range).
 */
public class LineDetailBean extends BaseBean {
    private ExtBean ext;
    private List<List<String>> kline;

    public ExtBean getExt() {
        return ext;
    }

    public List<List<String>> getKline() {
        return kline;
    }

    public static class ExtBean extends BaseBean {
        private int count;
        private String PC;

        public int getCount() {
            return count;
        }

        public String getPC() {
            return PC;
        }
    }
}
