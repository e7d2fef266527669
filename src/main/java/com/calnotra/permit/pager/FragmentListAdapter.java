/*
 * Pager adapter over a replaceable list of fragments: setFragments swaps the list and notifies the
 * pager, which then drops and rebuilds every page.
 */
package com.calnotra.permit.pager;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class FragmentListAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public FragmentListAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
        this.notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every existing page as gone on each change.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public long getItemId(int position) {
        // Ids follow the fragment instance, so a new fragment at the same position gets a new tag
        // instead of reusing the old cached one.
        return System.identityHashCode(fragments.get(position));
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }
}
