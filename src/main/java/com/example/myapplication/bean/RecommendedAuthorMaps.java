package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;
import java.util.ArrayList;

/**
 * Recommended users by list key.
 */
public class RecommendedAuthorMaps extends BaseBean {

    private ArrayList<RecommendedUser> explore_top_trending;
    private ArrayList<RecommendedUser> explore_rising_star;
    private ArrayList<RecommendedUser> explore_wm_picks;

    public ArrayList<RecommendedUser> getExplore_top_trending() {
        return explore_top_trending;
    }

    public void setExplore_top_trending(ArrayList<RecommendedUser> explore_top_trending) {
        this.explore_top_trending = explore_top_trending;
    }

    public ArrayList<RecommendedUser> getExplore_rising_star() {
        return explore_rising_star;
    }

    public void setExplore_rising_star(ArrayList<RecommendedUser> explore_rising_star) {
        this.explore_rising_star = explore_rising_star;
    }

    public ArrayList<RecommendedUser> getExplore_wm_picks() {
        return explore_wm_picks;
    }

    public void setExplore_wm_picks(ArrayList<RecommendedUser> explore_wm_picks) {
        this.explore_wm_picks = explore_wm_picks;
    }
}
