package com.example.myapplication.base.adapter;

import androidx.fragment.app.FragmentManager;

import com.calnotra.permit.pager.FragmentListAdapter;

/**
 * The app-side name of the fragment-list pager adapter (setFragments, one page per fragment).
 */
public class FragmentListPagerAdapter extends FragmentListAdapter {

    public FragmentListPagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
