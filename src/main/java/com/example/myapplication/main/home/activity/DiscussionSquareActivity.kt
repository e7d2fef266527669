/*
 * Shows the discussion square as a tabbed pager. initDatas asks DiscussionViewModel for the tab
 * list, and initViews sets the layout, sets up the toolbar and observes tabsLiveData. Each
 * non-null list goes through the companion's onTabsLoaded to bindTabs, which builds the pager
 * adapter and the tab strip. A null list, which the view model publishes on error or failure,
 * leaves the tabs unbuilt.
 */
package com.example.myapplication.main.home.activity

import android.graphics.Color
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.example.myapplication.base.activity.BaseActivity
import com.example.myapplication.bean.DiscussionTabBean
import com.example.myapplication.binding.ActivityDiscussionSquareBinding
import com.example.myapplication.main.home.adapter.DiscussionTabPagerAdapter
import com.example.myapplication.main.home.viewmodel.DiscussionViewModel
import com.torbelor.westmoney.R
import java.util.Locale

class DiscussionSquareActivity : BaseActivity() {
    /**
     * Inflated on first access, without locking; setContentView in initViews is its first use.
     */
    val binding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityDiscussionSquareBinding.inflate(layoutInflater)
    }

    val viewModel by lazy {
        ViewModelProvider(this).get(DiscussionViewModel::class.java)
    }

    override fun initDatas() {
        viewModel.loadTabs()
    }

    override fun initViews() {
        setContentView(binding.root)
        initToolbar()
        // LiveData replays its latest value when the observer becomes active, so a tab list that
        // arrived before this call is still delivered.
        viewModel.tabsLiveData.observe(this, Observer<List<DiscussionTabBean>?> { onTabsLoaded(this, it) })
    }

    private fun initToolbar
                () {
        setToolbarTitle(getString(R.string.discussion_square_title))
        setStatusBarColor(Color.WHITE)
    }

    private fun bindTabs(discussionTabs: List<DiscussionTabBean>) {
        val viewPagerTmp = binding.vpDiscussion
        val tabList = ArrayList<String>()
        // Parallel to tabList: index i holds the key for tab i when that tab gets a red dot,
        // otherwise "". For example, keys ["hot", "Explore_Topic_Activities"] give ["",
        // "Explore_Topic_Activities"], so showDot(1) runs.
        val redDotList = ArrayList<String?>()
        for (itemTab in discussionTabs) {
            tabList.add(itemTab.name ?: "")
            // Lowercasing with Locale.ROOT makes the match ignore case and the device locale.
            val key = itemTab.key?.lowercase(Locale.ROOT)
            if ("explore_topic_activities" == key) {
                redDotList.add(itemTab.key)
            } else {
                redDotList.add("")
            }
        }

        viewPagerTmp.adapter = DiscussionTabPagerAdapter(getActivity() as FragmentActivity, discussionTabs)
        // Always opens on the first tab.
        viewPagerTmp.setCurrentItem(0, true)
        binding.tabLayout.setViewPager(viewPagerTmp, tabList.toTypedArray())
        // Dots are set after setViewPager, once the tabs exist for these indices.
        redDotList.forEachIndexed { i, key -> if (!key.isNullOrEmpty()) binding.tabLayout.showDot(i) }
    }

    companion object {
        /**
         * A null list, from a failed request, is ignored, so an earlier tab set stays on screen.
         */
        private fun onTabsLoaded(activity: DiscussionSquareActivity, list: List<DiscussionTabBean>?) {
            if (list != null) {
                activity.bindTabs(list)
            }
        }
    }
}
