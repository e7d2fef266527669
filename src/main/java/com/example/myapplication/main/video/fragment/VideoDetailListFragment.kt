/*
 * Shows a vertical ViewPager2 of video pages, either one cover video or a feed that starts with
 * the clicked item and grows page by page through VideoResourceViewModel. initDatas reads the
 * arguments, builds the adapter and requests the first page. onRecordsLoaded appends each page and
 * advances the publishId cursor, and the page listener asks for more at the last loaded record.
 * While the comment panel is open, an arriving page waits in pendingAction until onPageReleased.
 */
package com.example.myapplication.main.video.fragment

import android.os.Bundle
import android.os.Handler
import android.util.ArrayMap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import cn.torsavio.log.MarsLogger
import com.example.myapplication.base.fragment.BaseFragment2
import com.example.myapplication.base.viewbinding.viewBinding
import com.example.myapplication.bean.AuthorBean
import com.example.myapplication.bean.DynamicBean
import com.example.myapplication.bean.ErrorRspBean
import com.example.myapplication.bean.HomeCoverBean
import com.example.myapplication.bean.ResourceAllBean
import com.example.myapplication.bean.VideoSignBean
import com.example.myapplication.binding.ViewPagerBinding
import com.example.myapplication.main.video.adapter.VideoPagerAdapter
import com.example.myapplication.main.video.model.VideoResourceViewModel
import com.example.myapplication.main.video.model.VideoSignViewModel
import com.torbelor.westmoney.R
import java.io.Serializable

class VideoDetailListFragment : BaseFragment2(), ContinuousVideoCallback {

    /**
     * Built once in initDatas, or in onRecordsLoaded if still absent, and set to null in
     * onDestroy.
     */
    private var videoAdapter: VideoPagerAdapter? = null
    lateinit var viewPager2: ViewPager2

    val binding by viewBinding(ViewPagerBinding::bind)

    private val pageSize = 20
    /**
     * Cover-mode start time, copied into the synthetic item's singleStartTime.
     */
    private var startTime = 0
    private var dynamicBean: DynamicBean? = null
    private var showComment: Boolean = false
    /**
     * Paging cursor: seeded from the clicked item, then replaced by lastId after each page.
     */
    private var publishId: String? = null
    /**
     * Counts loaded records but not the seed item at index 0; it is passed to each request and
     * decides when to load more.
     */
    private var loadedCount: Int = 0
    /**
     * Set from !isEnd on each page; a load error clears it and stops further requests.
     */
    private var hasMore = false
    var currentPlayer: VideoDetailFragment? = null
        private set
    /**
     * Stays -1 until autoPlay finds a fragment; onSignsLoaded replays this position.
     */
    var currentPosition: Int = -1
        private set
    private var userId: String = ""

    /**
     * Holds loadedCount as a page arrives. Inserts start one past it because index 0 holds the
     * seed, so after 20 records the next page lands at position 21.
     */
    var insertPosition: Int = 0

    //评论界面状态：0 未显示，1 显示中，2 显示中且有待加载的列表
    private var changeState = 0
    /**
     * Append deferred while the panel is in state 2; onPageReleased posts it and clears it.
     */
    private var pendingAction: Runnable? = null
    private var pendingScroll = false

    private var showSingle = false
    private var coverBean: HomeCoverBean? = null
    private var resourceId = ""
    /**
     * Maps an item id to that item's own streamParams object, so fetched URLs land on the objects
     * the adapter already holds.
     */
    private val videoSigns = ArrayMap<String, VideoSignBean>()
    private var kol: Boolean = false

    private val mainHandler: Handler = Handler()

    /**
     * Activity-scoped, so it is shared across the activity's fragments. Observers attach on first
     * access, which must happen while the view exists. Only feed mode touches this model, so in
     * cover mode they never attach.
     */
    private val listModelLazy = lazy {
        ViewModelProvider(requireActivity()).get(
            VideoResourceViewModel::class.java
        ).apply {
            getAuthorData().observe(viewLifecycleOwner, Observer { onAuthorChanged(it) })
            getResourceData().observe(viewLifecycleOwner, Observer { onRecordsLoaded(it) })
            getResourceError().observe(viewLifecycleOwner, Observer { onLoadError(it) })
        }
    }
    private val resourceModel by listModelLazy

    /**
     * Fragment-scoped; its observer attaches on first use in requestVideoSigns.
     */
    private val resourceModelLazy = lazy {
        ViewModelProvider(this).get(
            VideoSignViewModel::class.java
        ).apply {
            videoSignsLiveData.observe(viewLifecycleOwner, Observer { onSignsLoaded(it) })
        }
    }
    private val resourceViewModel by resourceModelLazy

