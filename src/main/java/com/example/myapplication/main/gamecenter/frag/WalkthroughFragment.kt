/*
 * Shows a game guide built from a GameGuideItemBean passed in through newInstance. The guide
 * picture is scaled to the screen width and carries a tappable overlay; below it sit a banner of
 * topic dynamics and a ranked list of top players. initDatas reads the bean and asks
 * WalkthroughViewModel for dynamics and rankings, and initViews attaches adapters and observes the
 * LiveData that fills them. The dynamics observer copies items into dynamicList, and the video
 * sign observer later writes resolved video URLs into cached beans matched by those items' ids.
 */
package com.example.myapplication.main.gamecenter.frag

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import cn.torsavio.log.MarsLogger
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.example.myapplication.base.net.ApiUrls
import com.example.myapplication.base.click.click
import com.example.myapplication.base.fragment.BaseFragment2
import com.example.myapplication.base.config.UrlConfig
import com.example.myapplication.base.util.UrlRouter
import com.example.myapplication.base.viewbinding.viewBinding
import com.example.myapplication.bean.DynamicBean
import com.example.myapplication.bean.GameGuideItemBean
import com.example.myapplication.bean.TopPlayerBean
import com.example.myapplication.binding.CommunityHeaderBinding
import com.example.myapplication.main.explore.recommend.TopPlayerItemListener
import com.example.myapplication.main.explore.recommend.TopPlayerListAdapter
import com.example.myapplication.main.gamecenter.adapter.DynamicBannerAdapter
import com.example.myapplication.main.gamecenter.viewmodel.WalkthroughViewModel
import com.example.myapplication.main.video.model.VideoSignViewModel
import com.torbelor.westmoney.R

class WalkthroughFragment : BaseFragment2() {

    /**
     * Binds the already inflated view from onInflateView rather than inflating a new one.
     */
    val binding by viewBinding(CommunityHeaderBinding::bind)

    /**
     * Both ViewModels are scoped to this fragment through ViewModelProvider(this), so another
     * fragment instance gets its own copies.
     */
    val gameViewModel: WalkthroughViewModel by lazy { ViewModelProvider(this).get(WalkthroughViewModel::class.java) }
    val videoViewModel by lazy { ViewModelProvider(this).get(VideoSignViewModel::class.java) }

    /**
     * Starts with an empty list; the rank observer clears and refills adapter.data in place.
     */
    val recommendAdapter by lazy {
        TopPlayerListAdapter(
            requireActivity(),
            arrayListOf()
        )
    }

    /**
     * Stays empty until dynamics arrive, and is attached to topicBanner only when the bean has a
     * topic id.
     */
    val guideAdapter: DynamicBannerAdapter by lazy {
        DynamicBannerAdapter(
            ArrayList()
        )
    }
    /**
     * Shared by the dynamics observer, which replaces its contents, and the video sign observer,
     * which walks it to patch cached URLs.
     */
    val dynamicList = ArrayList<DynamicBean>()

    /**
     * Kept as a field because the overlay click handler reads it when tapped, not when the handler
     * is set.
     */
    var guideItem: GameGuideItemBean? = null


    /**
     * Hides the topic section first, then for a non-null id attaches the banner adapter, requests
     * that topic's dynamics and makes the join area open the topic detail page with the same id.
     */
    fun showTopic(topicId: String?) {
        binding.llTopics.visibility = View.GONE
        if (topicId != null) {
            binding.topicBanner.setAdapter(guideAdapter)
            gameViewModel.loadTopicDynamics(
                topicId
            )
            // Shown before any data arrives; the dynamics observer hides it again if the result is
            // null or empty.
            binding.llTopics.visibility = View.VISIBLE
            binding.rlJoin.click {
                ARouter.getInstance().build("/westmoneyapp/ACT_TOPIC_DETAIL").withString(
                    "topic_id", topicId
                ).withInt("form_topic", 1).navigation()
            }
        }
        if (topicId == null) {
            binding.llTopics.visibility = View.GONE
        }
    }


    fun onDataReady() {

    }

