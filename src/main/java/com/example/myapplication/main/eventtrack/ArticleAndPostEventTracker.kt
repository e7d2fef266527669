/*
 * Measures how much of a view was seen between start and end and reports it as a DetailExposure
 * event. start stores the bean and start time and clears earlier measurements. Each isViewExposed
 * call adds the view's visible vertical range to visibleSegments and keeps the largest height
 * seen. end stamps the end time and, once per start, calls reportDetailExposure, which merges the
 * ranges, divides the covered pixels by maxHeight and sends the event after a one-second delay.
 * The caller's videoIndex, videoTotal and videoDuration are sent only for video beans.
 */
package com.example.myapplication.main.eventtrack

import android.graphics.Rect
import android.view.View
import cn.torsavio.log.MarsLogger
import com.example.myapplication.MainApp
import com.example.myapplication.bean.DetailExposure
import com.example.myapplication.bean.DynamicBean
import com.example.myapplication.main.api.EventTracker
import java.util.Collections
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

open class ArticleAndPostEventTracker() {
    var dynamicBean: DynamicBean?=null
    var startTime: String? = null
        private set
    var endTime: String? = null
        private set
    private var exposedPosition:Int=-1
    private var started:Boolean=false
    /**
     * stopped starts as true, so calling end before any start reports nothing.
     */
    private var stopped:Boolean=true
    var videoTotal:Int=0
    var videoIndex:Int=0
    var videoDuration=0
    var maxHeight:Int=0
    /**
     * Each entry is a two-element [top, bottom] list in the view's local pixels.
     */
    val visibleSegments = ArrayList<ArrayList<Int>>()
    fun start(pos:Int,dynamicBean:DynamicBean?){
        this.dynamicBean=dynamicBean
        exposedPosition=pos
        startTime=getLocalUtcNow()
        stopped=false
        maxHeight=0
        visibleSegments.clear()
        MarsLogger.debug("开始曝光 "+startTime)
    }

    /**
     * Also records the visible range for the ratio; the Boolean tells whether the visible part
     * touches one edge of the view and covers at least half of it.
     */
    fun isViewExposed(view: View): Boolean {
        if(!started){
            maxHeight=0
            visibleSegments.clear()
            started=true
        }
        val visibleRect = Rect()
        view.getLocalVisibleRect(visibleRect)
        val h = view.height
        maxHeight=Math.max(maxHeight,h)
        // maxHeight is updated before this check, so a hidden view still counts toward the height.
        if(h==0 || view.visibility== View.GONE || view.visibility==View.INVISIBLE){
            MarsLogger.debug("view 不可见")
            return false
        }
        val top = visibleRect.top
        val bottom = visibleRect.bottom
        // A negative edge means the view is not recorded at all.
        if(top<0 || bottom<0){
            return false
        }
        var handled=false
        // A range is merged only into the first segment it overlaps, so stored segments can still
        // overlap each other until mergeSegments runs.
        for (segment in visibleSegments) {
            val start= segment[0]
            val end= segment[1]
            if(top<=end && start<=bottom){
                segment[0] = Math.min(start,top)
                segment[1] = Math.max(end,bottom)
                handled=true
                break
            }
        }
        if(!handled){
            visibleSegments.add(ArrayList<Int>().also {
                it.add(top)
                it.add(bottom)
            })
        }
        // With h 400: top 0 and bottom 250 gives true, top 120 and bottom 400 gives true, and top
        // 50 and bottom 350 gives false because neither edge is touched.
        if((visibleRect.top==0 && visibleRect.bottom>=h*0.5f) || (visibleRect.bottom==h && visibleRect.top<=h*0.5f)){
            return true
        }
        return false
    }

