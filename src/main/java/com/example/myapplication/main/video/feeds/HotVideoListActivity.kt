/*
 * Shows a paged video feed for one tag in a pull-to-refresh list, beneath a collapsing app bar.
 * `initDatas` calls `loadFirstPage`, which sets `isRefreshing` and clears `lastId` before asking
 * `HotVideoViewModel` for feeds. The feeds observer then replaces or extends `dataList`, closes
 * the refresh and load-more indicators, and keeps the returned `lastId` as the cursor for the next
 * page. It also asks `VideoSignViewModel` for stream URLs, which that observer writes back into
 * the same beans. App-bar offset callbacks switch the icon, title and status bar, using a delayed
 * main-thread runnable to turn the status bar white after collapse.
 */
package com.example.myapplication.main.video.feeds

import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import cn.torsavio.log.MarsLogger
import com.example.myapplication.base.activity.BaseActivity
import com.example.myapplication.base.listener.OnItemClickListener
import com.example.myapplication.base.click.ViewClickUtil
import com.example.myapplication.bean.DynamicBean
import com.example.myapplication.binding.HotVideoListBinding
import com.example.myapplication.main.login.router.LoginRouter
import com.example.myapplication.main.video.activity.ContinuousVideoListActivity
import com.example.myapplication.main.video.adapter.DynamicClickListener
import com.example.myapplication.main.video.adapter.HotVideoListAdapter
import com.example.myapplication.base.net.ApiCallback
import com.example.myapplication.main.api.UserApi
import com.example.myapplication.main.video.model.VideoSignViewModel
import com.calnotra.commonlib.color.FontHelper
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.internal.CollapsingTextHelper
import com.torbelor.refresh.footer.ClassicsFooter
import com.torbelor.common.ui.ClassicsHeader
import com.torbelor.westmoney.R
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlin.math.abs

open class HotVideoListActivity : BaseActivity() {

    @JvmField
    var tagId: String? = null

    /**
     * Passed unchanged, possibly null, to every `loadFeeds` call.
     */
    @JvmField
    var fieldMask: String? = null

    val binding by lazy(LazyThreadSafetyMode.NONE) { HotVideoListBinding.inflate(layoutInflater) }

    val rvList by lazy {
        binding.rvVideoList
    }

    /**
     * True from `loadFirstPage` until the next feeds emission, so that response replaces
     * `dataList` instead of being appended.
     */
    private var isRefreshing = false

    /**
     * "HOT" shows the header image and the hot-video title. Any other value hides the image and
     * uses the `creator_school` title.
     */
    var category = "HOT"

    /**
     * The adapter shares `dataList`, so the observers change rows by changing this list and then
     * notifying.
     */
    private val mAdapter by lazy {
        HotVideoListAdapter(activity, dataList)
    }

    /**
     * The feeds observer is attached only when `mViewModel` is first read, so a refresh that
     * returns early for a null `tagId` never registers it.
     */
    private val mViewModel by lazy {
        ViewModelProvider(this).get(HotVideoViewModel::class.java).apply {
            feeds.observe(this@HotVideoListActivity) { feeds ->
                feeds?.run {
                    // When records are null, `dataList` is left as it is, but the indicators below
                    // are still closed.
                    records?.run {
                        if (isRefreshing) {
                            isRefreshing = false
                            dataList.clear()
                            dataList.addAll(this)
                            mAdapter.notifyDataSetChanged()
                        } else {
                            // Example: with 20 items and a page of 10, `start` is 20 and `count`
                            // is 10, so rows 20 to 29 are announced as inserted.
                            val start = dataList.size
                            dataList.addAll(this)
                            val count = dataList.size - start
                            mAdapter.notifyItemRangeInserted(start, count)
                        }
                        // Signs are requested for the whole list, not just the new page.
                        videoResourceModel.collectVideoSigns(dataList)
                    }
                }
                // Either pull-to-refresh or load-more may have started this request, so both
                // indicators are checked.
                if (smartRefresh.isRefreshing()) {
                    smartRefresh.finishRefresh()
                }
                if (smartRefresh.isLoading()) {
                    smartRefresh.finishLoadMore()
                }
                // A null response or a null `lastId` makes the next load-more finish without a
                // request.
                lastId = feeds?.lastId
                smartRefresh.setEnableLoadMore(true)
                // A null `isEnd` counts as more data available.
                smartRefresh.setNoMoreData(feeds?.isEnd ?: false)
            }
        }
    }

    /**
     * For each bean, the observer finds the fileId through `videoSignCache` by bean id, then the
     * resource through the emitted map. A bean missing from either lookup is skipped.
     */
    val videoResourceModel by lazy {
        ViewModelProvider(this).get(VideoSignViewModel::class.java).apply {
            videoSignsLiveData.observe(this@HotVideoListActivity) { map ->
                for (bean in dataList) {
                    val videoSignBean = videoSignCache[bean.id] ?: continue
                    val resource = map[videoSignBean.fileId] ?: continue
                    bean.streamParams.url = resource.url
                }
            }
        }
    }

