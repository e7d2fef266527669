/*
 * Lists the authors of one recommendation category in a vertical, refreshable list that loads in
 * pages of 10. newInstance stores the tab position, and initDatas maps it to a category and
 * requests the first page. Each response from the view model's live data goes to onAuthorsLoaded,
 * which appends rows and settles the refresh layout. lastId carries the paging cursor between
 * requests: pull-to-refresh clears the rows and resets it, and load more stays off until a
 * response returns a cursor other than "0". Watch-state events from the default EventBus are
 * passed on to the adapter.
 */
package com.example.myapplication.main.explore.recommend.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.myapplication.base.fragment.BaseFragment2
import com.example.myapplication.base.viewbinding.viewBinding
import com.example.myapplication.bean.RecommendedAuthorRspBean
import com.example.myapplication.bean.eventbus.EventWatchUserState
import com.example.myapplication.binding.EmptyRefreshBinding
import com.example.myapplication.main.explore.recommend.FeaturedAuthorAdapter
import com.example.myapplication.main.explore.recommend.viewmodel.RecommendedAuthorViewModel
import com.torbelor.refresh.footer.ClassicsFooter
import com.torbelor.common.ui.ClassicsHeader
import com.torbelor.westmoney.R
import com.scwang.smart.refresh.layout.api.RefreshLayout
import de.greenrobot.event.EventBus
import java.util.ArrayList

/**
 * Recommended Authors fragment.
 */
class FeaturedAuthorListFragment : BaseFragment2() {

    private var position: Int = 0
    /**
     * This is the paging cursor sent with each request; null asks for the first page and "0" means
     * there are no more pages.
     */
    var lastId: String? = null
    var category: String = ""
        private set
    val binding by viewBinding(EmptyRefreshBinding::bind)

    val viewModel: RecommendedAuthorViewModel by lazy {
        ViewModelProvider(this)[RecommendedAuthorViewModel::class.java]
    }
    val adapter: FeaturedAuthorAdapter by lazy {
        FeaturedAuthorAdapter(
            requireActivity() as Context,
            ArrayList(),
            1,
            0
        )
    }

    companion object {

        fun newInstance(pos: Int): FeaturedAuthorListFragment {
            val bundle = Bundle()
            bundle.putInt("pos", pos)
            val fragment = FeaturedAuthorListFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onInflateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_featured_author_list, container, false)
    }

    override fun initViews() {
        binding.recyclerView.layoutManager = LinearLayoutManager(requireActivity())
        binding.recyclerView.adapter = adapter

        binding.refreshLayout.setRefreshHeader(ClassicsHeader(requireActivity()))
        binding.refreshLayout.setRefreshFooter(ClassicsFooter(requireActivity()))
        binding.refreshLayout.setEnableRefresh(true)
        // Load more starts off. onAuthorsLoaded switches it on only after a response carries a
        // cursor other than "0".
        binding.refreshLayout.setEnableLoadMore(false)
        binding.refreshLayout.setOnRefreshListener { onRefresh(it) }
        binding.refreshLayout.setOnLoadMoreListener { onLoadMore(it) }

        // The observer is tied to the view lifecycle, so responses are only handled while the view
        // exists.
        viewModel.getLiveData().observe(viewLifecycleOwner) {
            onAuthorsLoaded(it)
        }
    }

    override fun initDatas() {
        position = arguments?.getInt("pos") ?: 0
        // Any position outside 0 to 2 gives an empty category, and that empty category is still
        // sent to the view model.
        category = when (position) {
            0 -> {
                "explore_top_trending"
            }
            1 -> {
                "explore_rising_star"
            }
            2 -> {
                "explore_wm_picks"
            }
            else -> {
                ""
            }
        }
        lastId = null
        viewModel.loadRecommendedAuthors(category, lastId, 10)
    }

    /**
     * The inserted range starts at the new size minus the batch size. With 10 rows shown and 10
     * arriving, positions 10 to 19 are announced. A null response or list leaves the rows and the
     * empty state unchanged, but the refresh layout is still settled below.
     */
    private fun onAuthorsLoaded(newData: RecommendedAuthorRspBean?) {
        newData?.list?.run {
            adapter.data.addAll(this)
            adapter.notifyItemRangeInserted(adapter.data.size - size, size)
            if (adapter.data.size == 0) {
                binding.recyclerView.visibility = View.GONE
                binding.emptyImage.visibility = View.VISIBLE
            } else {
                binding.recyclerView.visibility = View.VISIBLE
                binding.emptyImage.visibility = View.GONE
            }
        }

        if (binding.refreshLayout.isRefreshing) {
            binding.refreshLayout.finishRefresh()
        }

        // a lastId of "0" marks the last page
        if (binding.refreshLayout.isLoading) {
            // A response without a cursor still ends the load-more spinner, but without marking
            // the end of the data.
            newData?.lastId?.run {
                if ("0" != this) {
                    binding.refreshLayout.finishLoadMore()
                } else {
                    binding.refreshLayout.finishLoadMoreWithNoMoreData()
                }
            } ?: binding.refreshLayout.finishLoadMore()
        }

        // The cursor only changes when the response has one, so a missing cursor keeps the
        // previous value for the next load.
        newData?.lastId?.run {
            lastId = this
            if ("0" != lastId) {
                binding.refreshLayout.setEnableLoadMore(true)
                binding.refreshLayout.setNoMoreData(false)
            } else {
                binding.refreshLayout.setNoMoreData(true)
            }
        }
    }

    private fun onRefresh(refreshLayout: RefreshLayout) {
        // Clearing first means the new first page is appended to an empty list rather than after
        // the old rows.
        adapter.data.clear()
        lastId = null
        adapter.notifyDataSetChanged()
        viewModel.loadRecommendedAuthors(category, lastId, 10)
    }

    private fun onLoadMore(refreshLayout: RefreshLayout) {
        // Once the cursor is "0", no request is sent.
        if ("0" != lastId) {
            viewModel.loadRecommendedAuthors(category, lastId, 10)
        }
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
     * Registration spans onCreate to onDestroy, so events are forwarded even while no view exists.
     */
    fun onEvent(event: EventWatchUserState?) {
        event ?: return
        adapter ?: return
        adapter.updateWatchState(event)
    }
}
