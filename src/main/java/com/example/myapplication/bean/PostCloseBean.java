/*
 * Holds one page of PostCloseListBean records with current, pages, size and total counters, plus
 * an optimizeCountSql flag. Every member only reads or writes its field.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

import java.util.List;

/**
 * 帖子帖子_平仓Bean
 */
public class PostCloseBean extends BaseBean {
    /**
     * Integer wrappers stay null when never set. Unboxing a null into an int throws
     * NullPointerException, so check current, pages, size and total before using them in
     * arithmetic.
     */
    private Integer current;
    /**
     * This is a primitive, so it reads false when never set.
     */
    private boolean optimizeCountSql;
    private Integer pages;
    private List<PostCloseListBean> records;
    private Integer size;
    private Integer total;


    public Integer getCurrent() {
        return current;
    }

    public Integer getPages() {
        return pages;
    }

    public List<PostCloseListBean> getRecords() {
        return records;
    }

    public Integer getSize() {
        return size;
    }

    public Integer getTotal() {
        return total;
    }

    public boolean isOptimizeCountSql() {
        return optimizeCountSql;
    }

    public void setCurrent(Integer current) {
        this.current = current;
    }

    public void setOptimizeCountSql(boolean optimizeCountSql) {
        this.optimizeCountSql = optimizeCountSql;
    }

    public void setPages(Integer pages) {
        this.pages = pages;
    }

    public void setRecords(List<PostCloseListBean> records) {
        this.records = records;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }
}
