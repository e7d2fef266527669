/*
 * Groups a code and a title string with one stock list, each set and read separately with no
 * checks; the list stays null until setList is called.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;
import java.util.List;

/**
 * A named list of stocks.
 */
public class MaketListBean extends BaseBean {

    private String code;
    private String title;
    private List<StockBean> list;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<StockBean> getList() {
        return list;
    }

    public void setList(List<StockBean> list) {
        this.list = list;
    }
}
