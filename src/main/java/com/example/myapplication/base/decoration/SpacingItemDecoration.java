/*
 * Computes grid spacing offsets so that every column gives up the same total width to spacing. The
 * span index comes from the adapter position modulo spanCount. For staggered grids it comes from
 * the item's own span index instead. Positions before headerCount and the last skipCount positions
 * return early and keep the zero rect that RecyclerView passes in.
 */
package com.example.myapplication.base.decoration;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int headerCount;
    private int skipCount = 1;

    private int spanCount;
    private int spacing;
    private boolean includeEdge;

    public SpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    public SpacingItemDecoration setSkipCount(int skipCount) {
        this.skipCount = skipCount;
        return this;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int lastPosition = state.getItemCount() - 1;
        int position = parent.getChildAdapterPosition(view);
        if (position < headerCount) return;
        if (position > lastPosition - skipCount) return;
        int column = position - headerCount;
        int spanIndex = column % spanCount;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
            // Staggered items can land in any span, so the layout's index replaces the modulo
            // guess. The first-row test below still uses the position, though.
            spanIndex = ((StaggeredGridLayoutManager.LayoutParams) params).getSpanIndex();
        }
        if (includeEdge) {
            // spacing - spanIndex * ((1f / spanCount) * spacing)
            outRect.left = spacing - spanIndex * spacing / spanCount;
            // (spanIndex + 1) * ((1f / spanCount) * spacing)
            outRect.right = (spanIndex + 1) * spacing / spanCount;
            // Only the first row gets top spacing; every item gets bottom spacing, which separates
            // the rows.
            if (column < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            // spanIndex * ((1f / spanCount) * spacing)
            outRect.left = spanIndex * spacing / spanCount;
            // spacing - (spanIndex + 1) * ((1f / spanCount) * spacing)
            outRect.right = spacing - (spanIndex + 1) * spacing / spanCount;
            // Every row after the first gets top spacing, which puts space only between rows.
            if (column >= spanCount) {
                outRect.top = spacing;
            }
        }
    }

}
