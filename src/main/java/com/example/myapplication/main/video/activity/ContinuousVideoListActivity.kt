/*
 * Hosts a VideoDetailListFragment in one of two modes chosen from intent extras: a list built from
 * a DynamicBean, or a single video identified by resourceId with a cover and a start time. The
 * companion launch helpers build the intent for each mode. initDatas() copies the extras into
 * fields, and initDatas(savedInstanceState) then attaches the fragment, while initViews() sets up
 * the status bar and the layout. The lazy fragment reads those fields when it is first accessed,
 * so it must not be touched before initDatas() has run.
 */
package com.example.myapplication.main.video.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.calnotra.commonlib.util.statusbar.StatusBarUtils
import com.example.myapplication.base.activity.BaseActivity
import com.example.myapplication.binding.ActivityContinuousVideoListBinding
import com.example.myapplication.bean.DynamicBean
import com.example.myapplication.bean.HomeCoverBean
import com.example.myapplication.main.video.fragment.VideoDetailListFragment
import cn.torsavio.log.MarsLogger
import com.torbelor.westmoney.R
import kotlin.LazyThreadSafetyMode

/**
 * 视频连播页. 两个启动入口: 携带 DynamicBean 的视频列表, 或按 resourceId 播放单个视频.
 */
class ContinuousVideoListActivity : BaseActivity() {
    /**
     * Passed to either fragment factory; setCommentType can change it later.
     */
    private var commentType = false
    private var dynamicBean: DynamicBean? = null
    private var kol = false
    private var userId: String? = null

    /**
     * True only when the intent came from startSingleVideo; it selects newCoverInstance over
     * newInstance.
     */
    private var showSingle = false
    private var resourceId: String? = null
    private var coverBean: HomeCoverBean? = null
    private var startTime = 0

    /**
     * Built once, on first access, from the fields as they are at that moment; on a restored
     * instance showFragment reuses the fragment found by tag instead.
     */
    val continuousVideoListFragment: VideoDetailListFragment by lazy {
        if (showSingle) VideoDetailListFragment.newCoverInstance(
            resourceId,
            commentType,
            coverBean,
            startTime
        )
        else VideoDetailListFragment.newInstance(dynamicBean, commentType, kol, userId)
    }

    /**
     * Inflated without synchronization on first use, which happens in initViews.
     */
    val binding by lazy(LazyThreadSafetyMode.NONE) { ActivityContinuousVideoListBinding.inflate(layoutInflater) }

