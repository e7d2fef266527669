/*
 * Draws a bitmap between neighbouring RecyclerView items and reserves room for it. The constructor
 * decodes the drawable once into a shared bitmap and prepares a fill paint. getItemOffsets sizes
 * the gap on each side of an item from that bitmap's width. onDraw then paints the bitmap into
 * those gaps. Both callbacks read the same bitmap, so the space reserved and the image drawn stay
 * the same size.
 */
package com.example.myapplication.base.decoration;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.util.Logger;

public class BitmapItemDecoration extends RecyclerView.ItemDecoration {

    private int headerCount = 1;
    private int footerCount = 2;

    private int columnCount;
    private int rowCount;
    private boolean vertical;

    private Bitmap bitmap;
    private Paint paint;

    /**
     * Delegates to the full constructor with vertical set to true.
     */
    public BitmapItemDecoration(Context context, int columnCount, int rowCount, int drawableResId) {
        this(context, columnCount, rowCount, true, drawableResId);
    }

    public BitmapItemDecoration(Context context, int columnCount, int rowCount, boolean vertical, int drawableResId) {
        this.columnCount = columnCount;
        this.rowCount = rowCount;
        this.vertical = vertical;
        Resources resources = context.getResources();
        bitmap = BitmapFactory.decodeResource(resources, drawableResId);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int itemCount = state.getItemCount() - 1;
        int position = parent.getChildAdapterPosition(view);
        // Half the bitmap width goes on each side, so two adjacent items together leave one full
        // bitmap width between them: a 20px wide bitmap gives 10px left and 10px right, a 20px
        // gap.
        int delWidth = bitmap.getWidth() / 2;
        Logger.info("getItemOffsets", "=lastPosition=" + itemCount + "=position=" + position + "=right=" + delWidth);
        outRect.set(delWidth, 0, delWidth, 0);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int childCount = parent.getChildCount();
        // The loop stops before the last attached child, so no bitmap follows it; indexes are in
        // attached-view order, not adapter order.
        for (int index = 0; index < childCount - 1; index++) {
            View view = parent.getChildAt(index);
            int position = parent.getChildAdapterPosition(view);
            int top = view.getTop();
            int offset = bitmap.getWidth() / 2;
            // With a child spanning top 100 to bottom 200 and a 30px tall bitmap, the bitmap's top
            // is at 100 + 50 - 15 = 135. It starts at the child's right edge, covering that
            // child's right offset and the next child's left offset.
            int delHeight = bitmap.getHeight() / 2;
            // The x position is the start of the gap. The y position is centred on the
            // child's vertical middle.
            c.drawBitmap(bitmap, view.getRight(), top + (view.getBottom() - top) / 2 - delHeight, paint);
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
    }

}
