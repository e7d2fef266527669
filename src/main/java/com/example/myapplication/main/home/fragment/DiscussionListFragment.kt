/*
 * Shows one tab's paged tag list with pull-to-refresh and load-more. initDatas reads the tab from
 * the "bean" argument that Factory.newInstance sets, requests the first page and observes
 * tagListLiveData. onTagListLoaded appends each page to tags and advances lastId, the paging
 * cursor. Refresh clears the list and lastId and asks again from offset 0. Load-more sends
 * tags.size as the offset along with lastId, and is refused while lastId is null. A null result
 * clears the list and ends both spinners.
 */
package com.example.myapplication.main.home.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.calnotra.commonlib.util.Logger
import com.example.myapplication.base.decoration.DividerItemDecoration
import com.example.myapplication.base.fragment.BaseFragment2
import com.example.myapplication.base.viewbinding.viewBinding
import com.example.myapplication.bean.DiscussionTabBean
import com.example.myapplication.bean.TagBean
import com.example.myapplication.bean.TagListBean
import com.example.myapplication.binding.RefreshListBinding
import com.example.myapplication.main.home.adapter.TagListAdapter
import com.example.myapplication.main.home.viewmodel.DiscussionViewModel
import com.torbelor.refresh.footer.ClassicsFooter
import com.torbelor.common.ui.ClassicsHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.torbelor.westmoney.R

class DiscussionListFragment :BaseFragment2(),OnRefreshListener, OnLoadMoreListener{
    /**
     * Set only in initDatas from the fragment arguments. It stays null if the argument is missing,
     * and then refresh ends with no more data.
     */
    var selectedTab: DiscussionTabBean? = null
        private set
    /**
     * Paging cursor. It is null before the first non-empty page and after a refresh or failure.
     */
    var lastId: String? = null
    /**
     * Bound to the view from fragment_discussion_list. That layout must contain refreshLayout,
     * recyclerView and emptyLayout.
     */
    val binding by viewBinding(RefreshListBinding::bind)
    val viewModel by lazy {
        // Scoped to this fragment, so each tab page gets its own view model and its own
        // tagListLiveData.
        ViewModelProvider(this).get(DiscussionViewModel::class.java)
    }

    private val refreshLayout by lazy {
        binding.refreshLayout
    }

    /**
     * Handed to TagListAdapter when it is built. Pages are appended here, and loadMoreTags uses
     * its size as the next offset.
     */
    val tags: ArrayList<TagBean> = ArrayList<TagBean>()

    val adapter: TagListAdapter by lazy {
        TagListAdapter(requireActivity(),tags)
    }

