/*
 * Wraps a single list of HomeArticlesBean entries; the list is null until set and is stored by
 * reference.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

import java.util.List;

public class HomeAllArticlesBean extends BaseBean {
    private List<HomeArticlesBean> list;

    public List<HomeArticlesBean> getList() {
        return list;
    }

    public void setList(List<HomeArticlesBean> list) {
        this.list = list;
    }
}
