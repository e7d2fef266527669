/*
 * Holds a recommended author, with getters for the profile data and setters only for the fields
 * that change on screen: summary, sourceSummary, follower count, follow state and the translate,
 * source and end flags. resourceId, name, imgUrl, userNo and following have getters only, so this
 * class never assigns them. The boolean flags are primitive and read false until set.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

/**
 * A recommended author (resourceId is the user id). translate/source/sourceSummary hold the
 * translation state of the summary on screen; end marks the list's closing "more" item.
 */
public class RecommendAuthorBean extends BaseBean {
    private String resourceId;
    private String name;
    private String imgUrl;
    private String userNo;
    private String summary;
    private String sourceSummary;
    /**
     * followers has a setter and following does not, so only the follower count can change after
     * the object is built.
     */
    private int followers;
    private int following;
    private boolean followState;
    private boolean translate;
    private boolean source;
    private boolean end;

    public String getResourceId() {
        return resourceId;
    }

    public String getName() {
        return name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getUserNo() {
        return userNo;
    }

    public String getSummary() {
        return summary;
    }

    /**
     * Replaces the shown summary without touching sourceSummary, so both texts can be held at
     * once.
     */
    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getSourceSummary() {
        return sourceSummary;
    }

    public void setSourceSummary(String sourceSummary) {
        this.sourceSummary = sourceSummary;
    }

    public int getFollowers() {
        return followers;
    }

    public void setFollowers(int followers) {
        this.followers = followers;
    }

    public int getFollowing() {
        return following;
    }

    public boolean isFollowState() {
        return followState;
    }

    public void setFollowState(boolean followState) {
        this.followState = followState;
    }

    public boolean isTranslate() {
        return translate;
    }

    public void setTranslate(boolean translate) {
        this.translate = translate;
    }

    public boolean isSource() {
        return source;
    }

    public void setSource(boolean source) {
        this.source = source;
    }

    public boolean isEnd() {
        return end;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }
}
