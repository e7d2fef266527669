/*
 * Draws a thin divider drawable after each visible item of a RecyclerView laid out as a single
 * column or row. getItemOffsets reserves a gap the size of the divider's intrinsic height below
 * each item (vertical) or its intrinsic width to the right (horizontal). onDraw then paints the
 * drawable into that gap through drawVertical or drawHorizontal. The orientation set in the
 * constructor, or later through setOrientation, picks both the gap and the draw path, so the two
 * always match.
 */
package com.example.myapplication.main.myoptional.decoration;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torbelor.westmoney.R;

/**
 * 添加分隔线ItemDecoration
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration{

    private static final int[] DIVIDER_ATTRS = new int[]{
            android.R.attr.listDivider
    };

    /**
     * Shared by the offset and drawing code, so the drawable's intrinsic size is both the reserved
     * gap and the painted thickness.
     */
    private Drawable divider;

    private int orientation;

    public DividerItemDecoration(Context context, int orientation) {
        TypedArray array = context.obtainStyledAttributes(DIVIDER_ATTRS);
        // The divider image comes from the app's own drawable resource.
        this.divider = context.getDrawable(R.drawable.divider_default_recycler_view);
        array.recycle();
        setOrientation(orientation);
    }

    public void setOrientation(int orientation) {
        // Only the two LinearLayoutManager constants are accepted, because getItemOffsets and
        // onDraw treat every non-vertical value as horizontal.
        if (orientation != LinearLayoutManager.HORIZONTAL
                && orientation != LinearLayoutManager.VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        // Each divider spans the parent's width inside its left and right padding, the same for
        // every child.
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView recyclerView=new RecyclerView(parent.getContext());
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)child.getLayoutParams();

            // The strip starts just past the child's bottom margin: a child bottom of 200, a
            // margin of 8 and an intrinsic height of 2 give a strip from 208 to 210.
            final int top = child.getBottom() + params.bottomMargin;

            final int bottom = top + divider.getIntrinsicHeight();

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)child.getLayoutParams();
            // Mirrors drawVertical on the x axis: a right edge of 300, a margin of 4 and a width
            // of 2 give a strip from 304 to 306.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicWidth();

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            // The bottom inset equals the divider height, which leaves room for the strip
            // drawVertical paints below the item.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

}