    companion object {
        fun newInstance(
            dynamicBean: DynamicBean?,
            commentType: Boolean,
            kol: Boolean,
            userId: String?,
        ): VideoDetailListFragment {
            // Feed mode: showSingle is false, and the clicked item serves as seed and cursor
            // source.
            return VideoDetailListFragment().apply {
                val bundle = Bundle()
                bundle.putSerializable("dynamicBean", dynamicBean)
                bundle.putBoolean("commentType", commentType)
                bundle.putBoolean("kol", kol)
                bundle.putString("userId", userId)
                bundle.putBoolean("showSingle", false)
                arguments = bundle
            }
        }

        /**
         * 封面列表数据类型
         */
        fun newCoverInstance(
            resourceId: String?,
            commentType: Boolean,
            coverBean: HomeCoverBean?,
            startTime: Int,
        ): VideoDetailListFragment {
            // Cover mode sets no kol or userId, so readArguments falls back to false and an empty
            // string.
            return VideoDetailListFragment().apply {
                val bundle = Bundle()
                bundle.putSerializable("coverBean", coverBean as Serializable?)
                bundle.putBoolean("commentType", commentType)
                bundle.putBoolean("showSingle", true)
                bundle.putString("resourceId", resourceId)
                bundle.putInt("startTime", startTime)
                arguments = bundle
            }
        }
    }

    /**
     * 添加当前点击的数据
     */
    private fun addBean(videoAdapter: VideoPagerAdapter, bean: DynamicBean?) {
        // Feed mode adds the clicked item, or nothing if it is null. Cover mode adds one synthetic
        // item built from resourceId, showComment and startTime.
        if (!showSingle) {
            if (bean == null) {
                return
            }
            videoAdapter.dynamics.add(bean)
        } else {
            val coverBean = DynamicBean()
            coverBean.id = resourceId
            coverBean.isShowSingle = true
            coverBean.isShowComment = showComment
            coverBean.singleStartTime = startTime
            videoAdapter.dynamics.add(coverBean)


        }
    }

    private fun addRecords(videoAdapter: VideoPagerAdapter, bean: ResourceAllBean?) {
        // Ignores null or empty pages; in kol mode, signs are requested for this batch only.
        if (bean == null || bean.records == null || bean.records.size == 0) {
            return
        }
        videoAdapter.dynamics.addAll(bean.records)
        if (kol) {
            requestVideoSigns(bean.records)
        }
    }

    private fun requestVideoSigns(videoList: List<DynamicBean>?) {

        if (videoList == null) {
            return
        }
        // Only "video" items with a streamParams fileId count; the HashSet drops repeated file
        // ids.
        val fileIds = HashSet<String>()
        for (bean in videoList) {
            if ("video" != bean.type) {
                continue
            }
            if (bean.streamParams != null && bean.streamParams.fileId != null) {
                fileIds.add(bean.streamParams.getFileId())
                videoSigns[bean.id] = bean.streamParams
            }
        }

        if (fileIds.isNotEmpty()) {
            resourceViewModel.requestStreamUrls(fileIds)
        }
    }

    /**
     * 播放视频
     */
    private fun autoPlay(position: Int) {
        if (showSingle) {
            return
        }

        // Pauses the old player first. If no fragment is found, currentPlayer becomes null while
        // currentPosition keeps its old value.
        currentPlayer?.onPause()
        val videoAdapter = videoAdapter ?: return

        val player = videoAdapter.getFragment(position)
        currentPlayer = player
        if (player != null) {
            currentPosition = position
            val dynamics = videoAdapter.dynamics
            if (dynamics != null && position >= 0 && position < dynamics.size) {
                dynamics[position]?.let { player.playDynamic(it) }
            }
        } else {
            MarsLogger.debug(VideoDetailListFragment::class.java.name + " autoPlay error : current fragment $position is null.")
        }
    }

