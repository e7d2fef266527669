package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

/**
 * A trading-contest leaderboard tab: its season id and type (1 ranking, 2 weekly featured).
 */
public class RankTabBean extends BaseBean {
    private String id;
    private int type;

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }
}
