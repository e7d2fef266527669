/*
 * Plays a video either from a local path through the Android-based CVideoView or from a remote
 * source through VOLCVideoView, with isRemoteVideo choosing between them from the autowired
 * fields. initViews wires a separate play button and seek bar for each player. Both paths share
 * curPs, a position in milliseconds that the seek bar, the pause handler and the resume handler
 * read and write. For local playback, a coroutine started in initDatas polls the position every
 * 100 ms, while remote progress arrives through the controller listener. onPause pauses the chosen
 * player, onResume restarts it, and onReleased stops or releases it.
 */
package com.example.myapplication.main.video.fragment

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.MediaController
import android.widget.SeekBar
import androidx.lifecycle.lifecycleScope
import cn.torsavio.log.MarsLogger
import cn.torsavio.volclib.data.local.VideoItem
import cn.torsavio.volclib.util.Md5Util
import cn.torsavio.volclib.videoview.VOLCVideoView
import cn.torsavio.volclib.videoview.VideoPlayerController
import cn.torsavio.volclib.videoview.VideoPlayerListener
import cn.torsavio.volclib.videoview.layers.CoverLayer
import cn.torsavio.volclib.videoview.layers.ErrorLayer
import cn.torsavio.volclib.videoview.layers.LoadingLayer
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.example.myapplication.base.fragment.BaseFragment2
import com.example.myapplication.base.viewbinding.viewBinding
import com.example.myapplication.binding.VideoPlayerBinding
import com.example.myapplication.main.video.view.CVideoView
import com.torbelor.westmoney.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

class VideoPreviewFragment : BaseFragment2() {

    val binding by viewBinding(VideoPlayerBinding::bind)
    val volcVideoView by lazy { binding.volcVideoView }
    val videoView: CVideoView by lazy { binding.videoView }

    /**
     * Last known playback position in milliseconds, the same unit as seekBar.max. The poll loop,
     * both seek listeners, onPause and the remote listener write it. Drag release and local
     * onResume use it as the seek target.
     */
    var curPs = 0

    @Autowired(name = "videoLocalPath")
    @JvmField
    var videoLocalPath = ""

    @Autowired(name = "videoRemoteUrl")
    @JvmField
    var videoRemoteUrl: String? = null

    @Autowired(name = "fileId")
    @JvmField
    var fileId: String? = null
    @Autowired(name = "psign")
    @JvmField
    var psign: String? = null

    /**
     * Set for the length of a seek bar drag. While it is true, the local poll loop stops writing
     * the bar, so the thumb stays where the user drags it.
     */
    var startSeek: Boolean = false

    override fun arouterInject(): Boolean {
        return true
    }

    /**
     * Registers the completion, prepared, size and error listeners before startPlay, so the first
     * prepare already fills the seek bar and sizes the surface.
     */
    private fun initAndroidVideoView(videoPath: String) {
        MarsLogger.debug("initAndroidVideoView $videoPath")
        MediaController(activity)
        val parse = Uri.parse(videoPath)
        videoView.setVideoURI(parse)
        // The first completion restarts playback by hand. Turning looping on then lets the player
        // repeat on its own, because a looping MediaPlayer does not report completion again.
        videoView.setOnCompletionListener {
            it.start()
            it.isLooping = true
            updateIvPlay()
        }

        videoView.setOnPreparedListener {
            val duration = videoView.duration
            // The duration is in milliseconds, so seek bar progress values map directly onto
            // seekTo positions.
            binding.seekBar.max = duration
            binding.tvTotalTime.text = formatTime(duration.toLong())
            it.setOnVideoSizeChangedListener { mp, width, height ->
                videoWidth = width
                videoHeight = height
                //设置视频画面的大小
                scale = if (videoHeight != 0) {
                    videoWidth.toDouble() / videoHeight
                } else {
                    1.0
                }
                refreshPortraitScreen()
            }
        }

        // Returning true marks the error as handled, so VideoView shows no error dialog of its
        // own.
        videoView.setOnErrorListener { mp, what, extra ->
            MarsLogger.debug("setOnErrorListener ")
            true
        }

    }

