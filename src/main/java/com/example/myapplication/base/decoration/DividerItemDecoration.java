/*
 * Draws a divider after each item: below it in a vertical list, or to its right in a horizontal
 * one. The divider is either the theme's listDivider drawable or a solid coloured bar set up by
 * setDividerColor. getItemOffsets reserves the divider's size, and onDraw hands off to
 * drawVertical or drawHorizontal to paint into that space. Items whose adapter position is below
 * skipStart or above lastPosition - skipEnd get neither space nor a divider. Offsets and drawing
 * use the same test, so reserved space and painted dividers always match. Calling setDividerColor
 * clears the drawable, and from then on the paint bar decides both the size and the look.
 */
package com.example.myapplication.base.decoration;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private Context context;
    private Drawable divider;
    private Paint dividerPaint;
    private int dividerSize;
    private int paddingStart;
    private int paddingEnd;

    private int orientation;
    /**
     * A single theme attribute, read back at index 0 in the constructor.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    /**
     * One Rect is reused for every child in the draw loops, so a frame does not allocate a new one
     * per item.
     */
    private Rect bounds = new Rect();

    private RecyclerView parent;
    /**
     * By default no leading items are skipped and one trailing item is skipped, so the last item
     * gets no divider.
     */
    private int skipStart = 0, skipEnd = 1;

    public DividerItemDecoration(Context context) {
        // A vertical list that skips only the final item.
        this(context, RecyclerView.VERTICAL, 0, 1);
    }

    public DividerItemDecoration(Context context, int orientation) {
        this(context, orientation, 0, 1);
    }

    public DividerItemDecoration(Context context, int orientation, int skipStart, int skipEnd) {
        this.context = context;
        this.skipStart = skipStart;
        this.skipEnd = skipEnd;
        // setOrientation throws IllegalArgumentException for any value other than HORIZONTAL or
        // VERTICAL, so a bad value fails before the theme is read.
        setOrientation(orientation);

        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        // If the theme has no listDivider this is null. The decoration then reserves and draws
        // nothing until setDividerColor supplies a paint.
        divider = a.getDrawable(0);
        // The TypedArray must be recycled once its value is read.
        a.recycle();
    }

    private void drawVertical(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // The save/restore pair keeps the clipRect below from affecting later drawing on the same
        // canvas.
        canvas.save();
        final int left;
        final int right;
        // With clipToPadding, dividers span only the content width and are clipped to the padded
        // area, so they do not paint into padding while scrolling. Otherwise they span the full
        // width.
        if (parent.getClipToPadding()) {
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
            canvas.clipRect(left, parent.getPaddingTop(), right, parent.getHeight() - parent.getPaddingBottom());
        } else {
            left = 0;
            right = parent.getWidth();
        }

        final int childCount = parent.getChildCount();
        // The last position comes from the state's total item count, not from the attached
        // children, so the trailing skip applies only to the real end of the data.
        int lastPosition = state.getItemCount() - 1;

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final int position = parent.getChildAdapterPosition(child);
            if (position < skipStart) continue;
            // With 10 items and skipEnd 1, lastPosition is 9 and positions above 8 are skipped, so
            // only position 9 goes without a divider.
            if (position > lastPosition - skipEnd) continue;

            if (divider != null) {
                parent.getDecoratedBoundsWithMargins(child, bounds);
                // Decorated bounds include the bottom offset from getItemOffsets, so the drawable
                // fills that strip. Adding translationY makes it follow the item during
                // animations.
                final int bottom = bounds.bottom + Math.round(child.getTranslationY());
                // For example, bounds.bottom 300 and an intrinsic height of 2 give a divider from
                // 298 to 300.
                final int top = bottom - divider.getIntrinsicHeight();
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }
            if (dividerPaint != null) {
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                int drawableLeft = left + paddingStart;
                int drawableRight = right - paddingEnd;
                // The paint bar is placed from the child's bottom plus its bottom margin rather
                // than from the decorated bounds, and is inset sideways by paddingStart and
                // paddingEnd.
                int drawableTop = child.getBottom() + params.bottomMargin;
                int drawableBottom = drawableTop + dividerSize;
                canvas.drawRect(drawableLeft, drawableTop, drawableRight, drawableBottom, dividerPaint);
            }
        }
        canvas.restore();
    }

    private void drawHorizontal(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        canvas.save();
        final int top;
        final int bottom;
        if (parent.getClipToPadding()) {
            top = parent.getPaddingTop();
            bottom = parent.getHeight() - parent.getPaddingBottom();
            int paddingRight = parent.getPaddingRight();
            canvas.clipRect(parent.getPaddingLeft(), top, parent.getWidth() - paddingRight,
                    bottom);
        } else {
            top = 0;
            bottom = parent.getHeight();
        }

        final int childCount = parent.getChildCount();
        int lastPosition = state.getItemCount() - 1;
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final int position = parent.getChildAdapterPosition(child);
            if (position < skipStart) continue;
            if (position > lastPosition - skipEnd) continue;

            if (divider != null) {
                parent.getDecoratedBoundsWithMargins(child, bounds);
                // This is the horizontal form of the vertical case: the drawable ends at the
                // decorated right edge, shifted by translationX, and is as wide as its intrinsic
                // width.
                final int right = bounds.right + Math.round(child.getTranslationX());
                final int left = right - divider.getIntrinsicWidth();
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }

            if (dividerPaint != null) {
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The bar starts just past the child's right margin and is dividerSize wide; here
                // paddingStart and paddingEnd inset it from the top and bottom.
                int drawableLeft = child.getRight() + params.rightMargin;
                int drawableRight = drawableLeft + dividerSize;
                int drawableTop = top + paddingStart;
                int drawableBottom = bottom - paddingEnd;
                canvas.drawRect(drawableLeft, drawableTop, drawableRight, drawableBottom, dividerPaint);
            }
        }
        canvas.restore();
    }

    /**
     * Convert Dp to pixels, based on density scale
     *
     * @param dp to be converted
     * @return converted value(px)
     */
    public int dpToPx(float dp) {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 1.5dp at
        // density 3 gives 4.5 + 0.5 = 5.0, so 5px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 设置分割线的方向
     *
     * @param orientation 分割线方向
     * @return 自身
     */
    public DividerItemDecoration setOrientation(final int orientation) {
        if (orientation != RecyclerView.HORIZONTAL && orientation != RecyclerView.VERTICAL) {
            throw new IllegalArgumentException(
                    "Invalid orientation. It should be either HORIZONTAL or VERTICAL");
        }
        this.orientation = orientation;
        return this;
    }

    /**
     * 设置分割线的颜色
     *
     * @param colorId 分割线颜色
     * @param size    分割线大小 px
     * @return 自身
     */
    public DividerItemDecoration setDividerColor(int colorId, int size) {
        // Uses the paint bar with no start or end padding.
        return setDividerColor(colorId, size, 0, 0);
    }

    /**
     * 设置分割线的颜色
     *
     * @param colorId         分割线颜色
     * @param size            分割线大小 px
     * @param paddingStartDp  开始的内填充 dpToPx
     * @param paddingEndDp    结束的内填充 dpToPx
     * @return 自身
     */
    @SuppressWarnings("SameParameterValue")
    public DividerItemDecoration setDividerColor(int colorId, int size, float paddingStartDp, float paddingEndDp) {
        this.dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setStyle(Paint.Style.FILL);
        dividerPaint.setColor(ContextCompat.getColor(context, colorId));
        this.dividerSize = size;
        this.paddingStart = dpToPx(paddingStartDp);
        this.paddingEnd = dpToPx(paddingEndDp);
        // Clearing the drawable makes the paint the only path. getItemOffsets then uses
        // dividerSize, and the draw loops skip the drawable branch.
        this.divider = null;
        return this;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // When there is neither a drawable nor a paint, every item gets zero offsets.
        if (divider == null && dividerPaint == null) {
            outRect.set(0, 0, 0, 0);
            return;
        }

        int lastPosition = state.getItemCount() - 1;
        int position = parent.getChildAdapterPosition(view);
        if (this.parent == null && parent instanceof RecyclerView) {
            this.parent = parent;
        }

        // This is the same skip test the draw loops apply, so skipped items get no space and no
        // divider.
        boolean shouldSkip = position < skipStart || position > lastPosition - skipEnd;

        if (orientation == RecyclerView.VERTICAL) {
            if (!shouldSkip) {
                // When both a drawable and a size exist, the drawable's intrinsic height wins.
                outRect.set(0, 0, 0, divider != null ? divider.getIntrinsicHeight() : dividerSize);
            } else {
                outRect.set(0, 0, 0, 0);
            }
        } else {
            if (!shouldSkip) {
                outRect.set(0, 0, divider != null ? divider.getIntrinsicWidth() : dividerSize, 0);
            } else {
                outRect.set(0, 0, 0, 0);
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Nothing is drawn without a layout manager or without any divider source.
        if ((parent.getLayoutManager() == null) || (divider == null && dividerPaint == null)) {
            return;
        }

        if (orientation == RecyclerView.VERTICAL) {
            drawVertical(canvas, parent, state);
        } else {
            drawHorizontal(canvas, parent, state);
        }
    }

}
