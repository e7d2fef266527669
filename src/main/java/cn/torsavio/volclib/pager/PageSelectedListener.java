package cn.torsavio.volclib.pager;

import android.view.View;

/**
 * 页面选中监听器
 */
public interface PageSelectedListener {

    /**
     * 页面选中
     *
     * @param position 页面所在的位置
     */
    void onPageSelected(int position, View view);

}
