/*
 * Carries three stock lists as independent get/set fields; nothing ties their contents together,
 * and each is null until set.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;
import java.util.List;

/**
 * Market home lists.
 */
public class MaketHomeBean extends BaseBean {

    /**
     * The setters store the given list itself, so later changes by the caller show through the
     * getter.
     */
    private List<StockBean> list1;
    private List<StockBean> list2;
    private List<StockBean> list3;

    public List<StockBean> getList1() {
        return list1;
    }

    public void setList1(List<StockBean> list1) {
        this.list1 = list1;
    }

    public List<StockBean> getList2() {
        return list2;
    }

    public void setList2(List<StockBean> list2) {
        this.list2 = list2;
    }

    public List<StockBean> getList3() {
        return list3;
    }

    public void setList3(List<StockBean> list3) {
        this.list3 = list3;
    }
}
