/*
 * Shows a horizontal strip of recommended-author lists, each tagged with a style code, and keeps
 * their watch state current. A caller passes the fetched maps to showRecommendedAuthors. That
 * method picks the non-empty lists in a fixed order, trims them and binds them to a new adapter.
 * From onCreate to onDestroy the fragment stays on the default EventBus, and onEvent forwards
 * watch-state changes to whichever adapter was installed last.
 */
package com.example.myapplication.main.explore.recommend.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.myapplication.base.fragment.BaseFragment2
import com.example.myapplication.base.viewbinding.viewBinding
import com.example.myapplication.bean.RecommendedAuthorMaps
import com.example.myapplication.bean.RecommendedUser
import com.example.myapplication.bean.eventbus.EventWatchUserState
import com.example.myapplication.binding.ExploreListBinding
import com.example.myapplication.main.explore.recommend.ExploreRecommendAuthorListAdapter
import com.torbelor.westmoney.R
import de.greenrobot.event.EventBus
import java.util.ArrayList

/**
 * Recommended Authors fragment on explore page.
 */
class ExploreRecommendUserFragment : BaseFragment2() {

    val binding by viewBinding(ExploreListBinding::bind)
    val recyclerView get() = binding.recyclerView

    override fun onInflateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_explore_recommend_author, container, false)
    }

    override fun initViews() {
    }

    override fun initDatas() {
    }

    /**
     * A null map, three null lists or only empty lists all hide the root and return before the
     * adapter is touched. Otherwise lists are collected in the order top trending, rising star,
     * picks, and styles gets the matching code at the same index. Example: top trending with 3
     * users, rising star null and picks with 7 gives dataList [3 users, 5 users] and styles [0,
     * 2].
     */
    fun showRecommendedAuthors(recommendedAuthorMaps: RecommendedAuthorMaps?) {
        // shown items count
        val count = 5
        if (recommendedAuthorMaps == null) {
            // hide layout if no data
            binding.root.visibility = View.GONE
            return
        }
        if (recommendedAuthorMaps.explore_rising_star == null
            && recommendedAuthorMaps.explore_top_trending == null
            && recommendedAuthorMaps.explore_wm_picks == null) {
            // hide layout if no data
            binding.root.visibility = View.GONE
            return
        }
        val dataList = ArrayList<ArrayList<RecommendedUser>>()
        val styles = ArrayList<Int>()

        // explore_top_trending -> 0
        val firstList = recommendedAuthorMaps.explore_top_trending
        if (firstList != null && firstList.size > 0) {
            dataList.add(firstList)
            styles.add(0)
        }

        // explore_rising_star -> 1
        val secondList = recommendedAuthorMaps.explore_rising_star
        if (secondList != null && secondList.size > 0) {
            dataList.add(secondList)
            styles.add(1)
        }

        // explore_wm_picks -> 2
        val thirdList = recommendedAuthorMaps.explore_wm_picks
        if (thirdList != null && thirdList.size > 0) {
            dataList.add(thirdList)
            styles.add(2)
        }
        
        // hide layout if no data
        if (dataList.size == 0 || styles.size == 0) {
            binding.root.visibility = View.GONE
            return
        }
        
        // only show first five data in every list
        for (itemList in dataList) {
            while (itemList.size > count) {
                itemList.removeAt(count)
            }
        }

        binding.root.visibility = View.VISIBLE
        // Each call builds a fresh adapter that replaces the earlier one, so later watch-state
        // events only reach the newest data.
        val adapter = ExploreRecommendAuthorListAdapter(requireActivity() as Context, dataList, styles)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(requireActivity() as Context, RecyclerView.HORIZONTAL, false)
        recyclerView.adapter = adapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * This does nothing until showRecommendedAuthors has set an adapter, and it assumes that
     * adapter is the author list adapter.
     */
    fun onEvent(event: EventWatchUserState?) {
        event ?: return
        recyclerView.adapter ?: return
        (recyclerView.adapter as ExploreRecommendAuthorListAdapter).updateWatchState(event)
    }
}