    companion object {

        /**
         * 启动视频连播页, 单个视频播放
         */
        fun launchFromDynamicCover(activity: Activity?, dynamicBean: DynamicBean?, coverBean: HomeCoverBean?) {
            // Does nothing when the activity or bean is missing or the id is empty.
            if (activity == null || dynamicBean == null || TextUtils.isEmpty(dynamicBean.id)) return
            // The start position comes from streamParams.videoItem and defaults to 0 when either
            // part is null.
            val startTime = if (dynamicBean.streamParams != null && dynamicBean.streamParams.videoItem != null)
                dynamicBean.streamParams.videoItem.startTime else 0

            // The dynamic's id serves as the resourceId, so this opens single mode.
            launchFromResourceAt(activity, dynamicBean.id, coverBean, startTime)
        }

        /**
         * 启动视频连播页, 多视频播放列表; 视频 url 仍需请求时不跳转
         */
        fun launchFromDynamicDetail(
            activity: Activity?,
            dynamicBean: DynamicBean?,
            commentType: Boolean,
            kol: Boolean,
            userId: String?
        ) {
            if (dynamicBean == null) return
            // A "video" uses its own streamParams and a "post" uses its referenced item's; any
            // other type yields null, and nothing is launched.
            val videoSignBean = when {
                "video" == dynamicBean.type ->
                    dynamicBean.streamParams
                dynamicBean.type == "post" && dynamicBean.reference != null ->
                    dynamicBean.reference.streamParams
                else -> null
            }
            // Going by the log text, these checks mean the playable url has not been fetched yet,
            // so no page opens.
            if (videoSignBean == null || videoSignBean.needTencentUrl() || videoSignBean.needVolc()) {
                MarsLogger.debug("未请求到视频url，不响应跳转")
                return
            }

            activity?.let {
                val intent = Intent(it, ContinuousVideoListActivity::class.java)
                intent.putExtra("dynamicBean", dynamicBean)
                intent.putExtra("commentType", commentType)
                intent.putExtra("kol", kol)
                intent.putExtra("userId", userId)
                it.startActivity(intent)
            }
        }

        fun launchFromResource(activity: Activity?, resourceId: String?, coverBean: HomeCoverBean?) {
            // Plays from the beginning with commentType set to false.
            launch(activity, resourceId, false, coverBean, 0)
        }


        /**
         * 按 resourceId 启动单个视频播放, 从 startTime 开始
         */
        fun launchFromResourceAt(activity: Activity?, resourceId: String?, coverBean: HomeCoverBean?, startTime: Int) {
            launch(activity, resourceId, false, coverBean, startTime)
        }

        fun launch(activity: Activity?, resourceId: String?, commentType: Boolean, coverBean: HomeCoverBean?, startTime: Int) {
            activity?.let { startSingleVideo(it, resourceId, commentType, coverBean, startTime) }
        }

        /**
         * No DynamicBean is put here; showSingle set to true tells the activity to build the cover
         * fragment from resourceId, coverBean and startTime.
         */
        fun startSingleVideo(activity: Activity, resourceId: String?, commentType: Boolean, coverBean: HomeCoverBean?, startTime: Int) {
            val intent = Intent(activity, ContinuousVideoListActivity::class.java)
            intent.putExtra("resourceId", resourceId)
            intent.putExtra("commentType", commentType)
            intent.putExtra("coverBean", coverBean)
            intent.putExtra("showSingle", true)
            intent.putExtra("startTime", startTime)
            activity.startActivity(intent)
        }
    }

    private fun showFragment(savedInstanceState: Bundle?) {
        val supportFragmentManager = supportFragmentManager
        // A fresh start inserts the lazily built fragment; commitNow runs the transaction at once
        // rather than queuing it.
        if (null == savedInstanceState) {
            supportFragmentManager.beginTransaction().replace(
                R.id.framelayout,
                continuousVideoListFragment,
                VideoDetailListFragment::class.java.name
            )
                .commitNow()
        } else {
            // After recreation the fragment manager already holds the fragment under its
            // class-name tag, so that instance is reused instead of a new one being built.
            supportFragmentManager.beginTransaction().replace(
                R.id.framelayout, supportFragmentManager.findFragmentByTag(
                    VideoDetailListFragment::class.java.name
                ) as VideoDetailListFragment, VideoDetailListFragment::class.java.name
            )
                .commitNow()
        }
    }

    fun isCommentType(): Boolean {
        return commentType
    }

    fun setCommentType(commentType: Boolean) {
        this.commentType = commentType
    }

    override fun initDatas() {
        intent.extras?.let { extras ->
            startTime = extras.getInt("startTime", 0)
            showSingle = extras.getBoolean("showSingle", false)
            // Extras that a mode does not send stay null or at their defaults: list mode leaves
            // coverBean null and resourceId empty, and single mode leaves dynamicBean null.
            coverBean = extras.getSerializable("coverBean") as HomeCoverBean?
            resourceId = extras.getString("resourceId", "")
            dynamicBean = extras.getSerializable("dynamicBean") as DynamicBean?
            commentType = extras.getBoolean("commentType")
            kol = extras.getBoolean("kol", false)
            userId = extras.getString("userId")
            // List mode without a DynamicBean has nothing to show, so the page closes; an intent
            // with no extras closes it too.
            if (dynamicBean == null && !showSingle) {
                onBackPressed()
            }
        } ?: onBackPressed()

    }

    /**
     * The fresh-start path of showFragment depends on the fields set by initDatas().
     */
    override fun initDatas(savedInstanceState: Bundle?) {
        showFragment(savedInstanceState)
    }

    override fun initViews() {
        StatusBarUtils.setTransparentStatusBar(this)
        StatusBarUtils.setStatusBarDarkMode(this, true, true)
        setContentView(binding.root)
        // The back icon behaves like the system back action.
        binding.ivBack.setOnClickListener {
            onBackPressed()
        }
    }
}
