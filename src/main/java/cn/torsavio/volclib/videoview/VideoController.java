package cn.torsavio.volclib.videoview;

/**
 * Playback control of one video; positions and durations in ms.
 */
public interface VideoController {

    void play();

    void pause();

    void resume();

    void seekTo(int position);

    void setMute(boolean mute);

    boolean isPlaying();

    boolean isPaused();

    int getDuration();

    int getCurrentPosition();

    /** Tells the layers the current position again. */
    void refreshProgress();

    /** Shows the current state on the layers again. */
    void refresh();

    /** Stops playback and frees the player; the controller cannot be used afterwards. */
    void destroy();
}
