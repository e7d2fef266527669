/*
 * Draws group headers for a vertical list and keeps the current group's header pinned at the top.
 * GroupProvider supplies a group id and a title for each position, and a row starts a group when
 * it is position 0 or its id differs from the previous row's. getItemOffsets reserves space above
 * those rows, onDraw paints headers and one-pixel separators beneath the rows, and onDrawOver
 * paints the pinned header on top of them. The layout manager must be a LinearLayoutManager.
 */
package com.calnotra.commonlib.widget.area.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.util.CommonUtils;

public class AreaDecoration extends RecyclerView.ItemDecoration {

    private GroupProvider groupProvider;

    private final Paint headerPaint;
    private final Paint dividerPaint;
    private final int headerHeight;
    private final Paint textPaint;
    private final Rect textBounds;
    private final int headerTextSize;

    private float textOffset;


    public AreaDecoration(Context context, GroupProvider groupProvider) {
        this.groupProvider = groupProvider;

        // 40dp is converted to pixels and truncated to int, so the later header arithmetic uses
        // integer division.
        this.headerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, context.getResources().getDisplayMetrics());
        this.headerTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics());
        // This is the horizontal indent for the pinned header's title, measured from the list's
        // left padding.
        this.textOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, context.getResources().getDisplayMetrics());


        textPaint = new Paint();
        textPaint.setTextSize(headerTextSize);
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.parseColor("#8B97A4"));


        headerPaint = new Paint();
        headerPaint.setAntiAlias(true);
        headerPaint.setColor(Color.WHITE);


        dividerPaint = new Paint();
        dividerPaint.setAntiAlias(true);
        dividerPaint.setColor(Color.WHITE);


        textBounds = new Rect();

    }

    private boolean isHeaderPosition(int position) {
        if (position == 0) {
            return true;
        }
        // The id at position - 1 must be non-null, because equals is called on it.
        return !groupProvider.getGroupId(position - 1).equals(groupProvider.getGroupId(position));
    }


    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {

        int layoutPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        // Group-start rows get the header height plus the CommonUtils.sp2px(15) spacing, and all
        // other rows get no extra top space.
        outRect.top = layoutPosition == 0 || isHeaderPosition(layoutPosition) ? headerHeight + CommonUtils.sp2px(15) : 0;
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        final int childCount = parent.getChildCount();
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();


        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            int layoutPosition = ((RecyclerView.LayoutParams) child.getLayoutParams()).getViewLayoutPosition();

            if (layoutPosition == 0 || isHeaderPosition(layoutPosition)) {
                // The header band ends at the child's top and starts headerHeight above it,
                // shifted down by sp2px(8).
                float top = child.getTop() - headerHeight + CommonUtils.sp2px(8);
                canvas.drawRect(left, top, right, child.getTop(), headerPaint);
                String headTitle = groupProvider.getGroupTitle(layoutPosition);
                textPaint.getTextBounds(headTitle, 0, headTitle.length(), textBounds);
                float textX = child.getPaddingLeft();
                // The arithmetic is integer: with a 120 px header and 30 px text, (120 - 30) / 3 *
                // 2 gives 60.
                float textY = top + (headerHeight - textBounds.height()) / 3 * 2;

                // Position 0 gets only the background here, and its title is left to the pinned
                // header in onDrawOver.
                if (layoutPosition != 0)
                    canvas.drawText(groupProvider.getGroupTitle(layoutPosition), textX, textY, textPaint);
            } else {
                // Rows that don't start a group get a one-pixel strip in dividerPaint just above
                // them.
                float top = child.getTop() - 1;
                canvas.drawRect(left, top, right, child.getTop(), dividerPaint);

            }
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {

        super.onDrawOver(canvas, parent, state);

        final int position = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();


        // A row must follow the first visible one, because position + 1 is looked up below.
        if (position > -1 && position < parent.getAdapter().getItemCount() - 1) {

            View view = parent.findViewHolderForAdapterPosition(position).itemView;

            final int left = parent.getPaddingLeft();
            final int right = parent.getWidth() - parent.getPaddingRight();
            int top = parent.getPaddingTop();
            int bottom = top + headerHeight;
            //判断是否 吸顶
            if (this.isHeaderPosition(position + 1)) {
                if (view.getBottom() < headerHeight) {
                    //划出可视即是 还没到顶部的状态
                    if (headerHeight <= view.getHeight()) {
                        // Both branches give top = bottom - headerHeight. With a 120 px header and
                        // a row at top -70, height 100, bottom 30, top is -70 - 20 = -90. The
                        // header then spans -90 to 30 and moves off-screen together with the row.
                        top = view.getTop() + (view.getHeight() - headerHeight);
                    } else {
                        top = view.getTop() - (headerHeight - view.getHeight());

                    }
                    bottom = view.getBottom();
                }
            }

            canvas.drawRect(left, top, right, bottom, headerPaint);

            String headTitle = groupProvider.getGroupTitle(position);
            textPaint.getTextBounds(headTitle, 0, headTitle.length(), textBounds);
            float textX = left + textOffset;
            float textY = top + (headerHeight - textBounds.height()) / 3 * 2;
            // The baseline is moved down by the text height so the glyphs sit inside the band
            // instead of above textY.
            canvas.drawText(headTitle, textX, textY + textBounds.height(), textPaint);


        }
    }

    /**
     * Ids are compared only for equality to find group boundaries, and titles are the text drawn
     * in headers.
     */
    public interface GroupProvider {

        String getGroupId(int position);

        String getGroupTitle(int position);

    }
}
