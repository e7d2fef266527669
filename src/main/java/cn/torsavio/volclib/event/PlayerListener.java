/*
 * Callback contract for receiving player events from the dispatcher, plus a shared default
 * resolution.
 */
package cn.torsavio.volclib.event;

import cn.torsavio.volclib.data.local.VideoItem;

import com.ss.ttvideoengine.Resolution;

public interface PlayerListener {
    /**
     * Interface fields are implicitly public static final, so this is a constant.
     */
    Resolution defaultResolution = Resolution.High;
    void onVideoChanged(VideoItem videoItem);
    void onProgress(int position, int duration, int percentProgress);
}
