/*
 * Video feed fragment identified by the tab key explore_hot_video.
 */
package com.example.myapplication.main.video.feeds;

public final class HotVideoFragment extends VideoFeedFragment {

    @Override
    public String getTabKey() {
        return "explore_hot_video";
    }
}
