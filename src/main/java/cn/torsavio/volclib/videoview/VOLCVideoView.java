/*
 * Hosts the video picture and a stack of layer views in one frame, and routes the layers' commands
 * to a VideoPlayerController. addLayer sorts the layers and rebuilds every layer view. The
 * controller is set separately and reaches the video container and the display layout through the
 * package-private getters. sendEvent acts on the controller first. It then always passes the event
 * on through dispatchEvent, so layers see their own commands even when no controller is set.
 */
package cn.torsavio.volclib.videoview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.torsavio.volclib.videoview.core.DataEvent;
import cn.torsavio.volclib.videoview.core.Event;
import cn.torsavio.volclib.videoview.core.Layer;
import cn.torsavio.volclib.videoview.core.LayerHost;
import cn.torsavio.volclib.videoview.core.PayloadEvent;

/**
 * Video view: the picture of its controller at the bottom, layers (cover, toolbar, loading,
 * error...) above it in priority order. Commands the layers send: 100 play (payload: position to
 * seek to first), 101 pause, 102 retry, 208 seek start, 209 seek end (payload: position),
 * 310 mute changed; every sent event is then passed on to the layers that listen for its code.
 */
public class VOLCVideoView extends FrameLayout implements LayerHost {

    /**
     * Holds the controller's TextureView, and is drawn beneath the layer container.
     */
    private final FrameLayout videoContainer;
    private final RelativeLayout layerContainer;
    /**
     * Gets the video container in the constructor. The controller later hands it the TextureView
     * and the video size.
     */
    private final VideoDisplayLayout displayLayout = new VideoDisplayLayout();
    /**
     * Kept sorted by Layer's natural order, which is also the drawing order: later views are drawn
     * above earlier ones.
     */
    private final List<Layer> layers = new ArrayList<>();
    private VideoPlayerController videoController;
    private boolean inited;

    public VOLCVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoContainer = new FrameLayout(context);
        layerContainer = new RelativeLayout(context);
        // Added before the layer container, so the layers draw on top of the video.
        addView(videoContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(layerContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        displayLayout.setContainer(videoContainer);
    }

    FrameLayout getVideoContainer() {
        return videoContainer;
    }

    VideoDisplayLayout getDisplayLayout() {
        return displayLayout;
    }

    public void addLayer(Layer layer) {
        // The host is set before createView runs, so a layer can already reach this view while
        // building its own view.
        layer.setHost(this);
        layers.add(layer);
        // The views are all removed and createView is called on every layer again. With layers A
        // and B present, adding C calls createView on A, B and C.
        Collections.sort(layers);
        layerContainer.removeAllViews();
        for (Layer l : layers) {
            Pair<View, RelativeLayout.LayoutParams> view = l.createView(getContext(), LayoutInflater.from(getContext()));
            // A layer may return no view and still receive events.
            if (view.first != null) {
                layerContainer.addView(view.first, view.second);
            }
        }
    }

    public void setVideoController(VideoPlayerController controller) {
        this.videoController = controller;
    }

    @Override
    public VideoPlayerController getVideoController() {
        return videoController;
    }

    public void setDisplayMode(int displayMode) {
        displayLayout.setDisplayMode(displayMode);
    }

    public boolean isInited() {
        return inited;
    }

    public void setInited(boolean inited) {
        this.inited = inited;
    }

    public void start() {
        if (videoController != null) {
            videoController.play();
        }
    }

    public void play() {
        start();
    }

    public void pause() {
        if (videoController != null) {
            videoController.pause();
        }
    }

    public void stop() {
        pause();
    }

    /** A video is playing or paused (not idle, loading or released). */
    public boolean isInPlaybackState() {
        return videoController != null && (videoController.isPlaying() || videoController.isPaused());
    }

    public void resume() {
        if (videoController != null) {
            videoController.resume();
        }
    }

    /** Frees the player; the view then has no controller. */
    public void release() {
        if (videoController != null) {
            videoController.destroy();
            videoController = null;
        }
    }

    @Override
    public boolean isPlaying() {
        return videoController != null && videoController.isPlaying();
    }

    @Nullable
    @Override
    public String getCover() {
        // Null without a controller. Otherwise it is the cover url of the controller's item, which
        // may itself be null.
        return videoController == null ? null : videoController.getVideoItem().getCoverUrl();
    }

    @Override
    public void sendEvent(@NonNull Event ev) {
        if (videoController != null) {
            // Null when the event carries no Integer payload. Only codes 100 and 209 use it.
            Integer position = ev.getPayload(Integer.class);
            switch (ev.getCode()) {
                case 100:
                    if (position != null) {
                        // a player not yet prepared starts from the item's start time
                        videoController.getVideoItem().setStartTime(position);
                        // The controller ignores seekTo until it is prepared. For a prepared
                        // player, play below then resumes from this position.
                        videoController.seekTo(position);
                    }
                    videoController.play();
                    break;
                case 101:
                    videoController.pause();
                    break;
                case 102:
                    // Retry: destroy releases the player and clears prepared, so play builds a new
                    // MediaPlayer and prepares the url again.
                    videoController.destroy();
                    videoController.play();
                    break;
                case 208:
                    videoController.onSeekStart();
                    break;
                case 209:
                    if (position != null) {
                        videoController.onSeekEnd(position);
                    }
                    break;
                case 310:
                    videoController.onMuteChanged();
                    break;
            }
        }
        // Runs with or without a controller, so listening layers also get the commands they sent.
        // The payload is read back as a plain Object.
        dispatchEvent(new DataEvent(ev.getCode(), ev.getPayload(Object.class)));
    }

    /** Passes the event to each layer listening for its code; true when one of them handled it. */
    @Override
    public boolean dispatchEvent(@NonNull PayloadEvent event) {
        boolean handled = false;
        // Iterates over a copy, so a layer can call addLayer while handling the event without
        // disturbing the loop.
        for (Layer layer : new ArrayList<>(layers)) {
            if (layer.getEventCodes().contains(event.getCode())) {
                // Uses |= rather than a short-circuit, so every listening layer gets the event
                // even after one has handled it.
                handled |= layer.onEvent(event);
            }
        }
        return handled;
    }
}
