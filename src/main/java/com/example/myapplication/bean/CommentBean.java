/*
 * Models a comment or reply together with client-side display state. Server fields arrive through
 * setters. getContent and the three time getters derive display values, and setStars clamps the
 * count on the way in. isTranslate, isSource, commentType, isHotReply, isReplyExpand, localStatus
 * and replyCommenList are held for the UI. The nested ReferenceBean and RepliedUserBean describe
 * the quoted comment and the replied-to user.
 */
package com.example.myapplication.bean;

import android.text.TextUtils;

import com.calnotra.commonlib.Bean.BaseBean;
import com.calnotra.commonlib.util.ResourceUtils;
import com.example.myapplication.base.config.UrlConfig;
import com.example.myapplication.base.util.DateUtils;
import com.example.myapplication.view.expandable.ExpandStateHolder;
import com.example.myapplication.view.expandable.StatusType;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.torbelor.westmoney.R;

import java.io.Serializable;
import java.util.List;

/**
 * A comment or a reply. Through ExpandStateHolder it exposes localStatus, which starts null
 * until set.
 */
public class CommentBean extends BaseBean implements ExpandStateHolder {

    private String id;                 //评论id
    private String userId;             //用户Id
    private String parentId;           //父ID，null为父评论，否则为回复
    private String sourceComment;      //回复的评论传，若parentId为null，则为父评论id，若parentId不为null，回复来自的子评论id
    private String displayType;        //是否为表情包 emoji
    private String content;            //正文内容
    /**
     * Keeps the JSON key isReply; without it Jackson would derive reply from isReply() and
     * setReply().
     */
    @JsonProperty("isReply")
    private boolean isReply;           //是否为回复
    private RepliedUserBean repliedUser; //被回复的用户，若isReply为false，则为父评论用户，若为true，则为回复用户
    private AuthorBean user;           //评论人用户
    private ReferenceBean reference;   //被回复的评论内容，若parentId为null，则为null，否则该字段为回复的详情
    private int stars;                 //点赞数
    private boolean starState;         //点赞状态，true：已点赞、false：未点赞
    private int replyQty;              //回复数
    private String createdAt;          //创建时间

    //---------------------------前端使用字段---------------------------
    private boolean isTranslate; //是否已经翻译
    private boolean isSource;    //是否是原帖作者
    /**
     * Set only by the one-argument constructor or setCommentType and returned unchanged; nothing
     * in this class interprets its value.
     */
    private int commentType;
    private boolean isHotReply; //是否是热门评论
    private boolean isReplyExpand;
    private StatusType localStatus;  //收起或展开
    //---------------------------前端使用字段---------------------------

    /** 前端专用 UI 用户回复的数据缓存 */
    private List<ReplyCommentBean> replyCommenList;

    /**
     * Needed because declaring the int constructor removes Java's implicit no-argument
     * constructor, which Jackson uses by default to create instances before calling setters.
     */
    public CommentBean() {
    }

    /**
     * Sets only commentType. Every other field keeps its default: null for objects, false and 0
     * for primitives, which leaves localStatus null.
     */
    public CommentBean(int commentType) {
        this.commentType = commentType;
    }

    public int getCommentType() {
        return commentType;
    }

