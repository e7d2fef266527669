package com.example.myapplication.base.listener;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Item click callback the home list views use, plus a long press (GIF preview); each side is
 * optional.
 */
public interface OnItemClickListener2<T> extends OnItemClickListener<T> {
    @Override
    default void setOnItemClickListener(RecyclerView.Adapter adapter, int position, T item) {
    }

    default void onItemLongClick(View view, int position, T item) {
    }
}