    override fun onInflateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_discussion_list, container, false)
    }

    override fun initViews() {
        refreshLayout.setRefreshHeader(ClassicsHeader(requireContext()))
        refreshLayout.setRefreshFooter(ClassicsFooter(requireContext()))
        refreshLayout.setOnRefreshListener(this)
        // Lets the refresh layout start load-more when the list reaches its end, which calls
        // onLoadMore.
        refreshLayout.setEnableAutoLoadMore(true)
        refreshLayout.setOnLoadMoreListener(this)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireActivity())
        val divider: DividerItemDecoration = DividerItemDecoration(context, LinearLayoutManager.VERTICAL)
        divider.setDividerColor(R.color.gray_f6f8fa, divider.dpToPx(1f), 20f, 20f)
        binding.recyclerView.addItemDecoration(divider)
        binding.recyclerView.adapter = adapter
        // Clicks are forwarded to the companion's onTagClick, which opens the topic detail.
        adapter.setOnItemClickListener { clickedAdapter, position, data ->
            onTagClick(clickedAdapter, position, data)
        }
    }

    override fun initDatas() {
        // The cast yields null when the "bean" argument is absent.
        selectedTab = arguments?.getSerializable("bean") as DiscussionTabBean?
        if (selectedTab != null && selectedTab?.id != null) {
            // First page: offset 0 and no cursor.
            viewModel.loadTags(selectedTab?.id!!, 0, null)
        }
        // Registered after the request starts. LiveData still delivers a value that arrived first.
        viewModel.tagListLiveData.observe(this, Observer<TagListBean?> { bean: TagListBean? -> onTagListLoaded(this,bean) })
    }

    private fun reloadTags() {
        if (selectedTab != null) {
            // lastId is reset before the request, so onTagListLoaded treats the reply as a first
            // page and shows the empty layout if it has no records.
            lastId = null
            val mutableList =adapter.data
            mutableList.clear()
            adapter.notifyDataSetChanged()
            if (selectedTab?.id != null) viewModel.loadTags(selectedTab?.id!!, 0, lastId)
        } else {
            refreshLayout.finishRefreshWithNoMoreData()
        }
    }

    // Loads the next page, offset by the tags already shown
    private fun loadMoreTags() {
        // Example: with 10 tags shown and lastId "x", this requests loadTags(id, 10, "x").
        if (selectedTab != null && lastId != null) {
            if (selectedTab?.id != null) viewModel.loadTags(selectedTab?.id!!, tags.size, lastId)
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData()
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        if (lastId != null) {
            loadMoreTags()
        } else {
            // Without a cursor the spinner is closed normally rather than marked as having no more
            // data, so a later load-more can still run.
            refreshLayout.finishLoadMore()
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        reloadTags()
    }

    companion object Factory {
        /**
         * Stores the tab under the "bean" key, which initDatas reads back.
         */
        fun newInstance(bean: DiscussionTabBean): DiscussionListFragment {
            val bundle = Bundle()
            bundle.putSerializable("bean", bean)
            val fragment = DiscussionListFragment()
            fragment.arguments = bundle
            return fragment
        }

        private fun onTagClick(adapter: RecyclerView.Adapter<*>?, position: Int, data: Any?) {
            // A null click item gives a null topic_id.
            val topicId = (data as TagBean?)?.id
            ARouter.getInstance().build("/westmoneyapp/ACT_TOPIC_DETAIL")
                .withString("topic_id", topicId)
                .withInt("form_topic", 1)
                .navigation()
        }

        private fun onTagListLoaded(fragment: DiscussionListFragment,bean: TagListBean?) {
            if (bean != null) {
                // The empty view shows only for a first page (lastId empty) whose records list
                // exists but is empty. Null records fall to the else branch, which hides the empty
                // view and adds nothing.
                if (TextUtils.isEmpty(fragment.lastId) && (bean.records != null && bean.records!!.isEmpty())) {
                    fragment.binding?.emptyLayout?.visibility = View.VISIBLE
                } else {
                    fragment.binding?.emptyLayout?.visibility = View.GONE
                    val records = bean.records
                    if (records != null && records.size > 0) {
                        // The cursor is the server's lastId if present, otherwise the id of the
                        // last record. For example, with an empty bean.lastId and record ids [a,
                        // b, c], lastId becomes "c".
                        fragment.lastId = if (!TextUtils.isEmpty(bean.lastId)) bean.lastId else records.last().id
                        Logger.info("lastid=" + fragment.lastId)
                        fragment.tags.addAll(records)
                        fragment.adapter.notifyDataSetChanged()
                    }
                }
                if (fragment.refreshLayout.isRefreshing()) {
                    fragment.refreshLayout.finishRefresh()
                }
                // isEnd decides whether the footer may offer more pages.
                if (fragment.refreshLayout.isLoading() && bean != null) {
                    if (!bean.isEnd) {
                        fragment.refreshLayout.finishLoadMore()
                    } else {
                        fragment.refreshLayout.finishLoadMoreWithNoMoreData()
                    }
                }
            }
            // Request failed: clear the list
            if (bean == null) {
                fragment.adapter.data.clear()
                fragment.lastId = null
                fragment.adapter.notifyDataSetChanged()
                // On failure the empty view is hidden, so an error does not look like an empty
                // topic. finishLoadMore(false) reports the load as unsuccessful.
                fragment.binding.emptyLayout.visibility = View.GONE
                fragment.refreshLayout.finishRefresh()
                fragment.refreshLayout.finishLoadMore(false)
            }
        }
    }
}
