/*
 * Callback interface that passes the StockBean a user picked to whoever listens for the selection.
 */
package com.example.myapplication.main.myoptional.view.listener;

import com.example.myapplication.bean.StockBean;

public interface StockListener {
    public void onStockSelected(StockBean stock);
}
