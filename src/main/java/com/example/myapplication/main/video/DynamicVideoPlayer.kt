/*
 * Binds a DynamicBean's stream parameters to a VOLCVideoView by building a VideoItem from either a
 * URL list or a fileId/psign pair and wrapping it in a VideoPlayerController. The controller's
 * listener updates the duration label, play/pause button, mask and voice icon, and forwards
 * playback positions to an optional VideoWatchTracker. The view's inited flag picks the path. On
 * the first bind the layer stack is built, playback starts and the button's click toggle is
 * installed. On later binds the old controller is destroyed and the new one is started. Beans
 * whose parameters fail the checks release the view instead, so it drops any earlier player.
 */
package com.example.myapplication.main.video

import android.text.TextUtils
import android.view.View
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
import com.example.myapplication.bean.eventbus.EventMuteBean
import com.example.myapplication.main.api.MainApi
import com.example.myapplication.main.eventtrack.VideoWatchTracker
import com.torbelor.westmoney.R

import de.greenrobot.event.EventBus

class DynamicVideoPlayer {
    companion object Binder {

        /**
         * A null view returns at once. Every other call ends one of three ways: a new controller
         * starts, the view is released because the parameters are unplayable, or an inited view is
         * released and marked uninited because the bean has no usable stream parameters.
         */
        fun bindVideo(
            sVideo: VOLCVideoView?,
            mDuration: TextView?,
            ivPlayOrPause: ImageView?,
            mMaskView: View?,
            ivVoice: ImageView?,
            li: DynamicBean?,
            showToolbar: Boolean,
            tracker: VideoWatchTracker?
        ) {
            if (sVideo == null) {
                return
            }
            // Only beans whose stream parameters need neither the needTencentUrl nor the needVolc
            // step are bound here; all others fall through to the reset at the end.
            if (li != null && li.streamParams != null && !li.streamParams.needTencentUrl() && !li.streamParams.needVolc()) {
                val streamParams = li.streamParams
                // When the bean's own cover URL is non-empty, it overwrites the one in the stream
                // parameters, so the item built below picks it up.
                if (!TextUtils.isEmpty(li.coverImgUrl)) {
                    streamParams.setCoverUrl(li.coverImgUrl)
                }
                var videoItem: VideoItem?
                if (streamParams != null) {
                    // Parameters are playable when the type is "volc" with both psign and fileId
                    // present, or "tencent" with a non-empty URL list; anything else reaches the
                    // release below.
                    if (("volc" == streamParams.getType() && streamParams.getPsign() != null && streamParams.getFileId() != null)
                        || ("tencent" == streamParams.getType() && streamParams.getUrl() != null && !streamParams.getUrl().isEmpty())) {
                        videoItem = null
                        if ("tencent" == streamParams.getType()) {
                            // Only the first URL is played, and its MD5 fills both id fields of
                            // the item, so the same URL always yields the same item id.
                            val url = streamParams.getUrl()[0]
                            val videoMd5 = Md5Util.md5(url)
                            videoItem = VideoItem(
                                videoMd5,
                                0,
                                Md5Util.md5(url),
                                streamParams.getCoverUrl() ?: li.coverImgUrl,
                                "null",
                                0
                            )
                            videoItem.setUrl(url)
                        } else if ("volc" == streamParams.getType()) {
                            // For "volc", fileId fills both id fields, and psign goes in the slot
                            // where the URL type passes the literal "null".
                            videoItem = VideoItem(
                                streamParams.getFileId(),
                                0,
                                streamParams.getFileId(),
                                streamParams.getCoverUrl() ?: li.coverImgUrl,
                                streamParams.getPsign(),
                                0
                            )
                        } else if (sVideo.getVideoController() != null) {
                            sVideo.release()
                        }
                        // A VideoItem left on the stream parameters by an earlier bind carries its
                        // start time over to the new item.
                        if (streamParams.getVideoItem() != null && videoItem != null) {
                            videoItem.setStartTime(streamParams.getVideoItem().getStartTime())
                        }
                        // Whenever the stream parameters hold a non-empty cover URL, that value is
                        // set on the item exactly as stored, whatever its scheme.
                        if (!TextUtils.isEmpty(streamParams.getCoverUrl())) {
                            var coverUrl = streamParams.getCoverUrl()
                            if (!coverUrl.startsWith("http")) {
                                if (!coverUrl.startsWith("HTTP")) {
                                    coverUrl = streamParams.getCoverUrl()
                                }
                            }
                            videoItem?.setCoverUrl(coverUrl)
                        }
                        // videoItem is non-null here, because the check above admits only the two
                        // types, and each of them builds an item.
                        val controller = VideoPlayerController(sVideo.getContext(), videoItem!!, sVideo)
                        controller.setListener(object : VideoPlayerListener {


                            // Toasts the voice state read from VodManager, syncs the voice icon
                            // and posts an EventMuteBean on the default EventBus for other
                            // subscribers.
                            override fun onPlay() {
                                CustomToastUtils.showAppToast(
                                    MainApp.getInstance().getString(
                                        if (VodManager.getInstance().isEnabled()) R.string.set_voice_off else R.string.set_voice_on
                                    )
                                )
                                refreshMuteIcon()
                                EventBus.getDefault().post(EventMuteBean())
                            }

                            override fun onVideoItemChanged(videoItem: VideoItem) {}
                            // Shows the pause drawable and the mask, then reports the current
                            // position and duration to the tracker with false as the third
                            // argument.
                            override fun onPause() {
                                MarsLogger.debug("onPause duration " + controller.duration.toString() + " current " + controller.currentPosition)
                                if (ivPlayOrPause != null) {
                                    ivPlayOrPause.setEnabled(true)
                                    ivPlayOrPause.setImageResource(R.drawable.ic_video_pause_center)
                                    ivPlayOrPause.setVisibility(View.VISIBLE)
                                    mMaskView?.setVisibility(View.VISIBLE)
                                }
                                if (tracker != null) {
                                    tracker.onVideoPause(controller.currentPosition, controller.duration, false)
                                }
                            }

                            override fun onProgressChanged(progress: Int, bufferPercentage: Int) {
                                MarsLogger.debug("onSeekStart duration " + controller.duration.toString() + " current " + controller.currentPosition)
                            }

                            // Reports the bean's id through MainApi.reportRead with the "video"
                            // kind.
                            override fun onError() {
                                MarsLogger.debug("onPrepare duration " + controller.duration.toString() + " current " + controller.currentPosition)
                                if (li != null) {
                                    MainApi.getInstance().reportRead(sVideo.getContext(), li.id, "video")
                                }
                            }

                            // Reports position and duration to the tracker through onVideoStart,
                            // hides the button and mask, and unmutes views tagged "DontMute".
                            override fun onComplete() {
                                if (tracker != null) {
                                    tracker.onVideoStart(controller.currentPosition, controller.duration)
                                }
                                MarsLogger.debug("onPlaying duration " + controller.duration.toString() + " current " + controller.currentPosition)
                                if (ivPlayOrPause != null) {
                                    ivPlayOrPause.setEnabled(true)
                                    ivPlayOrPause.setVisibility(View.GONE)
                                    mMaskView?.setVisibility(View.GONE)
                                }
                                if ("DontMute" == sVideo.getTag() && sVideo.getVideoController() != null) {
                                    sVideo.getVideoController().setMute(false)
                                }
                            }

                            // Seeks the view's current controller to the reported value and passes
                            // it to the tracker; once the view has no controller, the callback
                            // only logs.
                            override fun onBufferUpdate(current: Int, max: Int) {
                                MarsLogger.debug("onSeekEnd duration " + sVideo.getVideoController()
                                    ?.duration
                                    .toString() + " current " + current)
                                if (sVideo.getVideoController() != null) {
                                    sVideo.getVideoController().seekTo(current)
                                    if (tracker != null) {
                                        tracker.onVideoStart(current, sVideo.getVideoController().duration)
                                    }
                                }
                            }

                            // Every call sends a tracker update, even when no label is given or vh
                            // is zero.
                            override fun onVideoSizeChanged(vw: Int, vh: Int) {
                                if (tracker != null) {
                                    tracker.onVideoUpdate(controller.currentPosition, controller.duration)
                                }
                                if (mDuration != null && vh > 0) {
                                    // remaining time as [hh:]mm:ss
                                    val s = vh - if (vw > vh) vh else vw
                                    val duration = s / 1000
                                    val hour = duration / 60 / 60
                                    val miniter = duration / 60 % 60
                                    val second = duration % 60
                                    val sb = StringBuilder()
                                    // The hour field appears only when it is non-zero, and each
                                    // field below 10 gets a leading zero.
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
                            }

                            // Picks the mute drawable while VodManager reports enabled and the
                            // voiced one otherwise; only the icon changes here, not the audio.
                            private fun refreshMuteIcon() {
                                if (ivVoice != null) {
                                    ivVoice.setImageResource(
                                        if (VodManager.getInstance().isEnabled()) R.drawable.ic_video_mute else R.drawable.ic_video_voiced
                                    )
                                }
                            }
                        })
                        // On the first bind the layer stack is built once and the view is marked
                        // inited. On later binds the layers stay, and only the controller is
                        // swapped after the old one is destroyed.
                        if (!sVideo.isInited()) {
                            sVideo.setVideoController(controller)
                            sVideo.setDisplayMode(3)
                            sVideo.addLayer(CoverLayer())
                            if (showToolbar) {
                                sVideo.addLayer(ToolbarLayer())
                            }
                            sVideo.addLayer(ErrorLayer())
                            sVideo.addLayer(LoadingLayer())
                            sVideo.start()
                            sVideo.setInited(true)
                            if (ivPlayOrPause != null) {
                                // The toggle reads the view's controller at click time, so it
                                // still works after later binds swap controllers. A controller
                                // that is neither playing nor paused ignores the click.
                                ivPlayOrPause.setOnClickListener { v ->
                                    if (sVideo != null && sVideo.getVideoController() != null) {
                                        if (sVideo.getVideoController().isPlaying()) {
                                            sVideo.getVideoController().pause()
                                        } else if (sVideo.getVideoController().isPaused()) {
                                            sVideo.getVideoController().resume()
                                        }
                                    }
                                }
                            }
                        } else {
                            if (sVideo.getVideoController() != null) {
                                sVideo.getVideoController().destroy()
                            }
                            sVideo.setVideoController(controller)
                            sVideo.start()
                        }
                        // Returning here skips the release path below.
                        return
                    }
                }
                // For unplayable parameters the view drops its player, and the stored VideoItem is
                // cleared so that no start time carries into a later bind.
                if (sVideo.getVideoController() != null) {
                    sVideo.release()
                }
                if (streamParams != null && streamParams.videoItem != null) {
                    streamParams.videoItem = null
                }
                return
            }
            // Resetting the inited flag makes the next playable bind rebuild the layer stack.
            if (sVideo.isInited()) {
                sVideo.release()
                sVideo.setInited(false)
            }
        }
    }
}