    private fun startPlay() {
        binding.videoView.start()
        updateIvPlay()
        MarsLogger.debug("开始播放 $videoLocalPath")
    }


    private fun updateIvPlay() {
        if (!isRemoteVideo()) {
            // The block runs only while the fragment is resumed. A call from onPause is therefore
            // held until the next resume, and the icon then reflects the restarted state.
            lifecycleScope.launchWhenResumed {
                // 延迟200ms后再读取播放状态
                delay(200)
                if (videoView.isPlaying) {
                    binding.ivPlay.setImageResource(R.drawable.ic_author_item_video_status_pause)
                } else {
                    binding.ivPlay.setImageResource(R.drawable.ic_author_item_video_status_play)
                }
            }
        } else {
            // player status
            if (volcVideoView.getVideoController().isPlaying()) {
                // 如果播放
                binding.ivPlay.setImageResource(R.drawable.ic_author_item_video_status_pause)
            } else {
                binding.ivPlay.setImageResource(R.drawable.ic_author_item_video_status_play)
            }
        }
    }


    /**
     * Takes milliseconds and returns mm:ss. For example, 65000 gives s1=65 and min=1, which yields
     * "01:05". 6,000,000 gives 100 minutes, capped to "99:00". Seconds are still taken modulo 60
     * after the cap.
     */
    fun formatTime(duration: Long): String {
        if (duration == 0L) {
            return "00:00"
        }
        val s1 = duration / 1000
        var min = s1 / 60
        val sb = StringBuilder()
        if (min > 99) {
            min = 99
        }
        sb.append(if (min > 0) (if (min < 10) "0" else "") + min + ":" else "00:")
        // Any input under one second but above zero shows as "00:01" rather than "00:00". For
        // example, 500 ms gives s1=0 and therefore sec=1.
        val sec = if (s1 == 0L) 1 else s1 % 60
        sb.append(if (sec < 10) "0" else "")
        sb.append(sec.toString())
        return sb.toString()
    }


    /**
     * Unmutes after every play request, so pressing play or resuming always restores sound.
     */
    fun volcVideoPlay() {
        volcVideoView.play()
        if (volcVideoView.getVideoController() != null) volcVideoView.getVideoController()
            .setMute(false)
    }

    override fun initDatas() {
        MarsLogger.debug("video path $videoLocalPath url $videoRemoteUrl")
        if (!isRemoteVideo()) {
            // Loops until lifecycleScope cancels it when the fragment is destroyed. Between
            // onPause and onResume, launchWhenResumed suspends it, so it never reads a paused
            // player's position in the background.
            refreshJob = lifecycleScope.launchWhenResumed {
                MarsLogger.debug("开启刷新协程1")
                while (true) {
                    if (!startSeek) {
                        curPs = videoView.currentPosition
                        MarsLogger.debug("刷新进度 : $curPs")
                        binding.seekBar.progress = curPs
                        binding.tvCurrentTime.text = formatTime(curPs.toLong())
                    }
                    delay(100)
                }
            }
        }
    }


    /**
     * Video aspect ratio and size, filled by the local size-change listener and read by
     * refreshPortraitScreen. While the size is still zero, refreshPortraitScreen does nothing.
     */
    var scale: Double = 0.0
    var videoWidth: Int = 0
    var videoHeight: Int = 0

    /**
     * Read only for the cancellation state logged in onPause and onDestroy.
     */
    var refreshJob: Job? = null

