/*
 * Tracks which parts of a video were played as [start, end] millisecond segments in the inherited
 * visibleSegments, and also the furthest position reached in seconds. Player callbacks open a
 * range on start, extend it on update and close it on pause. mergeSegment folds the current range
 * into the list, but only while the state is playing.
 */
package com.example.myapplication.main.eventtrack

import cn.torsavio.log.MarsLogger

class VideoWatchTracker: ArticleAndPostEventTracker() {

    private var state: Int = 0
    private val playingState: Int = 1
    private var idleState: Int = 0
    private var rangeStart: Int = 0
    private var rangeEnd: Int = 0

    private var started2: Boolean = false


    // 播放中时，将当前区间合并到已有区间，无重叠则新增一段
    private fun mergeSegment() {
        // Example: with segment [0, 5000], the range [4000, 9000] widens it to [0, 9000], while
        // [6000, 9000] is appended as a new segment. Only the first overlapping segment is
        // widened, and segments that come to touch each other are not joined.
        if (this.state != this.playingState) return

        var found = false
        for (seg in this.visibleSegments) {
            var start = seg.get(0)
            var end = seg.get(1)
            if (this.rangeStart > end || start > this.rangeEnd) {
                continue
            }
            seg.set(0, Math.min(start, this.rangeStart))
            seg.set(1, Math.max(end, this.rangeEnd))
            found = true
            MarsLogger.debug("变更区域:" + (seg.get(0)) + " " + (seg.get(1)))
            break
        }
        if (!found && this.rangeStart <= this.rangeEnd) {
            var seg = ArrayList<Int>()
            seg.add(this.rangeStart)
            seg.add(this.rangeEnd)
            MarsLogger.debug("增加区域:" + (seg.get(0)) + " " + (seg.get(1)))
            this.visibleSegments.add(seg)
        }
    }

    fun onVideoStart(time: Int, total: Int) {
        if (!this.started2) {
            this.started2 = true
            this.videoIndex = time / 1000
            this.videoTotal = Math.max(this.videoTotal, time / 1000)
        }
        MarsLogger.debug("trackingOnVideoStart " + time + " " + total + " ")
        // This runs before the state is set, so a range left open by an earlier playing state is
        // saved first.
        mergeSegment()
        this.state = this.playingState
        // An invalid total, or a time beyond it, keeps the previous rangeStart.
        if (total <= 0 || time > total) {
            return
        }
        this.rangeStart = time
        this.maxHeight = Math.max(this.maxHeight, total)
        this.videoDuration = total/1000
    }

    fun onVideoPause(time: Int, total: Int, forTrack: Boolean) {
        MarsLogger.debug("trackingOnVideoPause " + time + " " + total + " " + forTrack)
        if (total <= 0 || time > total) {
            return
        }
        this.videoTotal = Math.max(this.videoTotal, time/1000)
        this.rangeEnd = time
        this.maxHeight = Math.max(this.maxHeight, total)
        this.mergeSegment()
        this.rangeStart = time
        // With forTrack the state stays playing, so the pause acts as a checkpoint that saves the
        // range and starts a new one at the same time.
        if (!forTrack) {
            this.state = this.idleState
        }
    }

    fun onVideoUpdate(time: Int, total: Int) {
        MarsLogger.debug("trackingOnVideoUpdate " + time + " " + total + " ")
        if (total <= 0 || time > total) {
            return
        }

        this.videoTotal = Math.max(this.videoTotal, time/1000)
        this.maxHeight = Math.max(this.maxHeight, total)
        this.rangeEnd = time

        // 进度回退时，拆成到结尾和从开头两段区间
        if (this.rangeStart > time) {
            this.rangeEnd = total
            this.mergeSegment()
            this.rangeStart = 0
            this.rangeEnd = time
            this.mergeSegment()
            this.rangeStart = time
            this.rangeEnd = time
            MarsLogger.debug("矫正区间 " + rangeStart + " " + rangeEnd)
            return
        }
        this.mergeSegment()
    }

}
