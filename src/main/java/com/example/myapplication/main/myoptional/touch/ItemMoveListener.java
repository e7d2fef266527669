/*
 * Callbacks that ItemTouchCallback fires when a list item is dragged or swiped.
 */
package com.example.myapplication.main.myoptional.touch;

/**
 * RecyclerView的item滑动监听
 */
public interface ItemMoveListener {
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemSwiped(int position);
}
