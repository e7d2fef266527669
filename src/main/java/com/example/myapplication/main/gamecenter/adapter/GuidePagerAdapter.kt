/*
 * Serves one WalkthroughFragment per GameGuideItemBean to a ViewPager through the activity's
 * support FragmentManager. The page count is the list size. Because this is a state adapter, it
 * may destroy a page and call getItem again for the same position later.
 */
package com.example.myapplication.main.gamecenter.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentStatePagerAdapter
import com.example.myapplication.bean.GameGuideItemBean
import com.example.myapplication.main.gamecenter.frag.WalkthroughFragment

class GuidePagerAdapter(act: FragmentActivity, posList: List<GameGuideItemBean>) : FragmentStatePagerAdapter(act.supportFragmentManager) {
    private val activity = act
    private val guides = posList

    override fun getCount(): Int {
        return guides.size
    }

    override fun getItem(position: Int): Fragment {
        return WalkthroughFragment.newInstance(guides[position])
    }

}
