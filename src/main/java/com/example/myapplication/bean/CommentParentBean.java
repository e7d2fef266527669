/*
 * Models the parent comment attached to a CommentALLBean page. It mirrors many of CommentBean's
 * server fields but has no reply, translation or expand state. getContent, getTimeStr and
 * getTimeMDHmStr derive display values the same way, but setStars keeps negative counts. Its own
 * nested RepliedUserBean adds badge grade and badge wear strings.
 */
package com.example.myapplication.bean;

import android.text.TextUtils;

import com.calnotra.commonlib.Bean.BaseBean;
import com.calnotra.commonlib.util.ResourceUtils;
import com.example.myapplication.base.config.UrlConfig;
import com.example.myapplication.base.util.DateUtils;
import com.torbelor.westmoney.R;

//父评论对象
public class CommentParentBean extends BaseBean {
    private String id;            //评论id
    private String parentId;      //父id
    private String sourceComment;
    private String displayType;        //是否为表情包 emoji
    private String content;            //正文内容
    /**
     * Not annotated, so Jackson derives the key source from isSource() and setSource().
     */
    private boolean isSource;    //是否是原帖作者
    /**
     * Typed as this file's nested RepliedUserBean, not CommentBean.RepliedUserBean, so the badge
     * fields are available here.
     */
    private RepliedUserBean repliedUser; //被回复用户
    private AuthorBean user;      //用户对象
    private int stars;            //点赞数
    private boolean starState;    //点赞状态，true：已点赞、false：未点赞
    private int replyQty;         // 評論的回複數
    private String createdAt;          //创建时间
    private CommentTargetBean target;   //评论的来源内容，可以是资讯等……

    public String getContent() {
        // Only a displayType of exactly "emoji" builds a URL: content "wave" becomes
        // UrlConfig.buildUrl("emoji/origin/wave"). "EMOJI" or null return the content as stored.
        if ("emoji".equals(getDisplayType())) {
            String path = "emoji/origin/" + content;
            return UrlConfig.buildUrl(path);
        } else {
            return content;
        }
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getDisplayType() {
        return displayType;
    }

    public String getId() {
        return id;
    }

    public String getParentId() {
        return parentId;
    }

    public RepliedUserBean getRepliedUser() {
        return repliedUser;
    }

    public int getReplyQty() {
        return this.replyQty;
    }

    public String getSourceComment() {
        return sourceComment;
    }

    public int getStars() {
        return stars;
    }

    public CommentTargetBean getTarget() {
        return target;
    }

    /**
     * Returns "" for a null or empty createdAt; otherwise it returns the DateUtils conversion with
     * the pattern "MM-dd HH:mm".
     */
    public String getTimeMDHmStr() {
        return TextUtils.isEmpty(createdAt) ? "" : DateUtils.convertUtcToLocalDefault(createdAt, "MM-dd HH:mm");
    }

    /**
     * Falls back to R.string.cubee_aiball_time_just when createdAt is empty or its conversion
     * comes back empty. Otherwise it formats the converted "yyyy-MM-dd HH:mm" text with
     * DateUtils.formatTimeAgo, the same steps as CommentBean.getTimeStr.
     */
    public String getTimeStr() {
        if (TextUtils.isEmpty(createdAt)) {
            return ResourceUtils.getString(R.string.cubee_aiball_time_just);
        }
        String data = DateUtils.convertUtcToLocalDefault(createdAt, "yyyy-MM-dd HH:mm");
        return TextUtils.isEmpty(data) ? ResourceUtils.getString(R.string.cubee_aiball_time_just) : DateUtils.formatTimeAgo(data);
    }

    public AuthorBean getUser() {
        return user;
    }

    public boolean isSource() {
        return this.isSource;
    }

    public boolean isStarState() {
        return starState;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setDisplayType(String displayType) {
        this.displayType = displayType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setRepliedUser(RepliedUserBean repliedUser) {
        this.repliedUser = repliedUser;
    }

    public void setReplyQty(int replyQty) {
        this.replyQty = replyQty;
    }

    public void setSource(boolean source) {
        this.isSource = source;
    }

    public void setSourceComment(String sourceComment) {
        this.sourceComment = sourceComment;
    }

    public void setStarState(boolean starState) {
        this.starState = starState;
    }

    /**
     * Stores the count as given, negatives included, unlike CommentBean.setStars, which clamps to
     * 0; -1 stays -1 here.
     */
    public void setStars(int stars) {
        this.stars = stars;
    }

    public void setTarget(CommentTargetBean target) {
        this.target = target;
    }

    public void setUser(AuthorBean user) {
        this.user = user;
    }

    /**
     * The replied-to user for a parent comment. It extends BaseBean, unlike
     * CommentBean.RepliedUserBean, and keeps the current badge grade and wear as strings, so
     * callers needing a number must parse curBadgeGrade.
     */
    public static class RepliedUserBean extends BaseBean {
        private String userId;         //用户id
        private String nickName;       //昵称
        private String portrait;       //头像
        private String introduction;   //介绍
        private String curBadgeGrade;  //徽章等级
        private String curBadgeWear;   //徽章类型

        public String getCurBadgeGrade() {
            return curBadgeGrade;
        }

        public String getCurBadgeWear() {
            return curBadgeWear;
        }

        public String getIntroduction() {
            return introduction;
        }

        public String getNickName() {
            return nickName;
        }

        public String getPortrait() {
            return portrait;
        }

        public String getUserId() {
            return userId;
        }

        public void setCurBadgeGrade(String curBadgeGrade) {
            this.curBadgeGrade = curBadgeGrade;
        }

        public void setCurBadgeWear(String curBadgeWear) {
            this.curBadgeWear = curBadgeWear;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setPortrait(String portrait) {
            this.portrait = portrait;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
