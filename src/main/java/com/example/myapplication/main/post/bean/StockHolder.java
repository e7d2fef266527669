/*
 * Wraps a single StockBean given at construction and returns it through getStock; there is no
 * setter.
 */
package com.example.myapplication.main.post.bean;

import com.example.myapplication.bean.StockBean;

public class StockHolder {

    private StockBean stock;

    public StockHolder(StockBean stock) {
        this.stock = stock;
    }

    public StockBean getStock() {
        return stock;
    }
}
