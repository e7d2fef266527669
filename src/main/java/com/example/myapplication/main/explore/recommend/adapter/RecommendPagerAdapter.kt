/*
 * Supplies one FeaturedAuthorListFragment page per entry of positions, created with that entry's
 * code, through the activity's support FragmentManager. Page titles map codes 0..2 to string
 * resources.
 */
package com.example.myapplication.main.explore.recommend.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentStatePagerAdapter

import com.torbelor.westmoney.R

import com.example.myapplication.main.explore.recommend.fragment.FeaturedAuthorListFragment

class RecommendPagerAdapter(private val activity: FragmentActivity, private val positions: ArrayList<Int>) : FragmentStatePagerAdapter(activity.supportFragmentManager) {

    override fun getCount(): Int = positions.size

    override fun getItem(position: Int): Fragment = FeaturedAuthorListFragment.newInstance(positions[position])

    override fun getPageTitle(position: Int): CharSequence {
        // An index outside positions throws; codes other than 0..2 give an empty title.
        return when(positions[position]){
            0 -> activity.resources.getText(R.string.top_trending)
            1 -> activity.resources.getText(R.string.rising_star)
            2 -> activity.resources.getText(R.string.wm_picks)
            else -> ""
        }
    }
}
