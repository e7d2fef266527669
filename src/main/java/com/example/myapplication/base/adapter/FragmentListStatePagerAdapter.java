/*
 * Backs a ViewPager with a fragment list that setFragments replaces. Because getItemPosition
 * always answers POSITION_NONE, each notifyDataSetChanged destroys every current page and rebuilds
 * it from the new list.
 */
package com.example.myapplication.base.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * State-saving pager over a fragment list set by setFragments; a new list replaces all pages.
 */
public class FragmentListStatePagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments;

    public FragmentListStatePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
        // Together with POSITION_NONE this drops all existing pages, even ones whose fragment is
        // also in the new list.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Reports every page as gone, forcing a full rebuild on each change.
        return PagerAdapter.POSITION_NONE;
    }
}