    override fun arouterInject(): Boolean {
        return true
    }

    val dataList = ArrayList<DynamicBean>()
    val ctl by lazy { binding.collapsingToolbarLayout }
    val toolbar by lazy { binding.toolbar }
    val smartRefresh by lazy { binding.refreshLayout }
    override fun initDatas() {
        loadFirstPage()
    }

    override fun initViews() {
        setContentView(binding.root)
        setStatusBarNoFillAndTransParent()
        setupCollapsingToolbar()
        setupAppBar()
        setupNavigation()
        // Stays off until the first feeds response turns it on, so load-more cannot run before a
        // cursor exists.
        smartRefresh.setEnableLoadMore(false)
        smartRefresh.setRefreshHeader(ClassicsHeader(this))
        smartRefresh.setRefreshFooter(ClassicsFooter(this))
        smartRefresh.setOnRefreshListener(OnRefreshListener {
            loadFirstPage()
        })
        smartRefresh.setEnableAutoLoadMore(true)
        smartRefresh.setOnLoadMoreListener(OnLoadMoreListener {
            // Without a cursor, the spinner is stopped and no request is made.
            if (mViewModel.lastId != null) {
                loadNextPage()
            } else {
                smartRefresh.finishLoadMore()
            }
        })
        rvList.setLayoutManager(LinearLayoutManager(activity))
        mAdapter.setOnFollowClickListener(object : DynamicClickListener {
            override fun onDynamicClick(bean: DynamicBean) {
                // Taps from a user who is not logged in are ignored.
                if (!LoginRouter.getInstance().isLoggedIn()) return
                bean.user?.run {
                    // The list is updated before the request is sent.
                    if (isWatching) {
                        markUnwatching(accountId)
                        UserApi.getInstance().unwatchUser(activity, null, userId, ApiCallback<String>())
                    } else {
                        markWatching(accountId)
                        UserApi.getInstance().watchUserAfterLogin(activity, null, userId, ApiCallback<String>())
                    }
                }
            }
        })
        mAdapter.setOnItemClickListener(OnItemClickListener { _, _, data ->
            if (ViewClickUtil.isValidClick(rvList)) {
                ContinuousVideoListActivity.launchFromDynamicDetail(
                    this,
                    data as DynamicBean,
                    commentType = false,
                    kol = false,
                    userId = null,
                )
            }
        })
        rvList.setAdapter(mAdapter)
    }

    override fun onReleased() {
        super.onReleased()
    }

    override fun onResume() {
        super.onResume()
        // Cancels a pending white status bar left over from a collapse.
        handler.removeCallbacks(restoreStatusBarTask)
    }

    private fun loadFirstPage() {
        val tagNonnull = tagId
        if (tagNonnull == null) {
            smartRefresh.finishRefreshWithNoMoreData()
            return
        }
        // Setting this before `loadFeeds` makes the coming response replace the list.
        isRefreshing = true
        // Clears the cursor so the request does not continue from the previous page.
        mViewModel.lastId = null
        mViewModel.loadFeeds(tagNonnull, fieldMask)
    }

    private fun loadNextPage() {
        tagId?.run {
            // Both `tagId` and `lastId` must be non-null. The `return` leaves `loadNextPage` from
            // inside the inline lambdas, so the no-more-data call below is skipped.
            mViewModel.lastId?.apply {
                mViewModel.loadFeeds(this@run, fieldMask)
                return
            }
        }
        smartRefresh.finishLoadMoreWithNoMoreData()
    }

    private fun markWatching(accountId: String?) {
        // Updates every item from that account, so an author with several posts changes all their
        // rows. The "watch" payload lets the adapter rebind only part of each row. A null
        // `accountId` also matches items whose user is null, but the assignment is then skipped.
        for (index in 0 until dataList.size) {
            if (dataList[index].user?.accountId == accountId) {
                dataList[index].user?.isWatching = true
                rvList.adapter?.notifyItemChanged(index, "watch")
            }
        }
    }

    private fun markUnwatching(accountId: String?) {
        // Mirrors `markWatching`, setting `isWatching` to false with the "unWatch" payload.
        for (index in 0 until dataList.size) {
            if (dataList[index].user?.accountId == accountId) {
                dataList[index].user?.isWatching = false
                rvList.adapter?.notifyItemChanged(index, "unWatch")
            }
        }
    }

    private val handler = Handler(Looper.getMainLooper())

    /**
     * Posted 300 ms after a full collapse. A partial scroll, a full expand or `onResume` cancels
     * it first.
     */
    private val restoreStatusBarTask = Runnable {
        setStatusBarColor(Color.WHITE)
    }

    /**
     * Works as a one-time flag. The layout listener clears it on its first call, so the bounds
     * change runs only once.
     */
    var appBarExpanded = true

    private val restoreDelayMillis = 300L

