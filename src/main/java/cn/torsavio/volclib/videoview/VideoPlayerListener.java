/*
 * Callbacks for a video player's playback state, buffering and progress, video size, and current
 * item changes.
 */
package cn.torsavio.volclib.videoview;

import cn.torsavio.volclib.data.local.VideoItem;

public interface VideoPlayerListener {

    void onPlay();

    void onPause();

    void onComplete();

    void onError();

    void onBufferUpdate(int ptsSeconds, int durationSeconds);

    void onProgressChanged(int pts, int boundaryTime);

    void onVideoSizeChanged(int w, int h);

    void onVideoItemChanged(VideoItem item);

}
