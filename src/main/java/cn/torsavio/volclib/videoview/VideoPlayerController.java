/*
 * Drives one MediaPlayer for one VideoItem and mirrors its state to the owning VOLCVideoView as
 * DataEvents. play creates the player, adds a TextureView to the view's video container and
 * prepares asynchronously. onPrepared applies the mute setting and the start time; startPlayback
 * then starts the player and a 500 ms progress task on the main looper. The prepared and paused
 * flags gate pause, resume, seekTo and the position getters. destroy resets the flags along with
 * the player, surface and TextureView, after which a new play call prepares from scratch.
 */
package cn.torsavio.volclib.videoview;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.ss.ttvideoengine.utils.Error;

import cn.torsavio.volclib.VodManager;
import cn.torsavio.volclib.data.local.VideoItem;
import cn.torsavio.volclib.util.PeriodicTask;
import cn.torsavio.volclib.videoview.core.DataEvent;

/**
 * Plays a VideoItem with a url through MediaPlayer on a TextureView inside the VOLCVideoView, and
 * reports to the view's layers (107 loading, 112 prepared, 106/105/109 playing, 200 progress,
 * 108 buffered percent, 113 error, 115 completed).
 * <p>
 * The VideoPlayerListener callbacks are fired as their users read them (see SignVideoPlayer,
 * DynamicVideoPlayer): onError once prepared, onComplete when playback starts or resumes,
 * onPause when paused, onVideoSizeChanged(position, duration) on each progress tick,
 * onProgressChanged on a seek start, onBufferUpdate(position, duration) on a seek end, onPlay when
 * the mute setting changes.
 * Items with only a play token (no url) need the video cloud SDK and end in error 113.
 */
public class VideoPlayerController implements VideoController {

    /**
     * Progress tick interval in ms, returned by the periodic task on every run.
     */
    private static final long PROGRESS_INTERVAL = 500;

    private final Context context;
    private final VideoItem videoItem;
    private final VOLCVideoView videoView;
    private VideoPlayerListener listener;
    private MediaPlayer player;
    private TextureView textureView;
    private Surface surface;
    /**
     * Started in startPlayback. Stopped on pause, completion, error and destroy.
     */
    private final PeriodicTask progressTask;
    /**
     * Set in onPrepared and cleared only in destroy. While it is false, the player's position,
     * duration, seek and pause are not touched.
     */
    private boolean prepared;
    /**
     * True only after a pause that took effect. startPlayback and destroy clear it, so it stays
     * false while loading.
     */
    private boolean paused;

    public VideoPlayerController(Context context, VideoItem videoItem, VOLCVideoView videoView) {
        this.context = context;
        this.videoItem = videoItem;
        this.videoView = videoView;
        progressTask = new PeriodicTask(Looper.getMainLooper(), () -> {
            refreshProgress();
            if (listener != null) { // the listener's tick calls refreshProgress itself
                listener.onVideoSizeChanged(getCurrentPosition(), getDuration());
            }
            return PROGRESS_INTERVAL;
        });
    }

    public void setListener(VideoPlayerListener listener) {
        this.listener = listener;
        if (listener != null) {
            // A new listener is given the item at once.
            listener.onVideoItemChanged(videoItem);
        }
    }

    public VideoItem getVideoItem() {
        return videoItem;
    }

    @Override
    public void play() {
        // A prepared player is only resumed. On one that is already playing this does nothing,
        // because resume checks isPlaying.
        if (prepared) {
            resume();
            return;
        }
        // A player that exists but is not prepared is still loading, so a second play does not
        // create another one.
        if (player != null) {
            return;
        }
        // A null or empty url makes no player; the layers get error 113 at once.
        if (TextUtils.isEmpty(videoItem.getUrl())) {
            onError(new Error("VideoPlayerController", -1, "no url to play"));
            return;
        }
        player = new MediaPlayer();
        player.setOnPreparedListener(mp -> onPrepared());
        player.setOnCompletionListener(mp -> onCompleted());
        // The buffered percent goes straight to the layers and changes no state here.
        player.setOnBufferingUpdateListener((mp, percent) -> videoView.dispatchEvent(new DataEvent(108, percent)));
        player.setOnVideoSizeChangedListener((mp, w, h) -> videoView.getDisplayLayout().setVideoSize(w, h));
        player.setOnErrorListener((mp, what, extra) -> {
            onError(new Error("MediaPlayer", what, "error " + what + "/" + extra));
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            return true;
        });
        // The surface is attached before preparing. If the texture is not available yet,
        // onSurfaceTextureAvailable sets the surface later.
        attachSurface();
        try {
            player.setDataSource(videoItem.getUrl());
            // Loading (107) is sent only after setDataSource succeeds. A failure there goes to
            // onError instead.
            videoView.dispatchEvent(new DataEvent(107));
            player.prepareAsync();
        } catch (Exception e) {
            // getMessage can be null, and String.valueOf turns that into the text "null".
            onError(new Error("MediaPlayer", -1, String.valueOf(e.getMessage())));
        }
    }

