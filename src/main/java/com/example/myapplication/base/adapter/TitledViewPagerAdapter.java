/*
 * Shows a fixed list of already-built views as ViewPager pages. Each view is added to the
 * container when its page is created and removed when the page is destroyed, and each view also
 * serves as the page key. Tab titles come from a parallel array by index.
 */
package com.example.myapplication.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Pager over ready-made page views, with one tab title per page.
 */
public class TitledViewPagerAdapter extends PagerAdapter {

    private final List<View> pages;
    private final String[] titles;

    public TitledViewPagerAdapter(Context context, List<View> pages, String[] titles) {
        this.pages = pages;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return pages == null ? 0 : pages.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself, so identity is the match.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View page = pages.get(position);
        // A view can be in only one parent, so destroyItem must remove it before the same page can
        // be added again.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A missing array or a position past its end gives no title instead of throwing.
        return titles != null && position < titles.length ? titles[position] : null;
    }
}
