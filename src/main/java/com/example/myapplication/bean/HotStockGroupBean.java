package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;
import java.util.List;

/**
 * A page of hot stocks.
 */
public class HotStockGroupBean extends BaseBean {

    private int pageCount;
    private List<StockBean> data;

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public List<StockBean> getData() {
        return data;
    }

    public void setData(List<StockBean> data) {
        this.data = data;
    }
}