    /**
     * 监听页面变化，自动播放视频
     */
    private fun registerPageListener() {
        viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {

            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                //是否滑回了前面的页面
                pendingScroll = position < currentPosition
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                //判断是否需要自动播放视频
                if (!showSingle) {
                    if (position != currentPosition) {
                        // Posted so autoPlay runs after the current pass; it is skipped when the
                        // selected page is already current.
                        viewPager2.post { autoPlay(position) }
                    }
                    // With the seed at 0 and 20 records loaded, selecting position 19 passes
                    // loadedCount 20 with the current publishId.
                    if (position == loadedCount - 1 && hasMore) {
                        resourceModel.loadResources(publishId, loadedCount, pageSize, kol, userId)
                    }
                } else {
                    // Cover mode only records the fragment of page 0, so onDestroy can destroy it.
                    if (position == 0) {
                        currentPlayer = videoAdapter!!.getFragment(position)
                    }
                }
            }
        })
    }

    /**
     * Missing keys fall back to null, false or an empty string; publishId prefers the clicked
     * item's reference over its own.
     */
    private fun readArguments() {
        dynamicBean = arguments?.getSerializable("dynamicBean") as DynamicBean?
        showComment = arguments?.getBoolean("commentType") ?: false
        kol = arguments?.getBoolean("kol", false) == true
        userId = arguments?.getString("userId") ?: ""

        dynamicBean?.let {
            //获取列表分页主键ID
            if (it.reference != null) {
                publishId = it.reference.publishId
            } else if (it.publishId != null) {
                publishId = it.publishId
            }
        }
        startTime = arguments?.getInt("startTime", 0) ?: 0
        showSingle = arguments?.getBoolean("showSingle", false) ?: false
        coverBean = arguments?.getSerializable("coverBean") as HomeCoverBean?
        resourceId = arguments?.getString("resourceId", "") ?: ""
    }

    /**
     * Holds 0, 1 or 2; onPageSelected, onRecordsLoaded and onPageReleased drive the transitions.
     */
    fun setChangeState(state: Int) {
        this.changeState = state
        MarsLogger.debug("setChange $changeState")
    }

    /**
     * 更新关注状态
     */
    private fun onAuthorChanged(authorBean: AuthorBean) {
        // Matches each item's user to the changed author with equals and copies its isWatching
        // flag.
        videoAdapter?.dynamics?.forEach { bean ->
            bean.user?.let {
                if (it == authorBean) {
                    it.isWatching = authorBean.isWatching
                }
            }
        }
    }

    /**
     * 列表加载失败
     */
    private fun onLoadError(error: ErrorRspBean?) {
        hasMore = false
    }

    /**
     * 列表后台返回数据
     */
    private fun onRecordsLoaded(bean: ResourceAllBean?) {
        // Taken before loadedCount grows, so it marks where this page starts.
        insertPosition = loadedCount
        bean?.let {
            if (it.records == null) {
                return
            }

            // A page arriving with the panel open moves state 1 to 2, so onPageReleased will run
            // the deferred append.
            if (changeState == 1) {
                setChangeState(2)
            }

            val videoAdapter = videoAdapter
            // Normally built by initDatas; a fresh adapter takes the records without an insert
            // notification.
            if (videoAdapter == null) {
                this@VideoDetailListFragment.videoAdapter = VideoPagerAdapter(this)
                addRecords(this.videoAdapter!!, bean)
                viewPager2.adapter = this.videoAdapter
                viewPager2.orientation = ViewPager2.ORIENTATION_VERTICAL
                loadedCount += it.records.size
            } else if (changeState == 2) {
                MarsLogger.debug("需要延迟加载视频列表")
                pendingAction = Runnable {
                    addRecords(this.videoAdapter!!, bean)
                    loadedCount += it.records.size
                    this.videoAdapter!!.notifyItemRangeInserted(insertPosition + 1, it.records.size)
                    MarsLogger.debug("延迟加载视频列表")
                }
            } else {
                addRecords(videoAdapter, bean)
                loadedCount += it.records.size
                videoAdapter.notifyItemRangeInserted(insertPosition + 1, it.records.size)
            }


            // The cursor and hasMore advance at once, even when the append is deferred.
            publishId = it.lastId
            hasMore = !it.isEnd
        }
    }

    /**
     * Copies the URL fetched for each stored sign's fileId into signs that still need one, then
     * replays the current page so its player picks the URL up.
     */
    private fun onSignsLoaded(map: Map<String, VideoSignBean>) {
        videoAdapter!!.dynamics?.forEach {
            val localSign = videoSigns[it.id]
            if (localSign != null && localSign.needTencentUrl()) {
                val cloudSign = map[localSign.fileId]
                cloudSign?.let { sign -> localSign.setUrl(sign.getUrl()) }
            }
        }

        if (currentPosition != -1) {
            autoPlay(currentPosition)
        }
    }

    /**
     * Needs viewPager2 from initViews. The adapter is built once, and offscreenPageLimit 2 keeps
     * two pages on each side alive.
     */
    override fun initDatas() {

        readArguments()

        if (videoAdapter == null) {
            videoAdapter = VideoPagerAdapter(this)
            addBean(videoAdapter!!, dynamicBean)
            viewPager2.adapter = videoAdapter
            viewPager2.orientation = ViewPager2.ORIENTATION_VERTICAL
            viewPager2.offscreenPageLimit = 2
        }

        if (!showSingle) {
            // Feed mode requests from loadedCount, which is 0 on the first run.
            resourceModel.loadResources(publishId, loadedCount, pageSize, kol, userId)
        }
    }

    override fun initViews() {
        viewPager2 = binding.viewPager2
        registerPageListener()
    }

    /**
     * Locks swiping while the panel is open; only state 0 becomes 1, so state 2 survives.
     */
    override fun onPageSelected() {
        viewPager2.isUserInputEnabled = false
        if (changeState == 0) {
            setChangeState(1)
        }
    }

    /**
     * Unlocks swiping, posts any deferred append to run on a later loop pass, then resets the
     * state to 0.
     */
    override fun onPageReleased() {

        viewPager2.isUserInputEnabled = true
        if (changeState == 2) {
            pendingAction?.let {
                mainHandler.post(it)
                pendingAction = null
            }
        }

        MarsLogger.debug("onHideComment change $changeState")
        setChangeState(0)
    }


    /**
     * Drops the adapter and destroys the current player directly.
     */
    override fun onDestroy() {
        super.onDestroy()
        videoAdapter = null
        currentPlayer?.let {
            it.onDestroy()
            currentPlayer = null
        }
    }

    override fun onInflateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with no parent, so the root's layout_ attributes are not resolved against a
        // container.
        return inflater.inflate(R.layout.fragment_video_detail_list, null, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Only delegates; setup lives in initViews and initDatas.
        super.onViewCreated(view, savedInstanceState)
    }
}
