package com.example.myapplication.base.fragment;

/**
 * fragment的显示 隐藏 状态
 */

public interface FragmentVisibilityListener {
    //监听显示或者隐藏
    void onVisibilityChanged(boolean hidden);
    //有act触发的方法
    void onFragmentResumed();
    /**
     * Both are called after the fragment's own lifecycle method has run.
     */
    void onFragmentPaused();
}
