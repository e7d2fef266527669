/*
 * A LinearLayoutManager subclass whose two overrides only delegate to the superclass, so scrolling
 * and smooth scrolling behave like the stock linear layout manager.
 */
package com.example.myapplication.main.video.layoutmanager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class MyLinearLayoutManager extends LinearLayoutManager {
    public MyLinearLayoutManager(Context context) {
        super(context);
    }

    /**
     * Four-argument form used when the manager is named in XML layout attributes.
     */
    public MyLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The superclass returns the distance actually scrolled, which can be less than dy at
        // either end of the list.
        int superScrollY = super.scrollVerticallyBy(dy, recycler, state);
        return superScrollY;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        super.smoothScrollToPosition(recyclerView, state, position);
    }
}
