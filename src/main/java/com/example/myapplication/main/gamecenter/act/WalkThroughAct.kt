/*
 * Shows a pager of game guides with a collapsing header whose background image, logo, name, tips
 * and video link follow the selected page. initDatas starts the load, and initViews observes the
 * LiveData and hands each list to bindGuides, which routes every page selection to showGuide. The
 * app bar offset listener swaps the white and black navigation icons and schedules or cancels one
 * shared status bar reset on the main-thread handler. bgTarget and bgRequestSeq carry state
 * between showGuide calls so only the latest page's background request shows.
 */
package com.example.myapplication.main.gamecenter.act

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import cn.torsavio.log.MarsLogger
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.calnotra.commonlib.util.ImageLoader
import com.example.myapplication.MainApp
import com.example.myapplication.base.activity.BaseActivity
import com.example.myapplication.base.click.onClick
import com.example.myapplication.base.net.ApiUrls
import com.example.myapplication.bean.GameGuideItemBean
import com.example.myapplication.binding.GameWalkthroughBinding
import com.example.myapplication.main.gamecenter.adapter.GuidePagerAdapter
import com.example.myapplication.main.gamecenter.viewmodel.WalkthroughViewModel
import com.example.myapplication.main.video.activity.ContinuousVideoListActivity
import com.google.android.material.appbar.AppBarLayout
import com.torbelor.westmoney.R

class WalkThroughAct : BaseActivity() {
    /**
     * Inflated once on first access; initViews passes its root to setContentView, so the views
     * exist only after that call.
     */
    val binding by lazy(LazyThreadSafetyMode.NONE) {
        GameWalkthroughBinding.inflate(layoutInflater)
    }

    val toolbar: Toolbar by lazy { binding.toolbar }
    val viewModel: WalkthroughViewModel by lazy { ViewModelProvider(this).get(WalkthroughViewModel::class.java) }
    private val collapseDelayMs = 300L
    private val handler = Handler(Looper.getMainLooper())
    /**
     * A single Runnable instance lets removeCallbacks cancel a reset that onAppBarCollapsed has
     * posted but that has not run yet.
     */
    private val statusBarResetTask = Runnable { setStatusBarColor(Color.WHITE) }
    private var bgTarget: CustomTarget<Bitmap>? = null
    /**
     * Incremented by each showGuide call; a posted load compares the value it captured and does
     * nothing if a newer page was selected before the post ran.
     */
    private var bgRequestSeq = 0

    /**
     * Last offset the app bar listener handled; it starts at 0, so an initial callback for the
     * fully expanded state is skipped as unchanged.
     */
    var verticalOffset: Int = 0
    override fun initDatas() {
        viewModel.loadGuides()
    }

    override fun initViews() {
        setContentView(binding.root)
        setStatusBarNoFillAndTransParent()
        setupNavigation()
        setupAppBarListener()
        viewModel.guidesLiveData.observe(this) { guides ->
            guides?.let { bindGuides(it) }
        }
    }

    private fun setupNavigation() {
        binding.toolbar.setNavigationOnClickListener { finish() }
    }

