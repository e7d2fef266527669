/*
 * Feeds ViewPager2 from a plain fragment list that setFragments replaces. Item ids come from each
 * fragment's hashCode, and containsItem checks a stored id against the current list. This lets the
 * pager tell which fragments are still present after a new list arrives.
 */
package com.example.myapplication.base.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

/**
 * ViewPager2 adapter over a fragment list set by setFragments.
 */
public class FragmentListStateAdapter extends FragmentStateAdapter {

    /**
     * Null until setFragments, which makes the count 0.
     */
    private List<Fragment> fragments;

    public FragmentListStateAdapter(@NonNull FragmentActivity activity) {
        super(activity);
    }

    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public long getItemId(int position) {
        // The id follows the fragment object, not its position, so moving a fragment within the
        // list keeps its id.
        return fragments.get(position).hashCode();
    }

    @Override
    public boolean containsItem(long itemId) {
        // Without a list no id is kept, so every stored fragment counts as gone.
        if (fragments == null) {
            return false;
        }
        for (Fragment fragment : fragments) {
            if (fragment.hashCode() == itemId) {
                return true;
            }
        }
        return false;
    }
}
