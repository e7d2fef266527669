package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

/**
 * A home cover card (post, video, vote) with its author and tag.
 */
public class HomeCoverBean extends BaseBean {

    private String id;
    private String type;
    private String title;
    private String imgUrl;
    private String voteTitle;
    private VideoSignBean videoStreamParams;
    private SingleTagBean singleTag;
    private UserBean user;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getVoteTitle() {
        return voteTitle;
    }

    public void setVoteTitle(String voteTitle) {
        this.voteTitle = voteTitle;
    }

    public VideoSignBean getVideoStreamParams() {
        return videoStreamParams;
    }

    public void setVideoStreamParams(VideoSignBean videoStreamParams) {
        this.videoStreamParams = videoStreamParams;
    }

    public SingleTagBean getSingleTag() {
        return singleTag;
    }

    public void setSingleTag(SingleTagBean singleTag) {
        this.singleTag = singleTag;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public boolean showSingle;
    public boolean showComment;
    public int singleStartTime;

    /**
     * The card's tag.
     */
    public static class SingleTagBean extends BaseBean {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * The card's author.
     */
    public static class UserBean extends BaseBean {

        private String userId;
        private String nickName;
        private String portrait;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getPortrait() {
            return portrait;
        }

        public void setPortrait(String portrait) {
            this.portrait = portrait;
        }
    }
}
