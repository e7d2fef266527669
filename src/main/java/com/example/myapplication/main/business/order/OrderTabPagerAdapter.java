/*
 * Exposes FragmentListPagerAdapter under its own type, adding nothing beyond passing the
 * FragmentManager on to it.
 */
package com.example.myapplication.main.business.order;

import androidx.fragment.app.FragmentManager;

import com.example.myapplication.base.adapter.FragmentListPagerAdapter;

public class OrderTabPagerAdapter extends FragmentListPagerAdapter {
    public OrderTabPagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
