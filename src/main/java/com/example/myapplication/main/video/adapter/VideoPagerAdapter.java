/*
 * Pages VideoDetailFragment instances in a ViewPager2, one per DynamicBean in a list the adapter
 * owns. Callers fill that list through getDynamics, and getFragment looks up a page's live
 * fragment by position.
 */
package com.example.myapplication.main.video.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.example.myapplication.bean.DynamicBean;
import com.example.myapplication.main.video.fragment.VideoDetailFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频详情页切换adapter
 */
public class VideoPagerAdapter extends FragmentStateAdapter {
    private FragmentManager fragmentManager;
    private List<DynamicBean> dynamics;

    public VideoPagerAdapter(Fragment fragment) {
        super(fragment);
        // Kept so pages can later be found in the host's child fragment manager, where
        // FragmentStateAdapter adds them.
        this.fragmentManager = fragment.getChildFragmentManager();
        initDynamics();
    }

    private void initDynamics() {
        dynamics = new ArrayList<>();
    }

    /**
     * 获取指定位置的Fragment
     */
    public VideoDetailFragment getFragment(int position) {
        if (fragmentManager == null) {
            return null;
        } else {
            // FragmentStateAdapter tags each page "f" plus its item id, and getItemId returns the
            // position, so page 3 is found under "f3"; null if that page is not currently added.
            return (VideoDetailFragment) fragmentManager.findFragmentByTag("f" + position);
        }
    }

    public List<DynamicBean> getDynamics() {
        return dynamics;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return VideoDetailFragment.Companion.newInstance(dynamics.get(position), false, position);
    }

    @Override
    public int getItemCount() {
        return dynamics.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
