/*
 * Records when feed list items become at least half visible and when they leave view, then reports
 * the finished records in batches. trackVisibleItems receives the scroll state and list data and
 * sends each visible position, by item type, into trackExposure. trackExposure opens a
 * DynamicExposure stored under the adapter position in both visibleExposures and pendingExposures.
 * endExposure closes a record, fills in video playback fields, removes it from both maps and
 * passes it to uploadExposure, which batches everything queued within minExposureTime.
 * flushExposures closes and reports every open record, while clearExposures drops them unreported.
 */
package com.example.myapplication.main.eventtrack

import android.util.ArrayMap
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.torsavio.log.MarsLogger
import cn.torsavio.volclib.videoview.VOLCVideoView
import com.example.myapplication.MainApp
import com.example.myapplication.bean.DynamicBean
import com.example.myapplication.bean.DynamicExposure
import com.example.myapplication.main.api.EventTracker
import com.example.myapplication.main.feeds.adapter.DynamicAdapter
import com.torbelor.westmoney.R
import java.util.concurrent.LinkedBlockingQueue
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 曝光追踪器
 * 负责跟踪和处理dynamics, feeds, dynamic视频的曝光事件
 */
class ExposureTracker {

    // 可见的曝光信息
    val visibleExposures = ArrayMap<Int, DynamicExposure>()
    // 待上报的曝光信息
    val pendingExposures = ArrayMap<Int, DynamicExposure>()

    // 批量上报前的等待时间（毫秒）
    val minExposureTime = 3000L

    // 滚动状态
    private var scrollState = 0

    // 上报队列
    val uploadQueue = LinkedBlockingQueue<DynamicExposure>()

    /**
     * 处理页面滚动事件
     */
    fun trackVisibleItems(recyclerView: RecyclerView, newState: Int, dynamicList: List<DynamicBean>) {
        // Stored so trackExposure can skip opening records while the list settles after a fling,
        // so it must be set before the loop below runs.
        scrollState = newState

        val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
        layoutManager ?: return

        // With no visible child, both calls return RecyclerView.NO_POSITION (-1), so the loop runs
        // once for -1 and the bounds check skips it.
        val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
        val lastVisibleItem = layoutManager.findLastVisibleItemPosition()

        // 遍历可见项，检查曝光
        for (i in firstVisibleItem..lastVisibleItem) {
            // Skips layout positions that run past the data list, for example while the adapter
            // and the list are out of step.
            if (i < 0 || i > dynamicList.size-1) continue
            val itemDynamic = dynamicList[i] ?: continue

            // 获取视图
            val view = layoutManager.findViewByPosition(i) ?: continue
            
            // A position whose type matches none of the three tags is neither opened nor closed
            // inside this loop.
            when (itemDynamic.type) {
                DynamicAdapter.TAG_POST -> {
                    trackDynamicItem(view, i, itemDynamic)
                }
                DynamicAdapter.TAG_ARTICLE -> {
                    trackFeedItem(view, i, itemDynamic)
                }
                DynamicAdapter.TAG_VIDEO -> {
                    trackVideoItem(view, i, itemDynamic)
                }
            }
        }

        // 结束不可见项的曝光
        val tempKeys = ArrayList(pendingExposures.keys)
        // Keys are copied first because endExposure removes entries from pendingExposures while
        // the loop runs; every record whose position lies outside first..last is closed and
        // reported.
        for (key in tempKeys) {
            if (key < firstVisibleItem || key > lastVisibleItem) {
                endExposure(key)
            }
        }
    }

    /**
     * 追踪视频项曝光
     */
    private fun trackVideoItem(view: View, index: Int, dynamicBean: DynamicBean) {
        // Video items are measured by the video view instead of the whole row, so a row whose
        // video is less than half shown is not counted, and a row without that view is skipped.
        val videoView = view.findViewById<VOLCVideoView>(R.id.video_view)
        videoView?.let {
            trackExposure(it, index, dynamicBean)
        }
    }

    /**
     * 追踪Feed项曝光
     */
    private fun trackFeedItem(view: View, index: Int, dynamicBean: DynamicBean) {
        trackExposure(view, index, dynamicBean)
    }

    /**
     * 追踪Dynamic项曝光
     */
    private fun trackDynamicItem(view: View, index: Int, dynamicBean: DynamicBean) {
        trackExposure(view, index, dynamicBean)
    }

