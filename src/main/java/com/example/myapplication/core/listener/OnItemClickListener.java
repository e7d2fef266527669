package com.example.myapplication.core.listener;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The row-tap callback named onItemClick; an adapter reports taps to it through
 * base.listener.OnItemClickListener.
 */
public interface OnItemClickListener<T> extends com.example.myapplication.base.listener.OnItemClickListener<T> {

    void onItemClick(RecyclerView.Adapter adapter, int position, T item);

    @Override
    default void setOnItemClickListener(RecyclerView.Adapter adapter, int position, T item) {
        onItemClick(adapter, position, item);
    }
}
