package com.example.myapplication.base.listener;

/**
 * Tap on a child view of a row: the view id, the data position and the row's item.
 */
public interface ItemActionListener<T> {

    void onItemAction(int viewId, int position, T item);
}
