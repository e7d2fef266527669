/*
 * Wraps a single list of HomeAuthorBean entries; it is null until set and stored by reference.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

import java.util.List;

public class HomeAllAuthorBean extends BaseBean {
    private List<HomeAuthorBean>list;

    public List<HomeAuthorBean> getList() {
        return list;
    }

    public void setList(List<HomeAuthorBean> list) {
        this.list = list;
    }
}
