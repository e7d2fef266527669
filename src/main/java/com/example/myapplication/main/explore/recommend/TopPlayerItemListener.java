/*
 * Callback for a tapped top-player item, passing its bean and an int resId.
 */
package com.example.myapplication.main.explore.recommend;

import com.example.myapplication.bean.TopPlayerBean;

public interface TopPlayerItemListener {

    /**
     * 高手点击
     */
    void onTopPlayerClick(TopPlayerBean follow, int resId);
}
