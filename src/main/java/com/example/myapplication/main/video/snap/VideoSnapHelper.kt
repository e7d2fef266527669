/*
 * Snaps a RecyclerView so that one item's leading edge lines up with the list's padded start. When
 * the list settles, findSnapView picks that item through findStartSnapView: the first visible item
 * if at least half of it still shows, otherwise the next one, and no item when the list is already
 * at its end. calculateDistanceToFinalSnap then turns the chosen view into a scroll offset, using
 * orientation helpers that are created once and cached. Layout managers other than
 * LinearLayoutManager fall back to LinearSnapHelper's own behavior.
 */
package com.example.myapplication.main.video.snap

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * @decscription：所有的处理核心都放在了findSnapView（）方法里面，依赖于不同的高度和距离
 */
class VideoSnapHelper : LinearSnapHelper(){
    private var verticalHelper: OrientationHelper? = null
    private var horizontalHelper: OrientationHelper? = null

    //计算targetView的可见头部与recyclerView的起始位置的距离
    private fun distanceFromStart(targetView: View, helper: OrientationHelper): Int {
        // A positive result means the item starts below or to the right of the padded start, so
        // scrolling by that amount moves the item up to the start; a negative result scrolls back.
        return helper.getDecoratedStart(targetView) - helper.startAfterPadding
    }

    //找到需要对齐到起始位置的View
    private fun findStartSnapView(
        layoutManager: RecyclerView.LayoutManager,
        helper: OrientationHelper
    ): View? {
        if(layoutManager is LinearLayoutManager) {
            val firstPosition = layoutManager.findFirstVisibleItemPosition()
            var isLastItem = layoutManager
                .findLastCompletelyVisibleItemPosition() == layoutManager.itemCount - 1
            // When the last item is fully visible nothing is snapped, so the end of the list stays
            // where the user left it instead of the final item being pulled to the top.
            if (firstPosition == RecyclerView.NO_POSITION || isLastItem) {
                return null
            }
            var child = layoutManager.findViewByPosition(firstPosition)
            // For an item 1000 px tall whose decorated end sits at 400, 400 < 500, so the next
            // item is chosen; with the end at 700 the same item is kept and the list scrolls back
            // 300 px.
            return if (helper.getDecoratedEnd(child) < helper.getDecoratedMeasurement(child) / 2
                || helper.getDecoratedEnd(child) <= 0
            ) {
                /**
                 * @decscription：可见部分不足一半，滑动到下一个item
                 */
                 if (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1)
                     null else layoutManager.findViewByPosition(firstPosition + 1)
            } else {//滑动不足一半，滑回去
                 child
            }
        }else{
            return super.findSnapView(layoutManager)
        }
    }

    private fun getVerticalHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper {
        // The helper is bound to the first layout manager passed in and is never reset, so one
        // instance serves one layout manager.
        if (verticalHelper == null) {
            verticalHelper = OrientationHelper.createVerticalHelper(layoutManager)
        }
        return verticalHelper!!
    }

    private fun getHorizontalHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper {
        if (horizontalHelper == null) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager)
        }
        return horizontalHelper!!
    }

    override fun attachToRecyclerView(recyclerView: RecyclerView?) {
        super.attachToRecyclerView(recyclerView)
    }

    /**
     * @decscription：
     * 计算snapView与recyclerView起始位置的间距
     */
    override fun calculateDistanceToFinalSnap(
        layoutManager: RecyclerView.LayoutManager,
        targetView: View
    ): IntArray {
        val out= IntArray(2)
        // Only a scrollable axis gets an offset; for a vertical list, a target whose decorated
        // start is 400 px below the padded start yields {0, 400}.
        if(layoutManager.canScrollHorizontally()){
            out[0]= distanceFromStart(targetView,getHorizontalHelper(layoutManager))
        }else{
            out[0]=0
        }
        if(layoutManager.canScrollVertically()){
            out[1]= distanceFromStart(targetView,getVerticalHelper(layoutManager))
        }else{
            out[1]=0
        }
       return out
    }

    override fun calculateScrollDistance(velocityX: Int, velocityY: Int): IntArray {
        return super.calculateScrollDistance(velocityX, velocityY)
    }

    /**
     * @decscription：计算SnapView
     */
    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        if(layoutManager is LinearLayoutManager){
           return findStartSnapView(layoutManager,
               if (layoutManager.canScrollHorizontally())
                   getHorizontalHelper(layoutManager) else getVerticalHelper(layoutManager)
           )
        }else{
            return super.findSnapView(layoutManager)
        }
    }

    //得到targetView的index
    override fun findTargetSnapPosition(
        layoutManager: RecyclerView.LayoutManager,
        velocityX: Int,
        velocityY: Int
    ): Int {
        return super.findTargetSnapPosition(layoutManager, velocityX, velocityY)
    }

    override fun onFling(velocityX: Int, velocityY: Int): Boolean {
        return super.onFling(velocityX, velocityY)
    }


}
