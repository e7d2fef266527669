package com.example.myapplication.base.listener;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row tap of a BaseRecyclerAdapter: the adapter, the data position and the row's item.
 */
public interface OnItemClickListener<T> {

    void setOnItemClickListener(RecyclerView.Adapter adapter, int position, T item);
}
