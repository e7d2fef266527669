/*
 * Tracks how long each banner ad stays on screen. trackBannerExposure opens a record for a newly
 * shown position while the banner is at least half visible, and closes the previous one.
 * endExposure stamps the end time, drops the record from exposureMap and passes it to
 * startUploadExposure, which queues it and, after a 3-second delay, sends the whole queue as one
 * batch. A separate pendingExposure is opened by startPendingExposure and closed by
 * endPendingExposure through the same upload path. banner must be set before trackBannerExposure
 * does anything.
 */
package com.example.myapplication.main.eventtrack

import android.util.ArrayMap
import cn.torsavio.log.MarsLogger
import com.example.myapplication.bean.AdsBean
import com.example.myapplication.bean.BannerExposure
import com.example.myapplication.main.api.EventTracker
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerAdapter
import java.util.ArrayList
import java.util.concurrent.LinkedBlockingQueue
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class BannersEventTracker {

    // 保存当前关联的Banner实例（用于判断可见状态）
    var banner:  Banner<Any, BannerAdapter<Any, *>>? = null
    /**
     * Single exposure kept outside the position map; filled by startPendingExposure and closed by
     * endPendingExposure.
     */
    var pendingExposure: BannerExposure? = null

    // 延迟上报时间及曝光中的Banner项信息
    val delayMillis: Long = 3000L
    /**
     * Open exposures keyed by banner position; an entry lives only from its start in
     * trackBannerExposure until endExposure.
     */
    val exposureMap = ArrayMap<Int, BannerExposure>()
    /**
     * Shared by every upload coroutine, so the first one to wake sends everything queued so far.
     * Example: records ended at 0 s and 1 s are both reported by the first coroutine at 3 s, and
     * the second coroutine finds the queue empty at 4 s.
     */
    val exposureQueue = LinkedBlockingQueue<BannerExposure>()
    /**
     * Position of the currently open exposure, or -1 when none is open.
     */
    var currentPosition = -1


    /**
     * 消费延迟上报队列
     */
    private fun startUploadExposure(exposure: BannerExposure) {
        // GlobalScope keeps the upload running independent of any view lifecycle.
        GlobalScope.launch {
            exposureQueue.put(exposure) // 放入线程安全队列
            delay(delayMillis)
            if(!exposureQueue.isEmpty()) {
                val list = ArrayList<BannerExposure>()
                while (!exposureQueue.isEmpty()) {
                    exposureQueue.poll()?.let { list.add(it) }
                }
                if (list.isNotEmpty()) {
                    MarsLogger.debug("上报Banner埋点，数量:${list.size}")
                    EventTracker.getInstance().reportBannerExposure(list)
                }else{
                    MarsLogger.debug("没有可上报的埋点2")
                }
            }
        }
    }

    /**
     * 辅助方法: 结束单个Banner项的埋点
     */
    private fun endExposure(position: Int) {
        // A position with no open exposure makes this a no-op.
        val exposure = exposureMap[position] ?: return
        var endTime = getLocalUtcNow()
        exposure.endTime = endTime
        MarsLogger.debug("BannerId ${exposure.id} 结束曝光 位置:$position 曝光开始:${exposure.startTime} 曝光结束:${exposure.endTime} 曝光页:${exposure.currentPage}")
        // Removed before upload so the map holds only open exposures.
        exposureMap.remove(position)
        startUploadExposure(exposure)
    }


    /**
     * 记录Banner位置曝光，切换位置时结束上一位置的曝光
     */
    fun trackBannerExposure(position: Int, pageName: String) {

        // 中断处理：Banner可见区域不足一半时结束所有曝光
        val banner = this.banner ?: return

        // When less than half is visible, every open record is closed and currentPosition is
        // reset, so the next visible call starts a fresh record even for the same position.
        if(!isViewHalfVisible(banner)) {
            endAllExposures()
            return
        }

        // Repeated calls for the open position do nothing, so its start time is kept.
        if (currentPosition != position) {

            MarsLogger.debug("BannerId ${banner.id} 记录位置:$position 上一次:$currentPosition")
            // 当前滑动到了不同的Banner位置导致结束

            if (currentPosition != -1 && exposureMap[currentPosition] != null) {
                endExposure(currentPosition)
            }

            // 开始下一个埋点
            val adapter = this.banner?.adapter
            if (adapter != null) {
                banner.currentItem

                //虚拟索引数量一致
                if(position < adapter.realCount) {
                    val data = adapter.getData(position)
                    if (data is AdsBean) {
                        // 和之前的current不同，Banner一定是滚动了，防重判断
                        val exposure = BannerExposure(
                            id = System.currentTimeMillis(),
                            startTime = getLocalUtcNow(),
                            endTime = null,
                            bannerBean = data,
                            currentPage = pageName
                        )
                        exposureMap[position] = exposure
                        currentPosition = position
                    }
                }
            }

        }
    }


    fun startPendingExposure(adsBean:AdsBean,pageName:String) {
        pendingExposure = BannerExposure(
            id = System.currentTimeMillis(),
            startTime = getLocalUtcNow(),
            endTime = null,
            bannerBean = adsBean,
            currentPage = pageName
        )
    }

    /**
     * Clicks are reported at once rather than batched; data that is not AdsBean is ignored.
     */
    fun onClickBanner(data:Any?,pageName:String) {
        if(data is AdsBean) {
            GlobalScope.launch {
                EventTracker.getInstance().reportAdClick(data, pageName)
            }
        }
    }

    fun endAllExposures() {

        if(exposureMap.isNotEmpty()) {
            MarsLogger.debug("强制Banners埋点曝光结束，当前:${exposureMap.size}")

            // Keys are copied first because endExposure removes entries from the map during the
            // loop.
            val positions = ArrayList(exposureMap.keys)
            for (position in positions) {
                endExposure(position)
            }
            currentPosition = -1
        }
    }

    /**
     * Does nothing if no pending exposure was started; otherwise it goes through the same delayed
     * batch as position exposures.
     */
    fun endPendingExposure() {
        pendingExposure?.let {
            var endTime = getLocalUtcNow()
            it.endTime = endTime
            MarsLogger.debug("BannerId ${it.bannerBean.id} 结束曝光  曝光开始:${it.startTime} 曝光结束:${it.endTime} 曝光页:${it.currentPage}")
            startUploadExposure(it)
        }
    }

}
