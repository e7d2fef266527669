/*
 * Pairs a SearchBean with an int named from. The single constructor sets both, and setters can
 * replace either later. Neither value is checked, so null or any int is accepted.
 */
package com.example.myapplication.bean.eventbus;

import com.example.myapplication.bean.SearchBean;

public class EventSearchStockBean {
    private int from;
    private SearchBean bean;

    public EventSearchStockBean(int from, SearchBean bean) {
        this.from = from;
        this.bean = bean;
    }

    public SearchBean getBean() {
        return bean;
    }

    public int getFrom() {
        return from;
    }

    public void setBean(SearchBean bean) {
        this.bean = bean;
    }

    public void setFrom(int from) {
        this.from = from;
    }
}
