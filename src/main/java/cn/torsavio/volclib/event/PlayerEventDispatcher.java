/*
 * Lazily created singleton that forwards player progress and video-change events to one registered
 * listener. Events run on whichever thread calls the dispatch method. They are dropped silently
 * while no listener is set.
 */
package cn.torsavio.volclib.event;

import cn.torsavio.volclib.data.local.VideoItem;

public class PlayerEventDispatcher {

    private PlayerListener listener;

    private PlayerEventDispatcher() {
    }

    /**
     * Holds a single listener. A new call replaces the old one, and passing null stops delivery.
     */
    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    public static PlayerEventDispatcher getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void dispatchProgress(int position, int duration, int percentProgress) {
        if (listener != null) {
            listener.onProgress(position, duration, percentProgress);
        }
    }

    public void dispatchVideoChanged(VideoItem item) {
        if (listener != null) {
            listener.onVideoChanged(item);
        }
    }

    /**
     * The holder class loads on the first getInstance call, so creation is lazy and thread-safe
     * through class initialisation, without locking.
     */
    private static class InstanceHolder {
        private static final PlayerEventDispatcher INSTANCE = new PlayerEventDispatcher();
    }

}
