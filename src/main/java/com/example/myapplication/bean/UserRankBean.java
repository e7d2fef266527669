/*
 * Holds a user's rank and score, both as strings, together with the AuthorBean of that user.
 * Because rank and score are text, any numeric comparison or sorting needs the caller to parse
 * them first.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

/**
 * The user's place in a game ranking.
 */
public class UserRankBean extends BaseBean {

    private String rank;
    private String score;
    private AuthorBean user;

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public AuthorBean getUser() {
        return user;
    }

    public void setUser(AuthorBean user) {
        this.user = user;
    }
}
