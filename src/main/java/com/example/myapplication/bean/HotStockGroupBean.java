package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

import java.util.List;

/**
 * One page of hot stocks and the page count.
 */
public class HotStockGroupBean extends BaseBean {
    private int pageCount;
    private List<StockBean> data;

    public int getPageCount() {
        return pageCount;
    }

    public List<StockBean> getData() {
        return data;
    }
}
