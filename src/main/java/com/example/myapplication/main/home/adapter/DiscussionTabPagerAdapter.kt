/*
 * Supplies the discussion pager with one DiscussionListFragment per tab, in list order, using the
 * activity's support fragment manager. Being a state adapter, it may destroy off-screen pages and
 * rebuild them later through getItem.
 */
package com.example.myapplication.main.home.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentStatePagerAdapter
import com.example.myapplication.bean.DiscussionTabBean
import com.example.myapplication.main.home.fragment.DiscussionListFragment

class DiscussionTabPagerAdapter(
    private val activity: FragmentActivity,
    private val discussionTabs: List<DiscussionTabBean>,
) : FragmentStatePagerAdapter(activity.supportFragmentManager) {
    override fun getCount(): Int {
        return discussionTabs.size
    }

    override fun getItem(position: Int): Fragment {
        // Each call builds a new fragment that carries its tab as an argument.
        return DiscussionListFragment.Factory.newInstance(discussionTabs[position])
    }
}
