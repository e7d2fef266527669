/*
 * Describes a creator's account: account number, avatar, nickname, an enabled flag, a level, a
 * list of identity strings and a nested MetricsBean of four counters. All values live in mutable
 * fields exposed through getters and setters, and no method derives one value from another.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

import java.util.List;

public class CreatorInfoBean extends BaseBean {

    private String accountNo;
    private String avatar;
    private boolean enabled;
    /**
     * Level is a boxed Integer, so it stays null when never set, unlike the primitive enabled
     * flag, which defaults to false; assigning it to an int unboxes it and throws
     * NullPointerException on null.
     */
    private Integer level;//等级
    /**
     * The setter stores the list reference it is given and the getter returns that same reference,
     * so callers share it; null until set.
     */
    private List<String> identities;//用户标签
    private MetricsBean metrics;
    private String nickName;

    /**
     * Every counter is a boxed Integer that is null until set, so code adding or comparing them
     * must check for null first.
     */
    public static class MetricsBean {

        private Integer comments;//评论
        private Integer growthFollows;//粉丝数
        private Integer interactions;//互动
        private Integer views;//浏览量

        public Integer getComments() {
            return comments;
        }

        public Integer getGrowthFollows() {
            return growthFollows;
        }

        public Integer getInteractions() {
            return interactions;
        }

        public Integer getViews() {
            return views;
        }

        public void setComments(Integer comments) {
            this.comments = comments;
        }

        public void setGrowthFollows(Integer growthFollows) {
            this.growthFollows = growthFollows;
        }

        public void setInteractions(Integer interactions) {
            this.interactions = interactions;
        }

        public void setViews(Integer views) {
            this.views = views;
        }
    }

    public String getAccountNo() {
        return accountNo;
    }

    public String getAvatar() {
        return avatar;
    }

    public List<String> getIdentities() {
        return identities;
    }

    public Integer getLevel() {
        return level;
    }

    public MetricsBean getMetrics() {
        return metrics;
    }

    public String getNickName() {
        return nickName;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setIdentities(List<String> identities) {
        this.identities = identities;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public void setMetrics(MetricsBean metrics) {
        this.metrics = metrics;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
