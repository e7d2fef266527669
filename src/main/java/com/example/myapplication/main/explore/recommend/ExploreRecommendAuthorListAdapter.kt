/*
 * Builds one nested author list per carousel page. Each bind creates a FeaturedAuthorAdapter for
 * that page's list and stores it in pageAdapters under the page position, so updateWatchState can
 * later push follow changes into every list bound so far. The title text and icon follow the
 * page's style, and any value other than 1 or 2 is treated as top trending.
 */
package com.example.myapplication.main.explore.recommend

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.myapplication.bean.RecommendedUser
import com.example.myapplication.bean.eventbus.EventWatchUserState
import com.example.myapplication.binding.RecommendAuthorListBinding
import com.example.myapplication.main.explore.recommend.act.RecommendedUserAct
import com.torbelor.westmoney.R

/**
 * The explore carousel of recommended-author lists: page i shows dataList[i] with category
 * styles[i] (0 top trending, 1 rising star, 2 editors' picks). The arrow opens the full lists at
 * that category (extras "pos" and "posList", which RecommendedUserAct's injector reads).
 */
class ExploreRecommendAuthorListAdapter(
    private val context: Context,
    private val dataList: ArrayList<ArrayList<RecommendedUser>>,
    private val styles: ArrayList<Int>
) : RecyclerView.Adapter<ExploreRecommendAuthorListAdapter.PageHolder>() {

    /**
     * Rebinding a position replaces its entry, so only the newest adapter for each page receives
     * follow events.
     */
    private val pageAdapters = HashMap<Int, FeaturedAuthorAdapter>()

    override fun getItemCount(): Int = dataList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder =
        PageHolder(RecommendAuthorListBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        val style = styles[position]
        val binding = holder.binding
        binding.titleText.setText(when (style) {
            1 -> R.string.rising_star
            2 -> R.string.wm_picks
            else -> R.string.top_trending
        })
        binding.titleImage.setImageResource(when (style) {
            1 -> R.drawable.ic_rising_star
            2 -> R.drawable.ic_wm_pics
            else -> R.drawable.ic_top_trending
        })
        val adapter = FeaturedAuthorAdapter(context, dataList[position], 0, style)
        pageAdapters[position] = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter
        // The nested list is still attached when the page's list is empty; only the empty layout's
        // visibility changes.
        binding.emptyLayout.visibility = if (dataList[position].isEmpty()) View.VISIBLE else View.GONE
        binding.rightImage.setOnClickListener {
            val intent = Intent(context, RecommendedUserAct::class.java)
            // indexOf returns the first page with this style, so with styles [0, 1, 0] the arrow
            // on page 2 sends pos 0.
            intent.putExtra("pos", styles.indexOf(style))
            intent.putExtra("posList", styles)
            context.startActivity(intent)
        }
    }

    /** Passes a follow event on to every page's list. */
    fun updateWatchState(event: EventWatchUserState) {
        // Pages not yet bound have no entry here, so their users keep the old follow state.
        pageAdapters.values.forEach { it.updateWatchState(event) }
    }

    class PageHolder(val binding: RecommendAuthorListBinding) : RecyclerView.ViewHolder(binding.root)
}