    fun end() {
        // end only reports once per start, so repeated end calls do not send duplicate events.
        if (!stopped) {
            endTime= getLocalUtcNow()
            MarsLogger.debug("结束曝光 "+endTime)
            reportDetailExposure()
            stopped=true
        }
    }
    /**
     * Sorts by start and then joins ranges that overlap or touch. For example, [50,200], [0,100]
     * and [300,400] become [0,200] and [300,400].
     */
    fun mergeSegments() {
        if (visibleSegments.isEmpty()) return
        Collections.sort(visibleSegments, SegmentComparator())
        // 创建一个结果列表，用于存储合并后的区间
        val mergedSegments = ArrayList<ArrayList<Int>>()
        // 初始化前一个区间的起始位置和结束位置
        var prevStart = 0
        var prevEnd = 0
        // 当前正在合并的区间
        var currentSegment: ArrayList<Int>? = null
        // 遍历所有区间
        for (i in 0 until visibleSegments.size) {
            // 如果当前区间的起始位置小于等于前一个区间的结束位置，表示有交集，需要合并
            if (i != 0 && visibleSegments[i][0] <= prevEnd) {
                // 更新当前区间的起始位置和结束位置
                val currentStart = Math.min(prevStart, visibleSegments[i][0])
                val currentEnd = Math.max(prevEnd, visibleSegments[i][1])
                // 将合并结果写入当前区间
                if (currentSegment != null) {
                    currentSegment[0] = currentStart
                    currentSegment[1] = currentEnd
                }
                // 更新前一个区间的起始位置和结束位置
                prevStart = currentStart
                prevEnd = currentEnd
            } else {
                // 如果当前区间的起始位置大于前一个区间的结束位置，表示没有交集，不需要合并
                // 创建一个新的区间对象，并设置当前区间的起始位置和结束位置
                currentSegment = ArrayList()
                currentSegment.add(visibleSegments[i][0])
                currentSegment.add(visibleSegments[i][1])
                mergedSegments.add(currentSegment)
                // 更新前一个区间的起始位置和结束位置
                prevStart = visibleSegments[i][0]
                prevEnd = visibleSegments[i][1]
            }
        }

        // 将合并后的区间结果覆盖原来的区间列表
        visibleSegments.clear()
        visibleSegments.addAll(mergedSegments)
    }


    /**
     * 区间比较器
     */
     class SegmentComparator : Comparator<ArrayList<Int>> {
        /**
         * Orders segments by their start only, which is all that the merge loop needs.
         */
        override fun compare(o1: ArrayList<Int>, o2: ArrayList<Int>): Int {
            // 按照区间的起始位置进行排序
            return o1[0] - o2[0]
        }
    }

    fun reportDetailExposure() {
        // Merging first means overlapping pixels are counted only once in totalHeight.
        mergeSegments()
        var totalHeight=0
        visibleSegments.forEach {
            totalHeight+= it[1] - it[0]
        }
        // For example, 300 visible pixels of a 400 high view gives 0.75. A body never measured
        // (maxHeight 0) was not seen: 0.
        val rate = if (maxHeight == 0) 0.0 else totalHeight * 1.0 / maxHeight
        dynamicBean?.let {b->
            var _index:String? = null
            var _total:String?=null
            var _duration:String?=null
            // For any other type, the index, total and duration fields stay null.
            if (b.type=="video") {
                _index = videoIndex.toString()
                _total = videoTotal.toString()
                _duration = videoDuration.toString()
            }
            val detailExposure = DetailExposure(System.currentTimeMillis(),startTime,endTime,b,rate,_index, _total, _duration, MainApp.getInstance()?.getResumedActivityName())
            // The event is built before launching, and then sent after 1000 ms on GlobalScope,
            // which is not tied to any lifecycle.
            GlobalScope.launch {
                delay(1000)
                MarsLogger.debug("上报详情曝光 曝光页面："+detailExposure.currentPage+" 类型:"+detailExposure.dynamicBean.type+" 曝光开始:"+detailExposure.startTime+" 曝光结束:"+detailExposure.endTime+" 比例:"+detailExposure.lengthScale)
                EventTracker.getInstance().reportDetailExposure(detailExposure)
            }


        }


    }
}
