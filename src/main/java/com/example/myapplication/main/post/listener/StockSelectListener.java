package com.example.myapplication.main.post.listener;

import com.example.myapplication.bean.PostCloseListBean;

/**
 * Reports a picked stock row with its list type and row position.
 */
public interface StockSelectListener {

    void onStockSelected(PostCloseListBean stock, int type, int position);
}
