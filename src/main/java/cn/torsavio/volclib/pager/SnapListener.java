package cn.torsavio.volclib.pager;

import android.view.View;

/**
 * 滑动回调接口
 */
interface SnapListener {
    /**
     * 选中回调
     *
     * @param position 当前scroller的position
     */
    void onSnapped(int position, View view);
}
