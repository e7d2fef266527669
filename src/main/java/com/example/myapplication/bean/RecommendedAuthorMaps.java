package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

import java.util.ArrayList;

/**
 * The explore page's recommended-author lists by category key; a list is null when the server
 * has none.
 */
public class RecommendedAuthorMaps extends BaseBean {
    public ArrayList<RecommendedUser> explore_top_trending;
    public ArrayList<RecommendedUser> explore_rising_star;
    public ArrayList<RecommendedUser> explore_wm_picks;
}
