/*
 * Drives drag and swipe for a RecyclerView through ItemTouchHelper: getMovementFlags picks the
 * allowed directions for each row, onMove rejects targets below minPosition and reports accepted
 * moves to the listener, and onSwiped reports swipes. onSelectedChanged lifts the active row and
 * clearView drops it again and rebinds every row once the gesture ends. onMoved keeps the latest
 * move in startPosition and endPosition, which are only used for logging.
 */
package com.example.myapplication.main.myoptional.touch;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.util.Logger;

/**
 * RecyclerView 滑动使得Item位置变化监听
 */
public class ItemTouchCallback extends ItemTouchHelper.Callback {

    int startPosition;
    int endPosition;
    private ItemMoveListener listener;
    /**
     * Rows whose adapter position is below this value cannot be dragged or used as drop targets;
     * the constructor always overwrites the -1 default, and -1 lets every position through.
     */
    private int minPosition = -1; //最小滑动position
    boolean swipeEnabled;
    boolean longPressDragDisabled;

    public ItemTouchCallback(ItemMoveListener listener, boolean swipeEnabled, boolean longPressDragDisabled, int minPosition) {
        this.listener = listener;
        this.swipeEnabled = swipeEnabled;
        this.longPressDragDisabled = longPressDragDisabled;
        this.minPosition = minPosition;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return !longPressDragDisabled;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return swipeEnabled;
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int fromPosition = viewHolder.getAdapterPosition();
        int toPosition = target.getAdapterPosition();

        // Refuses every move while long-press drag is off, so even a drag started through
        // ItemTouchHelper.startDrag cannot reorder rows.
        if(longPressDragDisabled)return  false;
        // A target index smaller than minPosition is rejected: with minPosition 2, moving onto
        // position 1 returns false and the row stays where it is.
        if(toPosition<minPosition){
            return false;
        }

        // The listener's boolean result is ignored; once both checks pass, the move is always
        // accepted.
        if (listener != null)
            listener.onItemMove(fromPosition, toPosition);
        Logger.info("touch_callback==onMove=fromPosition=" + fromPosition + "=toPosition=" + toPosition);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        int adapterPosition = viewHolder.getAdapterPosition();

        if (listener != null)
            listener.onItemSwiped(adapterPosition);
    }

    /**
     * 网格布局可四向拖动；position 小于 minPosition 的 item 不可移动；其余可上下拖动、左右侧滑
     */
    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();

        // Grid layouts get drag in all four directions and no swipe, and they skip the minPosition
        // check, so in a grid even rows below minPosition can be picked up.
        if (manager instanceof GridLayoutManager) {
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);

        }
        // Returning no flags makes the row inert: it cannot be dragged or swiped.
        if(viewHolder.getAdapterPosition()<minPosition){
            return  makeMovementFlags(0, 0);
        }
        // Swipe toward start or end still only happens when isItemViewSwipeEnabled returns true.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.START | ItemTouchHelper.END);
    }

    /**
     * 选中的顶层
     */
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Raising translationZ draws the dragged or swiped row above its neighbours; clearView
        // resets it to 0.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            viewHolder.itemView.setTranslationZ(10);
        }
        super.onSelectedChanged(viewHolder, actionState);
        Logger.info("touch_callback=onSelectedChanged =actionState"+actionState);
    }

    /**
     * 单个item还原
     */
    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        viewHolder.itemView.setTranslationZ(0);
        Logger.info("touch_callback=clearView==startPosition="+ startPosition+"=endPosition="+ endPosition);
        //刷新所有item缓存
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if(adapter != null) {
            // Rebinds every row, not just the moved ones, so each holder is bound again against
            // the reordered data after the gesture ends.
            adapter.notifyItemRangeChanged(0, adapter.getItemCount());
        }
    }

    /**
     * 拖拽的过程中
     */
    @Override
    public void onMoved(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, int fromPos, @NonNull RecyclerView.ViewHolder target, int toPos, int x, int y) {
        //更新UI&&记录位置
        super.onMoved(recyclerView, viewHolder, fromPos, target, toPos, x, y);
        Logger.info("touch_callback====onMoved=fromPos="+fromPos+"=toPos="+toPos);

        // Each step overwrites both fields, so a drag that passes step by step from 2 through 3
        // and 4 to 5 leaves them at 4 and 5, not 2 and 5.
        startPosition = fromPos;
        endPosition = toPos;

    }
}
