/*
 * Shows a horizontal strip of video feeds whose request key and styling are chosen by the
 * subclass's tabKey. Every onResume asks HotVideoViewModel for feeds by tabKey. The feeds observer
 * replaces items, refreshes the adapter, keeps tagId and fieldMask, and starts VideoSignViewModel
 * on the new items; that model later writes stream URLs into the same DynamicBean objects.
 * Responses show the section and errors hide it: for "explore_hot_video" this is a show/hide
 * transaction in the parent's child FragmentManager, and for "contributor_creative_academy" it is
 * CreatorCenterActivity.setVideoVisible. Tapping the header opens a list route once tagId is
 * known.
 */
package com.example.myapplication.main.video.feeds

import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.example.myapplication.base.click.ViewClickUtil
import com.example.myapplication.base.fragment.BaseFragment2
import com.example.myapplication.base.viewbinding.viewBinding
import com.example.myapplication.bean.DynamicBean
import com.example.myapplication.binding.HotVideoBinding
import com.example.myapplication.main.me.activity.CreatorCenterActivity
import com.example.myapplication.main.video.activity.ContinuousVideoListActivity
import com.example.myapplication.main.video.adapter.CommonVideoAdapter
import com.example.myapplication.main.video.model.VideoSignViewModel
import com.torbelor.westmoney.R
import ysn.com.stock.utils.DensityUtils

abstract class VideoFeedFragment : BaseFragment2() {

    /**
     * This binds to the view returned by onInflateView, so it is only usable after inflation.
     */
    val binding by viewBinding(HotVideoBinding::bind)
    /**
     * tagId stays null until a response carries info, and the header click does nothing until
     * then.
     */
    var tagId: String? = null
    var fieldMask: String? = null
    /**
     * The adapter holds this same list instance, so updates must change it in place rather than
     * replace it.
     */
    val items = ArrayList<DynamicBean>()
    /**
     * Only the two keys checked below get a title, padding, click route and visibility handling;
     * any other value still loads feeds but gets none of these.
     */
    abstract val tabKey: String

    /**
     * Because this is lazy, the ViewModel and both observers are created on first access in
     * onResume; the fragment itself is the lifecycle owner.
     */
    private val viewModel by lazy {
        ViewModelProvider(this).get(HotVideoViewModel::class.java).also { model ->
            model.feeds.observe(this) { rsp ->
                rsp?.records?.let { records ->
                    this.items.clear()
                    // Each response replaces the whole list rather than appending to it.
                    this.items.addAll(records)
                    // The first access here creates resourceModel and registers its observer,
                    // which later fills in URLs for these items.
                    resourceModel.collectVideoSigns(this.items)
                    this.adapter.notifyDataSetChanged()
                }

                // If a response has no info or fieldMask, the previous tagId and fieldMask are
                // kept.
                rsp?.info?.let { info ->
                    tagId = info.id
                }

                rsp?.fieldMask?.let { fieldMask = it }

                // Show this section again once feeds arrive
                rsp?.apply {
                    if (tabKey == "explore_hot_video") {
                        // The fragment is shown only if it is attached and currently hidden;
                        // commitAllowingStateLoss lets the transaction run even after the state
                        // has been saved.
                        if (isAdded && isHidden) {
                            parentFragment?.childFragmentManager?.beginTransaction()?.show(this@VideoFeedFragment)
                                ?.commitAllowingStateLoss()
                        }
                    } else if (tabKey == "contributor_creative_academy") {
                        if (activity is CreatorCenterActivity) {
                            (activity as CreatorCenterActivity).setVideoVisible(true)
                        }
                    }
                }
            }
            // Hide this section when loading fails
            model.error.observe(this) { bean ->
                bean?.apply {
                    if (tabKey == "explore_hot_video") {
                        // Hiding is skipped when the fragment is detached or already not visible.
                        if (!isAdded || isVisible().not()){
                            return@apply
                        }
                        parentFragment?.childFragmentManager?.beginTransaction()?.hide(this@VideoFeedFragment)
                            ?.commitAllowingStateLoss()
                    } else if (tabKey == "contributor_creative_academy") {
                        if (activity is CreatorCenterActivity) {
                            (activity as CreatorCenterActivity).setVideoVisible(false)
                        }
                    }
                }

            }
        }
    }

    val resourceModel by lazy {
        ViewModelProvider(this).get(VideoSignViewModel::class.java).also { model ->
            model.videoSignsLiveData.observe(this) { map ->
                items.forEach { item ->
                    val sign = model.videoSignCache[item.id] ?: return@forEach
                    val resp = map[sign.fileId] ?: return@forEach
                    item.streamParams.url = resp.url
                }
            }
        }
    }

    val adapter by lazy {
        // The activity cast fails if the fragment is detached when the adapter is first created,
        // which happens in initViews.
        CommonVideoAdapter(activity as Context, items).apply {
            setOnItemClickListener { _, _, item ->
                if (ViewClickUtil.canClick(this@VideoFeedFragment.recyclerView)) {
                    ContinuousVideoListActivity.launchFromDynamicDetail(activity,
                        item as DynamicBean,
                        commentType = false,
                        kol = false,
                        userId = null)
                }
            }
        }
    }

    val recyclerView by lazy { binding.recyclerView }

    override fun onInflateView(inflater: LayoutInflater, container: ViewGroup?,
                                savedInstanceState: Bundle?): View {
        // The binding binds to this view, so the layout must match HotVideoBinding.
        return inflater.inflate(R.layout.fragment_hot_video, container, false)
    }

    override fun initViews() {
        recyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.adapter = adapter
        // Title text, text size (20 versus 16 dip), target route and side padding (14 versus 9 dp)
        // all depend on tabKey.
        if (tabKey == "explore_hot_video") {
            binding.exploreTitleText.text = getString(R.string.hot_video)
            binding.exploreTitleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f)
            ViewClickUtil.onClick(binding.hotVideoLayout, action = {
                tagId?.apply {
                    // tagId?.apply means the click navigates only after a response has supplied
                    // tagId, and it passes the last known fieldMask along with it.
                    ARouter.getInstance().build("/westmoneyapp/ACT_HOT_VIDEO_LIST")
                        .withString("mTagId", this)
                        .withString("mFieldMask", fieldMask)
                        .navigation()
                }
            })
            recyclerView.setPadding(DensityUtils.dpToPx(activity, 14f), 0,
                DensityUtils.dpToPx(activity, 14f), 0);
        } else if (tabKey == "contributor_creative_academy") {
            binding.exploreTitleText.text = getString(R.string.creator_school)
            binding.exploreTitleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            ViewClickUtil.onClick(binding.hotVideoLayout, action = {
                tagId?.apply {
                    ARouter.getInstance().build("/westmoneyapp/ACT_CREATOR_VIDEO_LIST")
                        .withString("mTagId", this)
                        .withString("mFieldMask", fieldMask)
                        .navigation()
                }
            })
            recyclerView.setPadding(DensityUtils.dpToPx(activity, 9f), 0,
                DensityUtils.dpToPx(activity, 9f), 0);
        }
    }

    override fun initDatas() {

    }

    override fun onResume() {
        super.onResume()
        // A request is sent on every resume, so returning to this fragment fetches the feeds again
        // and replaces the list.
        viewModel.loadFeedsByKey(tabKey)
    }

}
