/*
 * Binds a VideoSignBean's source to a VOLCVideoView by building a VideoItem from either its first
 * URL or a fileId/psign pair and wrapping it in a VideoPlayerController. The controller's listener
 * drives the duration label, play/pause icon, voice icon and audio mute, an optional
 * VideoWatchTracker, and the timing fields of the DynamicBean's eventTrackBean. A view that
 * already holds a controller is left untouched, so repeated binds do nothing until the view is
 * released. The built item is stored back on the bean, and null or unplayable data releases the
 * view and clears that stored item.
 */
package com.example.myapplication.main.video

import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView

import cn.torsavio.log.MarsLogger
import cn.torsavio.volclib.VodManager
import cn.torsavio.volclib.data.local.VideoItem
import cn.torsavio.volclib.util.Md5Util
import cn.torsavio.volclib.videoview.VOLCVideoView
import cn.torsavio.volclib.videoview.VideoPlayerController
import cn.torsavio.volclib.videoview.VideoPlayerListener
import cn.torsavio.volclib.videoview.layers.CoverLayer
import cn.torsavio.volclib.videoview.layers.ErrorLayer
import cn.torsavio.volclib.videoview.layers.LoadingLayer
import cn.torsavio.volclib.videoview.layers.ToolbarLayer

import com.calnotra.commonlib.util.CustomToastUtils
import com.example.myapplication.MainApp
import com.example.myapplication.bean.DynamicBean
import com.example.myapplication.bean.VideoSignBean
import com.example.myapplication.bean.eventbus.EventMuteBean
import com.example.myapplication.main.api.MainApi
import com.example.myapplication.main.eventtrack.VideoWatchTracker
import com.torbelor.westmoney.R

import de.greenrobot.event.EventBus