    private fun setupAppBarListener() {
        binding.appbar.addOnOffsetChangedListener(object :
            AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                // Ignores repeated callbacks that report the same offset, so the icon and handler
                // are not touched again.
                if (this@WalkThroughAct.verticalOffset == verticalOffset) {
                    return
                }
                appBarLayout?.run {
                    // verticalOffset runs from 0 when expanded to -totalScrollRange when
                    // collapsed. For a range of 300 and an offset of -90, offsetDistance is 210,
                    // which is above 200, so the white icon is used.
                    val offsetDistance = totalScrollRange + verticalOffset
                    if (verticalOffset == 0) {
                        onAppBarExpanded()
                    } else if (Math.abs(verticalOffset) >= totalScrollRange) {
                        onAppBarCollapsed()
                    } else {
                        updateNavigationIcon(offsetDistance > totalScrollRange * 2 / 3)
                    }
                }
                this@WalkThroughAct.verticalOffset = verticalOffset
            }
        })
    }

    private fun onAppBarCollapsed() {
        MarsLogger.debug("onAppBarCollapsed")
        toolbar.setNavigationIcon(R.drawable.ic_close_left_black)
        handler.removeCallbacks(statusBarResetTask)
        // The status bar turns white only after 300 ms; expanding or scrolling again within that
        // time cancels the reset.
        handler.postDelayed(statusBarResetTask, collapseDelayMs)
    }

    private fun onAppBarExpanded() {
        MarsLogger.debug("onAppBarExpanded")
        toolbar.setNavigationIcon(R.drawable.ic_close_left_white)
        handler.removeCallbacks(statusBarResetTask)
        setStatusBarNoFillAndTransParent()
    }

    private fun updateNavigationIcon(expanded: Boolean) {
        MarsLogger.debug("onAppBarCollapsing expand $expanded")
        binding.toolbar.setNavigationIcon(if (expanded) R.drawable.ic_close_left_white else R.drawable.ic_close_left_black)
        // Any partial scroll cancels a pending white status bar reset.
        handler.removeCallbacks(statusBarResetTask)
    }

    private fun bindGuides(guides: List<GameGuideItemBean>) {
        val viewPager = binding.viewPager
        val tabs = guides.map { it.name.orEmpty() }
        viewPager.adapter = GuidePagerAdapter(activity, guides)
        viewPager.offscreenPageLimit = 4
        viewPager.setCurrentItem(0, true)
        binding.sTabLayout.setViewPager(viewPager, tabs.toTypedArray())
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                MarsLogger.debug("onPageSelected " + position)
                showGuide(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })
        // The first page is filled in directly; an empty list is skipped because showGuide indexes
        // the list by position.
        if (guides.isNotEmpty()) showGuide(0);
    }

    fun showGuide(pos: Int) {
        // Clearing the previous target stops a late bitmap for the earlier page from replacing
        // this page's background.
        bgTarget?.let { Glide.with(MainApp.getAppContext()).clear(it) }
        bgTarget = null
        val requestSeq = ++bgRequestSeq
        // Reads the current LiveData value rather than the list given to bindGuides, so pos must
        // be a valid index into that value.
        viewModel.guidesLiveData.value?.get(pos)?.let { guide ->
            guide.resourceImgUrl?.let { resourceImgUrl ->
                binding.ivBgTop.post {
                    if (requestSeq != bgRequestSeq) return@post
                    val url = ApiUrls.resolveUrl(resourceImgUrl)
                    //初始化Glide配置
                    MarsLogger.debug("binding.ivBgTop w ${binding.ivBgTop.width} h ${binding.ivBgTop.height}")
                    val options = RequestOptions()
                        .override(binding.ivBgTop.width, binding.ivBgTop.height)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                    val requestOptions: RequestOptions = options
                    //加载图片资源
                    bgTarget = Glide.with(MainApp.getAppContext())
                        .asBitmap()
                        .apply(requestOptions)
                        .load(url)
                        .into(object : CustomTarget<Bitmap>() {
                            override fun onResourceReady(
                                resource: Bitmap,
                                transition: Transition<in Bitmap>?
                            ) {
                                MarsLogger.debug("预下载攻略封面图片:$url")
                                binding.ivBgTop.setImageBitmap(resource)
                            }

                            // When Glide clears the target, the view shows whatever placeholder
                            // Glide passes, so it does not keep a recycled bitmap.
                            override fun onLoadCleared(placeholder: Drawable?) {
                                binding.ivBgTop.setImageDrawable(placeholder)
                            }
                        })
                }
            } ?: run {
                // A guide without an image URL clears the previous page's background.
                binding.ivBgTop.setImageBitmap(null)
            }
            guide.gameLogo?.let {
                ImageLoader.getInstance().loadNullSafeAvatar(
                    activity,
                    ApiUrls.resolveUrl(it),
                    binding.ivAvatar
                );
            }
            // A null tips or name leaves the previous page's text on screen.
            guide.tips?.let {
                binding.tvGameDes.text = it
            }
            guide.name?.let {
                binding.tvGameName.text = it
            }
            // The click listener is replaced on each selection so it captures the current guide;
            // nothing is launched when resourceId is null.
            binding.flVideo.onClick {
                guide.resourceId?.let {
                    ContinuousVideoListActivity.launchFromResourceAt(
                        activity,
                        it,
                        null,
                        0
                    )
                }
            }
        }
    }


}