    /**
     * Called for partial scroll offsets. It cancels any pending status-bar change, but does not
     * alter the status bar itself.
     */
    private fun updateHeader(expand: Boolean) {
        MarsLogger.debug("onAppBarCollapsing expand $expand")
        toolbar.setNavigationIcon(if (expand) R.drawable.ic_close_left_white else R.drawable.ic_close_left_black)
        handler.removeCallbacks(restoreStatusBarTask)
        ctl.setTitle(getString(if (category == "HOT") R.string.hot_video else R.string.creator_school))
    }

    private fun onAppBarCollapsed() {
        MarsLogger.debug("onAppBarCollapsed")
        toolbar.setNavigationIcon(R.drawable.ic_close_left_black)
        handler.removeCallbacks(restoreStatusBarTask)
        handler.postDelayed(restoreStatusBarTask, restoreDelayMillis)
        ctl.setTitle(getString(if (category == "HOT") R.string.hot_video else R.string.creator_school))
    }

    private fun onAppBarExpanded() {
        MarsLogger.debug("onAppBarExpanded")
        toolbar.setNavigationIcon(R.drawable.ic_close_left_white)
        handler.removeCallbacks(restoreStatusBarTask)
        // Restores the transparent status bar that `initViews` set up.
        setStatusBarNoFillAndTransParent()
        ctl.setTitle(if (category == "HOT") "" else getString(R.string.creator_school))
    }

    private fun setupAppBar() {
        // Applied once at setup. Offset callbacks later change the title but not the header image.
        if (category == "HOT") {
            binding.ivHeader.visibility = View.VISIBLE
            ctl.setTitle("")
            binding.ivHeader.setImageResource(if (FontHelper.isEnglish()) R.drawable.hot_video_title_en else R.drawable.hot_video_title_cn)
        } else {
            binding.ivHeader.visibility = View.GONE
            ctl.setTitle(getString(R.string.creator_school))
        }
        binding.appbar.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(
                appBarLayout: AppBarLayout?,
                verticalOffset: Int,
            ) {
                if (appBarLayout == null) return
                MarsLogger.debug(
                    "verticalOffset " + verticalOffset + " getTotalScrollRange " + appBarLayout.totalScrollRange
                )
                // Example: with a range of 300 and an offset of -150, `headerHeight` is 150, below
                // the threshold of 200, so the dark icon shows. At an offset of -50 it is 250 and
                // the white icon shows.
                val headerHeight = appBarLayout.totalScrollRange + verticalOffset
                when {
                    // An offset of 0 means fully expanded, and an offset whose size reaches the
                    // scroll range means fully collapsed.
                    verticalOffset == 0 -> onAppBarExpanded()

                    abs(verticalOffset) >= appBarLayout.totalScrollRange -> onAppBarCollapsed()

                    else -> updateHeader(
                        expand = headerHeight > appBarLayout.totalScrollRange.times(2).div(3)
                    )
                }
            }
        })
    }

    private fun setupNavigation() {
        toolbar.setNavigationOnClickListener {
            finish()
        }
    }

    private fun setupCollapsingToolbar() {
        // `setupAppBar` runs after this and replaces the title to suit `category`.
        ctl.setTitle(getString(R.string.hot_video))
        ctl.setCollapsedTitleGravity(Gravity.CENTER)
        ctl.setExpandedTitleGravity(Gravity.BOTTOM or Gravity.LEFT)
        ctl.setExpandedTitleTypeface(FontHelper.loadBlackItalic(activity))
        ctl.setCollapsedTitleTypeface(Typeface.DEFAULT)
        ctl.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View?,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int,
            ) {
                // On the first layout, widen the collapsed title bounds to the full toolbar width via reflection
                if (appBarExpanded) {
                    appBarExpanded = false
                    try {
                        // Reads the private `collapsingTextHelper` field of the layout, then that
                        // helper's `collapsedBounds`. The top and bottom are kept, but the bounds
                        // span from 0 to the layout's right edge. If a field is missing, the stack
                        // trace is printed and the default bounds stay; there is no retry, because
                        // the flag is already cleared.
                        val field =
                            ctl.javaClass.getDeclaredField("collapsingTextHelper");
                        field.setAccessible(true)
                        val collapsingTextHelper = field.get(ctl) as CollapsingTextHelper
                        field.setAccessible(false)
                        val field2 =
                            field.type.getDeclaredField("collapsedBounds");
                        field2.setAccessible(true);
                        val collapsedBounds = field2.get(collapsingTextHelper) as Rect
                        field2.setAccessible(false);
                        collapsingTextHelper.setCollapsedBounds(0, collapsedBounds.top, right, collapsedBounds.bottom);
                        collapsingTextHelper.recalculate();
                    } catch (noSuchField: NoSuchFieldException) {
                        noSuchField.printStackTrace()
                    } catch (illegalAccess: IllegalAccessException) {
                        illegalAccess.printStackTrace()
                    }
                }
            }
        })

    }
}
