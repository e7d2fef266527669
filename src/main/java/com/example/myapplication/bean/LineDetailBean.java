package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;
import java.util.List;

/**
 * K-line answer: each row is [price, ..., time, ...].
 */
public class LineDetailBean extends BaseBean {

    private ExtBean ext;
    private List<List<String>> kline;

    public ExtBean getExt() {
        return ext;
    }

    public void setExt(ExtBean ext) {
        this.ext = ext;
    }

    public List<List<String>> getKline() {
        return kline;
    }

    public void setKline(List<List<String>> kline) {
        this.kline = kline;
    }

    /**
     * Extra data: the number of points.
     */
    public static class ExtBean extends BaseBean {

        private int count;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
