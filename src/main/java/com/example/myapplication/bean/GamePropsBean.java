/*
 * Holds one page of game prop records together with counters and flags that come with it: current,
 * pages, size, total and three Boolean switches. Every field is a boxed Integer or Boolean, so a
 * value missing from the source stays null instead of turning into 0 or false.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

import java.util.List;

public class GamePropsBean extends BaseBean {
    /**
     * Boxed type: assigning a null current to an int unboxes it and throws NullPointerException,
     * so callers should check for null first.
     */
    private Integer current;
    private Boolean hitCount;
    private Boolean optimizeCountSql;
    private Integer pages;
    /**
     * The list of GamePropsListBean entries on this page; it is null, not empty, when never set.
     */
    private List<GamePropsListBean> records;
    private Boolean searchCount;
    private Integer size;
    /**
     * Like the other Integer fields, may be null; read it as total ?? 0 before arithmetic.
     */
    private Integer total;

    public Boolean getHitCount() {
        return hitCount;
    }

    public Boolean getOptimizeCountSql() {
        return optimizeCountSql;
    }

    public Boolean getSearchCount() {
        return searchCount;
    }

    public void setCurrent(Integer current) {
        this.current = current;
    }

    public void setHitCount(Boolean hitCount) {
        this.hitCount = hitCount;
    }

    public void setOptimizeCountSql(Boolean optimizeCountSql) {
        this.optimizeCountSql = optimizeCountSql;
    }

    public void setPages(Integer pages) {
        this.pages = pages;
    }

    public void setRecords(List<GamePropsListBean> records) {
        this.records = records;
    }

    public void setSearchCount(Boolean searchCount) {
        this.searchCount = searchCount;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public Integer getCurrent() {
        return current;
    }
    public Integer getPages() {
        return pages;
    }

    public List<GamePropsListBean> getRecords() {
        return records;
    }

    public Integer getSize() {
        return size;
    }

    public Integer getTotal() {
        return total;
    }
}
