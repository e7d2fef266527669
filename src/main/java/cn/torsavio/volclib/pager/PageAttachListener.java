package cn.torsavio.volclib.pager;

import android.view.View;

/**
 * 页面视图附加/分离监听器
 */
public interface PageAttachListener {

    /**
     * 页面视图附加到窗口
     *
     * @param position 页面所在的位置
     */
    void onPageAttached(int position, View view);

    /**
     * 页面视图从窗口分离
     *
     * @param position 页面所在的位置
     */
    void onPageDetached(int position, View view);
}
