package cn.torsavio.volclib.data.local;

import java.io.Serializable;

/**
 * One video to play: its id, cover, play token (for items served by the video cloud) or direct
 * url, and the position (ms) to start from.
 */
public class VideoItem implements Serializable {

    private final String vid;
    private final int duration;
    private final String tag;
    private String coverUrl;
    private final String playAuthToken;
    private int startTime;
    private String url;

    public VideoItem(String vid, int duration, String tag, String coverUrl, String playAuthToken, int startTime) {
        this.vid = vid;
        this.duration = duration;
        this.tag = tag;
        this.coverUrl = coverUrl;
        this.playAuthToken = playAuthToken;
        this.startTime = startTime;
    }

    public String getVid() {
        return vid;
    }

    public int getDuration() {
        return duration;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