    /**
     * 通用曝光追踪逻辑
     */
    private fun trackExposure(view: View, index: Int, data: DynamicBean) {
        // A half-visible view opens at most one record per position, and a view below that
        // threshold closes any record already open there.
        if (isViewHalfVisible(view)) {
            // 如果滚动中,不处理
            if (scrollState == RecyclerView.SCROLL_STATE_SETTLING) return
            // 已有曝光记录
            if (visibleExposures[index] != null) return

            // Build & save exposure
            if (data.type == "video" && data.eventTrackBean == null) {
                // Gives a video item an EventTrackBean that endExposure can later read playback
                // data from.
                data.eventTrackBean = DynamicBean.EventTrackBean()
            }
            // The start time is kept both as epoch milliseconds and as a UTC string, and the same
            // object goes into both maps, so later edits show in either map.
            visibleExposures[index] = DynamicExposure(
                System.currentTimeMillis(),
                getLocalUtcNow(),
                null,
                data,
                0.0,
                null,
                null,
                null,
                null
            ).also { pendingExposures[index] = it }
        } else {
            // 不可见则结束曝光
            endExposure(index)
        }
    }

    /**
     * 上报曝光
     */
    private fun uploadExposure(exposure: DynamicExposure) {
        // Each call launches its own coroutine, but only the first to wake after the delay finds
        // items, and it drains the whole queue into one report. Example: records ended at 0 s, 1 s
        // and 2 s are all sent by the first coroutine at 3 s, and the two later coroutines find
        // the queue empty and return.
        GlobalScope.launch {
            uploadQueue.put(exposure)
            delay(minExposureTime)

            if (uploadQueue.isEmpty()) return@launch

            val lst = ArrayList<DynamicExposure>()
            while (!uploadQueue.isEmpty()) {
                uploadQueue.poll()?.let { lst.add(it) }
            }
            // Another coroutine draining at the same moment can take every item first, so the list
            // may still be empty here.
            if (lst.isEmpty()) return@launch

            MarsLogger.debug("上报Feeds埋点，数量:${lst.size}")
            EventTracker.getInstance().reportDynamicExposure(lst, "0")
        }
    }

    /**
     * 结束所有进行中的曝光
     */
    fun flushExposures() {
        // 清除剩余曝光结束
        val tempKeys = ArrayList(pendingExposures.keys)
        // Keys are copied because endExposure removes entries from pendingExposures during the
        // loop.
        for (index in tempKeys) {
            endExposure(index)
        }
    }

    /**
     * 结束曝光
     */
    private fun endExposure(position: Int) {
        try {
            // Positions without an open record are ignored, so calling this twice for the same
            // position reports it only once.
            visibleExposures[position]?.let { exposure ->
                val eventTrackBean = exposure.dynamicBean.eventTrackBean
                // Playback fields are copied only for video items whose tracker saw a positive
                // total time; otherwise they keep the values set at creation.
                if (eventTrackBean != null &&
                        eventTrackBean.videoTotalTime > 0 &&
                        "video" == exposure.dynamicBean.type
                ) {
                    exposure.videoStartTime = eventTrackBean.videoStartTime.toString()
                    exposure.videoEndTime = eventTrackBean.videoEndTime.toString()
                    exposure.lengthScale = eventTrackBean.scale
                    exposure.videoTotalTime = eventTrackBean.videoTotalTime.toString()
                }

                exposure.endTime = getLocalUtcNow()
                exposure.currentPage = MainApp.getInstance()?.resumedActivityName
                MarsLogger.debug("Feeds结束曝光 " +
                        "页面:" + exposure.currentPage +
                        " 位置:" + position +
                        " 类型:" + exposure.dynamicBean.type +
                        " 曝光开始:" + exposure.startTime +
                        " 曝光结束:" + exposure.endTime +
                        " scale:" + exposure.lengthScale +
                        " videoStartTime:" + exposure.videoStartTime +
                        " videoEndTime:" + exposure.videoEndTime)

                // The record is removed from both maps before upload, so a later scroll over the
                // same position starts a new record.
                pendingExposures.remove(position)
                visibleExposures.remove(position)

                // 上报
                uploadExposure(exposure)
            }
        } catch (e: Exception) {
            // A failure is printed and swallowed; if it happens before the removals, the entries
            // stay in both maps.
            e.printStackTrace()
        }
    }

    /**
     * 清除所有曝光数据
     */
    fun clearExposures() {
        // Drops open records without ending or reporting them.
        visibleExposures.clear()
        pendingExposures.clear()
    }
}