    private void attachSurface() {
        textureView = new TextureView(context);
        textureView.setOpaque(false);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                surface = new Surface(texture);
                // The player is null after destroy; in that case the surface is only stored.
                if (player != null) {
                    player.setSurface(surface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                if (player != null) {
                    player.setSurface(null);
                }
                if (surface != null) {
                    surface.release();
                    surface = null;
                }
                // Returning true lets the TextureView release the SurfaceTexture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
        // Index 0 puts the texture below any other child of the video container.
        videoView.getVideoContainer().addView(textureView, 0, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        videoView.getDisplayLayout().setVideoView(textureView);
    }

    private void onPrepared() {
        prepared = true;
        // VodManager enabled means muted. The setting is applied on every prepare, because a new
        // MediaPlayer starts at full volume.
        setMute(VodManager.getInstance().isEnabled());
        // A start time of 0 or less plays from the beginning. A start time of 30000 seeks 30 s in
        // before playback starts.
        if (videoItem.getStartTime() > 0) {
            player.seekTo(videoItem.getStartTime());
        }
        videoView.dispatchEvent(new DataEvent(112));
        if (listener != null) {
            listener.onError();
        }
        // Resulting event order: 112 prepared, then 105 and 109 from startPlayback, then 106.
        startPlayback();
        videoView.dispatchEvent(new DataEvent(106));
    }

    private void startPlayback() {
        player.start();
        paused = false;
        progressTask.start();
        videoView.dispatchEvent(new DataEvent(105));
        videoView.dispatchEvent(new DataEvent(109));
        if (listener != null) {
            listener.onComplete();
        }
    }

    private void onCompleted() {
        // The ticker stops first, then one last progress event reports the final position.
        progressTask.stop();
        refreshProgress();
        videoView.dispatchEvent(new DataEvent(115));
    }

    private void onError(Error error) {
        progressTask.stop();
        videoView.dispatchEvent(new DataEvent(113, error));
    }

    @Override
    public void pause() {
        // Ignored while loading or already paused, so paused and onPause change only on a real
        // pause.
        if (player == null || !prepared || !player.isPlaying()) {
            return;
        }
        player.pause();
        paused = true;
        progressTask.stop();
        if (listener != null) {
            listener.onPause();
        }
    }

    @Override
    public void resume() {
        // After completion isPlaying is false, so this also starts a finished video again.
        if (player != null && prepared && !player.isPlaying()) {
            startPlayback();
        }
    }

    @Override
    public void seekTo(int position) {
        if (player != null && prepared) {
            player.seekTo(position);
        }
    }

    /** A drag on the seek bar began. */
    void onSeekStart() {
        if (listener != null) {
            listener.onProgressChanged(getCurrentPosition(), getDuration());
        }
    }

    /** A drag on the seek bar ended at position. */
    void onSeekEnd(int position) {
        // Before preparation the seek is dropped, but the listener still hears the position.
        seekTo(position);
        if (listener != null) {
            listener.onBufferUpdate(position, getDuration());
        }
    }

    /** The mute setting (VodManager enabled = muted) changed. */
    void onMuteChanged() {
        setMute(VodManager.getInstance().isEnabled());
        if (listener != null) {
            listener.onPlay();
        }
    }

    @Override
    public void setMute(boolean mute) {
        if (player != null) {
            // Both channels get the same volume: 0 when muted, 1 otherwise.
            float volume = mute ? 0f : 1f;
            player.setVolume(volume, volume);
        }
    }

    @Override
    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    @Override
    public int getDuration() {
        // Until prepared, this falls back to the duration stored on the item.
        return player != null && prepared ? player.getDuration() : videoItem.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        // Stays 0 until prepared, so progress events sent while loading show the start.
        return player != null && prepared ? player.getCurrentPosition() : 0;
    }

    @Override
    public void refreshProgress() {
        int position = getCurrentPosition();
        int duration = getDuration();
        // Layers get position and duration as a Pair. For example, (15000, 60000) is a quarter of
        // the way through.
        videoView.dispatchEvent(new DataEvent(200, new Pair<>(position, duration)));
    }

    @Override
    public void refresh() {
        // Nothing is re-sent before preparation, so the layers keep their loading state.
        if (prepared) {
            videoView.dispatchEvent(new DataEvent(112));
            refreshProgress();
        }
    }

    @Override
    public void destroy() {
        // Stopped first, so no later tick queries a released player.
        progressTask.stop();
        if (player != null) {
            player.release();
            player = null;
        }
        // Cleared so that a following play prepares a new player instead of resuming.
        prepared = false;
        paused = false;
        if (textureView != null) {
            videoView.getVideoContainer().removeView(textureView);
            textureView = null;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }
}