class SignVideoPlayer {
    companion object Binder {

        /**
         * The early returns run in order: null view, null bean, unplayable data, already bound.
         * Only a view with no controller reaches the building steps.
         */
        fun bindVideo(
            sVideo: VOLCVideoView?,
            mDuration: TextView?,
            ivPlayOrPause: ImageView?,
            ivVoice: ImageView?,
            li: VideoSignBean?,
            showToolbar: Boolean,
            tracker: VideoWatchTracker?,
            dynamicBean: DynamicBean?
        ) {
            if (sVideo == null) {
                return
            }
            if (li == null) {
                //data is null
                if (sVideo.videoController != null) {
                    sVideo.release()
                }
                return
            }
            // Playable means "volc" with both psign and fileId present, or "tencent" with a
            // non-empty URL list.
            if (!("volc" == li.type && li.psign != null && li.fileId != null)
                && !("tencent" == li.type && li.url != null && li.url.isNotEmpty())
            ) {
                //invalid data
                if (sVideo.videoController != null) {
                    sVideo.release()
                }
                if (li.videoItem != null) {
                    li.videoItem = null
                }
                return
            }
            // The method does not check whether the bound controller plays the same video, so a
            // view must be released before it can take other data.
            if (sVideo.videoController != null) {
                //already binded
                return
            }
            /**
             * 装填播放信息
             */
            var videoItem: VideoItem? = null
            if ("tencent" == li.type) {
                // Only the first URL is played, and its MD5 fills both id fields, so the same URL
                // yields the same item id.
                val url = li.url[0]
                val videoMd5 = Md5Util.md5(url)
                videoItem =
                    VideoItem(videoMd5, 0, Md5Util.md5(url), li.coverUrl ?: dynamicBean?.coverImgUrl, "null", 0)
                videoItem.setUrl(url)
            } else if ("volc" == li.type) {
                // For "volc", fileId fills both id fields, and psign takes the slot where the URL
                // type passes "null".
                videoItem = VideoItem(li.fileId, 0, li.fileId, li.coverUrl ?: dynamicBean?.coverImgUrl, li.psign, 0)
            } else if (sVideo.videoController != null) {
                sVideo.release()
            }
            if (videoItem != null) {
                // The start time comes from the bean's singleStartTime rather than from an earlier
                // item.
                videoItem.setStartTime(li.singleStartTime)
            }
            if (!TextUtils.isEmpty(li.coverUrl)) {
                var coverUrl = li.coverUrl
                if (!coverUrl.startsWith("http")) {
                    if (!coverUrl.startsWith("HTTP")) {
                        coverUrl = li.coverUrl
                    }
                }
                // The cover override applies only to "tencent" items; "volc" items keep the cover
                // passed at construction.
                if ("tencent" == li.type) {
                    videoItem?.setCoverUrl(coverUrl)
                }
            }
            // Stores the item on the bean, where the invalid-data path above clears it on a later
            // unplayable bind.
            li.setVideoItem(videoItem)
            /**
             * 装填controller
             */
            val controller = VideoPlayerController(sVideo.getContext(), videoItem!!, sVideo)
            controller.setListener(object : VideoPlayerListener {
                override fun onPlay() {
                    CustomToastUtils.showAppToast(
                        MainApp.getInstance().getString(
                            if (VodManager.getInstance().isEnabled()) R.string.set_voice_off else R.string.set_voice_on
                        )
                    )
                    refreshMuteIcon()
                    EventBus.getDefault().post(EventMuteBean())
                }

                override fun onVideoItemChanged(videoItem: VideoItem) {
                }

                override fun onPause() {
                    MarsLogger.debug("onPause duration " + controller.duration.toString() + " current " + controller.currentPosition)
                    if (ivPlayOrPause != null) {
                        ivPlayOrPause.setEnabled(true)
                        // The "click" tag selects one pair of play and pause drawables; untagged
                        // buttons use the status pair.
                        ivPlayOrPause.setImageResource(
                            if ("click" == ivPlayOrPause.tag) R.drawable.ic_video_play else R.drawable.ic_author_item_video_status_play
                        )
                    }
                    tracker?.onVideoPause(controller.currentPosition, controller.duration, false)
                    // The pause position becomes videoEndTime on the bean's eventTrackBean.
                    if (dynamicBean != null && dynamicBean.eventTrackBean != null) {
                        val pointBean = dynamicBean.eventTrackBean
                        pointBean.videoEndTime = controller.currentPosition
                    }
                }

                override fun onProgressChanged(progress: Int, bufferPercentage: Int) {
                    MarsLogger.debug("onSeekStart duration " + controller.duration.toString() + " current " + controller.currentPosition)
                }

                override fun onComplete() {
                    tracker?.onVideoStart(controller.currentPosition, controller.duration)
                    MarsLogger.debug("onPlaying duration " + controller.duration.toString() + " current " + controller.currentPosition)
                    if (ivPlayOrPause != null) {
                        ivPlayOrPause.setEnabled(true)
                        ivPlayOrPause.setImageResource(
                            if ("click" == ivPlayOrPause.tag) R.drawable.ic_video_pause else R.drawable.ic_author_item_video_status_pause
                        )
                    }
                    if ("DontMute" == sVideo.tag) {
                        if (sVideo.videoController != null) {
                            sVideo.videoController.setMute(false)
                        }
                    }
                    // Seeds all three timing fields: start and end both take the current position,
                    // and total takes the duration. After this, onPause and onVideoSizeChanged
                    // advance only videoEndTime.
                    if (dynamicBean != null && dynamicBean.eventTrackBean != null) {
                        val pos = controller.currentPosition
                        val total = controller.duration
                        val pointBean = dynamicBean.eventTrackBean
                        pointBean.videoStartTime = pos
                        pointBean.videoEndTime = pos
                        pointBean.videoTotalTime = total
                    }
                }

                override fun onBufferUpdate(current: Int, max: Int) {
                    MarsLogger.debug("onSeekEnd duration " + sVideo.videoController?.duration.toString() + " current " + current)
                    if (sVideo.videoController != null) {
                        sVideo.videoController.seekTo(current)
                        if (tracker != null) {
                            tracker.onVideoStart(current, sVideo.videoController.duration)
                        }
                    }
                }

                override fun onVideoSizeChanged(vw: Int, vh: Int) {
                    if (tracker != null) {
                        tracker.onVideoUpdate(controller.currentPosition, controller.duration)
                    }
                    if (mDuration != null && vh > 0) {
                        //剩余时长，格式[时:]分:秒
                        val s = vh - if (vw > vh) vh else vw
                        val duration = s / 1000
                        val hour = duration / 60 / 60
                        val miniter = duration / 60 % 60
                        val second = duration % 60
                        val sb = StringBuilder()
                        if (hour > 0) {
                            sb.append(
                                (if (hour > 9) hour.toString() else "0$hour") + ":"
                            )
                        }
                        sb.append((if (miniter > 9) miniter.toString() else "0$miniter") + ":")
                            .append(
                                if (second > 9) second.toString() else "0$second"
                            )
                        mDuration.setText(sb.toString())
                        refreshMuteIcon()
                    }
                    // Progress is refreshed on every call, whether or not the label was updated.
                    if (sVideo.videoController != null) {
                        sVideo.videoController.refreshProgress()
                    }
                    if (dynamicBean != null && dynamicBean.eventTrackBean != null) {
                        val pos = controller.currentPosition
                        val pointBean = dynamicBean.eventTrackBean
                        pointBean.videoEndTime = pos
                    }
                }

                override fun onError() {
                    MarsLogger.debug("onPrepare duration " + controller.duration.toString() + " current " + controller.currentPosition)
                    // The read is reported under videoId and skipped when that id is empty.
                    if (li != null && !TextUtils.isEmpty(li.videoId)) {
                        MainApi.getInstance().reportRead(sVideo.getContext(), li.videoId, "video")
                    }
                }

                // Runs from onPlay and from every label update with a positive vh, so the icon and
                // mute state are re-applied often.
                private fun refreshMuteIcon() {
                    if (ivVoice != null) {
                        ivVoice.setImageResource(
                            if (VodManager.getInstance().isEnabled()) R.drawable.ic_video_mute else R.drawable.ic_video_voiced
                        )
                    }
                    // Unlike the DynamicVideoPlayer version, this also applies VodManager's state
                    // to the controller's mute, except on views tagged "DontMute", keeping the
                    // icon and the audio in step.
                    if (sVideo.videoController != null && "DontMute" != sVideo.tag) {
                        sVideo.videoController.setMute(VodManager.getInstance().isEnabled())
                    }
                }
            })
            // isInited is read before the controller is installed, and it chooses between building
            // the layer stack and only starting playback.
            val shouldPause = sVideo.isInited()
            sVideo.setVideoController(controller)
            /**
             * 装填视图容器: controller和视图绑定
             */
            if (!shouldPause) {
                //初始化视频视图
                sVideo.setDisplayMode(3)
                sVideo.addLayer(CoverLayer())
                if (showToolbar) {
                    sVideo.addLayer(ToolbarLayer())
                }
                sVideo.addLayer(ErrorLayer())
                sVideo.addLayer(LoadingLayer())
                sVideo.start()
                sVideo.setInited(true)
                // Only buttons tagged "click" get a toggle, and it pauses and resumes through the
                // view rather than the controller; a controller that is neither playing nor paused
                // ignores the click.
                if (ivPlayOrPause != null && "click" == ivPlayOrPause.tag) {
                    ivPlayOrPause.setOnClickListener { v ->
                        if (sVideo.videoController != null) {
                            if (sVideo.videoController.isPlaying()) {
                                sVideo.pause()
                            } else if (sVideo.videoController.isPaused()) {
                                sVideo.resume()
                            }
                        }
                    }
                }
            } else {
                // An inited view keeps its existing layers, and the newly installed controller is
                // simply started.
                sVideo.start()
            }
        }

    }
}
