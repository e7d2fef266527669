/*
 * Holds one cover item read-only: its id, type, title, image url and vote title, plus three nested
 * beans for the tag, the author and the video stream. None of the fields has a setter, and nothing
 * in these classes assigns them.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

/**
 * The feature shown on a stock's cover tab: an article, video or topic with its tag and author.
 */
public class HomeCoverBean extends BaseBean {
    private String id;
    private String type;
    private String title;
    private String imgUrl;
    private String voteTitle;
    /**
     * The nested beans are null until assigned, and the getters return them without checks.
     */
    private SingleTagBean singleTag;
    private UserBean user;
    private VideoStreamParamsBean videoStreamParams;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getVoteTitle() {
        return voteTitle;
    }

    public SingleTagBean getSingleTag() {
        return singleTag;
    }

    public UserBean getUser() {
        return user;
    }

    public VideoStreamParamsBean getVideoStreamParams() {
        return videoStreamParams;
    }

    public static class SingleTagBean extends BaseBean {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    public static class UserBean extends BaseBean {
        private String nickName;
        private String portrait;

        public String getNickName() {
            return nickName;
        }

        public String getPortrait() {
            return portrait;
        }
    }

    /**
     * Carries only the fileId of a video stream.
     */
    public static class VideoStreamParamsBean extends BaseBean {
        private String fileId;

        public String getFileId() {
            return fileId;
        }
    }
}