    override fun initDatas() {
        // The nullable cast means missing arguments skip the whole apply block, leaving only
        // onDataReady to run.
        guideItem = arguments?.getSerializable("bean") as GameGuideItemBean?
        guideItem?.apply {
            showTopic(topicId)

            gameGuidePicUrl?.let { url ->
                val imgUrl = ApiUrls.baseUrl + "/" + url
                val options = RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.ic_video_cover_loading)
                    .error(R.drawable.ic_video_cover_loading)
                // Loaded as a Bitmap into a CustomTarget so the image's pixel size is known before
                // the view is resized.
                Glide.with(this@WalkthroughFragment)
                    .setDefaultRequestOptions(options)
                    .asBitmap()
                    .load(imgUrl)
                    .into(object : CustomTarget<Bitmap>() {
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {
                            val width = resource.width
                            val height = resource.height
                            // Posted to the view's queue so ivGuide.width is read after pending
                            // layout instead of possibly being zero.
                            binding.ivGuide.post {
                                val widgetWidth = binding.ivGuide.width
                                // Keeps the picture's aspect ratio, for example a 1000x1500 bitmap
                                // in a 360-wide view gives height 540.
                                val widgetHeight = 1f * widgetWidth / width * height
                                val lp = binding.ivGuide.layoutParams
                                lp.height = widgetHeight.toInt()
                                MarsLogger.debug("$imgUrl widgetHeight $widgetHeight widgetWidth $widgetWidth witdh $width height $height")
                                binding.ivGuide.layoutParams = lp
                                binding.ivGuide.setImageBitmap(resource)
                                // The cast needs clickView's parent to be a FrameLayout, or it
                                // throws ClassCastException.
                                val lp2 = binding.clickView.layoutParams as FrameLayout.LayoutParams
                                // click area is positioned relative to a 335-wide design of the guide picture
                                val scale = 1f * widgetWidth / 335
                                // For a 670-wide view, scale is 2, so topMargin becomes 230 and
                                // height becomes 160.
                                lp2.topMargin = (scale*115).toInt()
                                lp2.height = (scale*80).toInt()
                                // Registered again each time a bitmap is ready; a null gameLink
                                // makes the tap do nothing.
                                binding.clickView.click {
                                    MarsLogger.debug(guideItem?.name.toString())
                                    guideItem?.gameLink?.let {
                                        // Adds the "45" parameter through UrlConfig before the
                                        // link is parsed and handed to UrlRouter.
                                        val url = UrlConfig.addParam(it, "45")
                                        UrlRouter.routeUri(
                                            activity,
                                            Uri.parse(url)
                                        )
                                    }
                                }
                            }
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {
                        }

                    })
            }

            // Rankings are requested only when the bean has a group code, otherwise the rank
            // section keeps its default state.
            rankGroupCode?.let {
                gameViewModel.loadRank(it)
            }
        }
        onDataReady()
    }

    override fun initViews() {
        binding.rvTopPlayers.layoutManager = LinearLayoutManager(requireActivity())
        binding.rvTopPlayers.adapter = recommendAdapter
        recommendAdapter.setListener(object : TopPlayerItemListener {
            override fun onTopPlayerClick(bean: TopPlayerBean, position: Int) {
                // Opens the author page only when both the user and its userId are present.
                bean.user?.userId?.let { userId ->
                    ARouter.getInstance()
                        .build("/westmoneyapp/ACT_AUTHOR_HOME").withString(
                            "code",
                            userId
                        ).navigation()
                }
            }
        })

        // Emits a map indexed by fileId; each dynamic whose cached sign needs a Tencent URL takes
        // that entry's url, or null when the map has no entry.
        videoViewModel.videoSignsLiveData.observe(viewLifecycleOwner, Observer { needTencentUrls ->
            dynamicList.forEach { bean ->
                val cacheBean = videoViewModel.videoSignCache.get(bean.id)
                cacheBean?.let {
                    if (cacheBean.needTencentUrl()) {
                        val urlBean = needTencentUrls[cacheBean.fileId]
                        cacheBean.url = urlBean?.url
                    }
                }
            }
        })


        // A null result hides the section; otherwise null items are dropped, the copy feeds video
        // sign collection and the banner, and visibility follows emptiness.
        gameViewModel.dynamicsLiveData.observe(viewLifecycleOwner) {
            it?.let { list ->
                dynamicList.clear()
                dynamicList.addAll(list.filterNotNull())
                videoViewModel.collectVideoSigns(dynamicList)
                guideAdapter.setDatas(dynamicList)
                binding.llTopics.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
            }

            if (it == null) {
                binding.llTopics.visibility = View.GONE
            }
        }
        // Replaces the whole list and redraws everything; a null result clears the list and hides
        // the section.
        gameViewModel.rankLiveData.observe(viewLifecycleOwner) {
            it?.let { list ->
                recommendAdapter.data.clear()
                recommendAdapter.data.addAll(list)
                recommendAdapter.notifyDataSetChanged()
                binding.llTopPlayers.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
            }

            if (it == null) {
                recommendAdapter.data.clear()
                recommendAdapter.notifyDataSetChanged()
                binding.llTopPlayers.visibility = View.GONE
            }
        }
    }

    override fun onInflateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Not attached to the container here, because the fragment machinery adds the returned
        // view itself.
        return inflater.inflate(R.layout.fragment_walkthrough, container, false)
    }

    override fun onStart() {
        super.onStart()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

    }

    companion object {
        /**
         * Stores the bean under "bean", the same key initDatas reads, so the bean must be
         * Serializable.
         */
        fun newInstance(bean: GameGuideItemBean) =
            WalkthroughFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("bean", bean)
                }
            }
    }
}