    override fun initViews() {
        binding.ivClose.setOnClickListener {
            activity?.finish()
        }

        if (!isRemoteVideo()) {
            // 用Android 本地播放
            binding.volcVideoView.visibility = View.GONE
            binding.videoView.visibility = View.VISIBLE

            // Listeners are installed before startPlay, so the prepared callback cannot be missed.
            initAndroidVideoView(videoLocalPath)
            binding.ivPlay.setOnClickListener {
                if (videoView.isPlaying) {
                    videoView.pause()
                } else {
                    videoView.start()
                }
                updateIvPlay()
            }
            binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    // This also fires when the poll loop sets progress itself, so curPs follows
                    // playback as well as drags.
                    curPs = progress
                    updateIvPlay()
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                    startSeek = true
                    videoView.pause()
                    updateIvPlay()
                }

                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                    startSeek = false
                    // Seeks to the last dragged value captured in onProgressChanged, then resumes
                    // even if playback was paused before the drag.
                    videoView.seekTo(curPs)
                    videoView.start()
                    updateIvPlay()
                }

            })
            startPlay()
        } else {
            volcVideoView.visibility = View.VISIBLE
            binding.videoView.visibility = View.GONE
            binding.llBottom.visibility = View.VISIBLE
            val volcView: VOLCVideoView = volcVideoView

            lateinit var videoItem: VideoItem
            // A non-empty URL takes precedence. The fileId/psign branch is reached only when the
            // URL is null or empty, and isRemoteVideo then guarantees both values are set, so
            // videoItem is always assigned.
            if (!TextUtils.isEmpty(videoRemoteUrl)) {
                // 线上资源
                videoItem = VideoItem(Md5Util.md5(videoRemoteUrl), 0, Md5Util.md5(videoRemoteUrl), null, "null", 0)
            } else if (null != psign && null != fileId) {
                videoItem = VideoItem(fileId!!, 0, fileId, null, psign!!, 0)
            }

            // Runs for both branches. When fileId and psign are used, the URL passed here is null
            // or empty.
            videoItem.setUrl(videoRemoteUrl)
            volcView.let {
                val videoController = VideoPlayerController(
                    it.context,
                    videoItem,
                    it
                )
                videoController.setListener(object : VideoPlayerListener {
                    override fun onComplete() {
                    }

                    // In this listener the two arguments carry position and duration, so it drives
                    // the progress display. The duration > 0 guard skips updates before the length
                    // is known.
                    override fun onVideoSizeChanged(position: Int, duration: Int) {

                        // 加载进度
                        if (duration > 0) {
                            binding.seekBar.max = duration
                            binding.tvTotalTime.text = formatTime(duration.toLong())
                            curPs = position
                            MarsLogger.debug("刷新进度 : $curPs")
                            binding.seekBar.progress = curPs
                            binding.tvCurrentTime.text = formatTime(curPs.toLong())
                        }
                    }

                    override fun onVideoItemChanged(videoItem: VideoItem) {

                    }

                    override fun onPlay() {
                        updateIvPlay()
                    }

                    override fun onBufferUpdate(what: Int, extra: Int) {

                    }

                    override fun onPause() {
                        updateIvPlay()
                    }

                    override fun onProgressChanged(width: Int, height: Int) {

                    }

                    // Resets the displayed position to zero and reloads the duration from the
                    // controller, so the bar reflects whatever length the controller still
                    // reports.
                    override fun onError() {
                        curPs = 0
                        binding.tvCurrentTime.text = formatTime(curPs.toLong())
                        val duration = volcView.getVideoController().getDuration()
                        binding.seekBar.max = duration
                        binding.tvTotalTime.text = formatTime(duration.toLong())
                        updateIvPlay()
                    }
                })

                it.videoController = videoController
                it.setDisplayMode(3)
                // The three layers are attached before start(), and setInited(true) comes only
                // after the view has started.
                it.addLayer(CoverLayer())
                it.addLayer(ErrorLayer())
                it.addLayer(LoadingLayer())
                it.start()
                it.setInited(true)
            }
            binding.ivPlay.setOnClickListener {
                if (volcVideoView.getVideoController().isPlaying()) {
                    volcVideoView.pause()
                } else {
                    volcVideoPlay()
                }
            }
            // Unlike the local bar, progress here is not written back by polling. Only curPs
            // records the drag, and release seeks the controller and calls volcVideoPlay, which
            // also unmutes.
            binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    curPs = progress
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                    startSeek = true
                    volcView.pause()
                }

                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                    startSeek = false
                    volcVideoView.getVideoController().seekTo(curPs)
                    volcVideoPlay()
                }

            })
        }
    }

    /**
     * A non-empty URL alone is enough. Otherwise fileId and psign must both be non-null, and empty
     * strings still count. For example, an empty URL, fileId "a" and a null psign select local
     * playback.
     */
    fun isRemoteVideo(): Boolean {
        return !TextUtils.isEmpty(videoRemoteUrl) || (fileId != null && psign != null)
    }

    override fun onDestroy() {
        super.onDestroy()
        MarsLogger.debug("onDestroy")
        MarsLogger.debug("协程是否释放:${refreshJob?.isCancelled}")
    }

    override fun onInflateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_video_preview, container, false)
    }

    override fun onPause() {
        super.onPause()
        if (!isRemoteVideo()) {
            MarsLogger.debug("onPause1")
            MarsLogger.debug("协程是否释放:${refreshJob?.isCancelled}")
            // Stores the position before pausing so that onResume can seek back to the same spot.
            curPs = videoView.currentPosition
            if (videoView.isPlaying) {
                videoView.pause()
                MarsLogger.debug("onPause2")
            }
            updateIvPlay()
        } else {
            volcVideoView.pause()
        }
    }

    override fun onReleased() {
        // Local playback is stopped, while the remote view is released, matching the player chosen
        // in initViews.
        if (!isRemoteVideo()) {
            videoView.stopPlayback()
        } else
            volcVideoView.release()
        MarsLogger.debug("onReleased")
    }

    override fun onResume() {
        super.onResume()
        MarsLogger.debug("onResume1")
        if (!isRemoteVideo()) {
            // The player only seeks and starts if it is not already playing. This avoids a seek
            // jump when resume runs right after startPlay.
            if (!videoView.isPlaying) {
                videoView.seekTo(curPs)
                videoView.start()
                MarsLogger.debug("onResume2")
            }
            updateIvPlay()
        } else {
            volcVideoPlay()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        MarsLogger.debug("onViewCreated")
    }

    /**
     * 刷新竖屏的画面大小
     */
    fun refreshPortraitScreen() {
        // Leaves the surface untouched until both the video size and the view height are known.
        // The size listener calls this again once they are.
        if (videoHeight == 0 || videoView.measuredHeight == 0 || videoHeight <= 0 || videoWidth <= 0)
            return
        var width: Int
        var height = videoView.measuredHeight
        width = videoView.measuredWidth
        // This local scale is the view's ratio and shadows the field. this.scale is the video's
        // ratio.
        val scale = width.toDouble() / height
        // Fits the video inside the view. Either the height is derived from the width or the width
        // from the height. For example, a 1080x1920 view with a 1920x1080 video gives a local
        // ratio of 1080/1920 = 0.5625. Since 1.777 is greater, the height becomes 1080/1.777 = 607.
        if (this.scale > scale) {
            height = (width.toDouble() / this.scale).toInt()
        } else {
            // For example, a 1080x2400 video has a ratio of 0.45. In a 1080x1920 view (0.5625),
            // the width becomes 1920*0.45 = 864 while the height stays 1920.
            width = (height.toDouble() * this.scale).toInt()
        }
        // Both the surface buffer and the CVideoView size are set to the fitted dimensions, and
        // requestLayout then applies the new size.
        videoView.holder.setFixedSize(width, height)
        MarsLogger.debug("竖屏时视频的宽高==", "宽=" + videoWidth + "，高=" + videoHeight)
        videoView.setVideoSize(width, height)
        videoView.requestLayout()
    }

}
