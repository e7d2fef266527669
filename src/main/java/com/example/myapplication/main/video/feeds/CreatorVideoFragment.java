/*
 * Video feed fragment identified by the tab key contributor_creative_academy.
 */
package com.example.myapplication.main.video.feeds;

public final class CreatorVideoFragment extends VideoFeedFragment {

    @Override
    public String getTabKey() {
        return "contributor_creative_academy";
    }
}