    /**
     * content字段，的emoji表情拼接, 不是emoji返回原数据
     */
    public String getContent() {
        // The constant comes first, so a null displayType yields false and the raw content is
        // returned. With displayType "emoji" and content "smile", the path "emoji/origin/smile"
        // goes to UrlConfig.buildUrl. setContent stores the raw value, so feeding this result back
        // into setContent would add the prefix twice.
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

    @Override
    public StatusType getLocalStatus() {
        return localStatus;
    }

    public String getParentId() {
        return parentId;
    }

    public ReferenceBean getReference() {
        return reference;
    }

    public RepliedUserBean getRepliedUser() {
        return repliedUser;
    }

    /**
     * Returns the stored list reference, which is null until setReplyCommenList is called. Changes
     * made through it alter this bean's cached replies.
     */
    public List<ReplyCommentBean> getReplyCommenList() {
        return this.replyCommenList;
    }

    public int getReplyQty() {
        return replyQty;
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
     * A null or empty createdAt gives "" without calling DateUtils. Otherwise the stored string
     * goes to convertUtcToLocalDefault with the month-day-hour-minute pattern.
     */
    public String getTimeMDHmStr() {
        return TextUtils.isEmpty(createdAt) ? "" : DateUtils.convertUtcToLocalDefault(createdAt, "MM-dd HH:mm");
    }

    /**
     * Two paths fall back to the R.string.cubee_aiball_time_just resource: an empty createdAt, and
     * a conversion that returns an empty string. Otherwise the converted "yyyy-MM-dd HH:mm" text,
     * not the raw createdAt, is passed to DateUtils.formatTimeAgo.
     */
    public String getTimeStr() {
        if (TextUtils.isEmpty(createdAt)) {
            return ResourceUtils.getString(R.string.cubee_aiball_time_just);
        }
        String dateTime = DateUtils.convertUtcToLocalDefault(createdAt, "yyyy-MM-dd HH:mm");
        return TextUtils.isEmpty(dateTime) ? ResourceUtils.getString(R.string.cubee_aiball_time_just) : DateUtils.formatTimeAgo(dateTime);
    }

    /**
     * Same empty check as getTimeMDHmStr, but with the year in the pattern. An empty createdAt
     * gives "" here, not the resource string that getTimeStr uses.
     */
    public String getTimeYMDHmStr() {
        return TextUtils.isEmpty(createdAt) ? "" : DateUtils.convertUtcToLocalDefault(createdAt, "yyyy-MM-dd HH:mm");
    }

    public AuthorBean getUser() {
        return user;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isHotReply() {
        return isHotReply;
    }

    public boolean isReply() {
        return this.isReply;
    }

    public boolean isReplyExpand() {
        return this.isReplyExpand;
    }

    public boolean isSource() {
        return this.isSource;
    }

    public boolean isStarState() {
        return starState;
    }

    public boolean isTranslate() {
        return this.isTranslate;
    }


    public void setCommentType(int commentType) {
        this.commentType = commentType;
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

    public void setHotReply(boolean hotReply) {
        isHotReply = hotReply;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public void setLocalStatus(StatusType localStatus) {
        this.localStatus = localStatus;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setReference(ReferenceBean referenceBean) {
        this.reference = referenceBean;
    }

    public void setRepliedUser(RepliedUserBean repliedUser) {
        this.repliedUser = repliedUser;
    }

    public void setReplyCommenList(List<ReplyCommentBean> replyCommenList) {
        this.replyCommenList = replyCommenList;
    }

    public void setReply(boolean reply) {
        this.isReply = reply;
    }

    public void setReplyExpand(boolean replyExpand) {
        this.isReplyExpand = replyExpand;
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
     * Clamps below zero: decrementing a count of 0 to -1 stores 0. This is the only assignment to
     * stars in the class, so the stored count is never negative.
     */
    public void setStars(int stars) {
        this.stars = (stars < 0) ? 0 : stars;
    }

    public void setTarget(CommentTargetBean target) {
        this.target = target;
    }

    public void setTranslate(boolean translate) {
        this.isTranslate = translate;
    }

    public void setUser(AuthorBean user) {
        this.user = user;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Describes the comment being replied to. It implements Serializable directly rather than
     * extending BaseBean. Its accessors are named isIsReply and setIsReply, from which Jackson
     * derives the key isReply without an annotation. Unlike the outer class, setStars stores
     * negatives unchanged, and getContent returns the raw text even for emoji.
     */
    public static class ReferenceBean implements Serializable {
        private String id;                //评论id
        private String displayType;       //正文类型text  emoji 等
        private String content;           //评论正文内容
        private boolean isReply;          //是否是回复
        private int stars;                //点赞数
        private boolean starState;        //是否点赞
        private String createdAt;         //创建时间
        private AuthorBean user;          //评论人用户

        public String getContent() {
            return content;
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

        public int getStars() {
            return stars;
        }

        public AuthorBean getUser() {
            return user;
        }

        public boolean isIsReply() {
            return this.isReply;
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

        public void setIsReply(boolean reply) {
            this.isReply = reply;
        }

        public void setStarState(boolean starState) {
            this.starState = starState;
        }

        public void setStars(int stars) {
            this.stars = stars;
        }

        public void setUser(AuthorBean user) {
            this.user = user;
        }
    }

    /**
     * The replied-to user as id, nickname, portrait and introduction strings. It is a separate
     * type from CommentParentBean.RepliedUserBean, which extends BaseBean and also carries badge
     * fields.
     */
    public static class RepliedUserBean implements Serializable {
        private String userId;         //用户id
        private String nickName;       //昵称
        private String portrait;       //头像
        private String introduction;   //介绍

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

    /**
     * Declared after the nested classes but read and written by getTarget and setTarget above; it
     * starts null.
     */
    private CommentTargetBean target;   //评论的资讯信息

}
