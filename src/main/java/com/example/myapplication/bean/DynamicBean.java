/*
 * Holds one record as plain fields with getters and setters, where a few getters work out their
 * result instead of returning the field. getContent returns an emoji URL or the referenced
 * record's text, getCommentQty returns the reply count for the "comment" type, and the time
 * getters turn stored UTC strings into relative local-time strings through DateUtils. A record can
 * nest another DynamicBean as its reference, and getContent reads through it for simple forwards.
 * EventTrackBean collects played [start, end] intervals of a video from successive start and end
 * calls, and reports how much of the total length they cover. PhotoJigsawBean and TargetBean are
 * nested holders, and TargetBean applies the same comment-count rule as the outer class.
 */
package com.example.myapplication.bean;

import android.text.TextUtils;

import com.calnotra.commonlib.Bean.BaseBean;
import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.commonlib.util.ResourceUtils;
import com.example.myapplication.base.config.StockConfig;
import com.example.myapplication.base.config.UrlConfig;
import com.example.myapplication.base.util.DateUtils;
import com.torbelor.westmoney.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import cn.torsavio.log.MarsLogger;

public class DynamicBean extends BaseBean
{

    private String id;
    private String userId;
    private String type;
    private String resourceId;

    /**
     * Boxed so it can hold null; getStarState maps null to false, so callers of the getter always
     * get true or false.
     */
    private Boolean starState;

    private String displayType;
    private String summary;
    private String title;
    private long ownerId;
    private String content;
    private int viewQty;
    private int commentQty;
    private int forwardQty;
    private int readNumbers;
    private int forwardNumbers;
    private int videoCount;
    private int articleCount;
    private String createTime;
    private String imgUrl;
    private String coverImgUrl;
    private int replyQty;
    private String publishTime;
    private int playStatus;
    private boolean isTranslate;
    private int stars;
    private boolean isSource;
    private boolean simpleForward;
    private boolean offline;
    private String sourceComment;

    /**
     * Starts false until setShowComment is called.
     */
    private boolean showComment = false;

    /**
     * Nested record that getContent reads from when simpleForward is true.
     */
    private DynamicBean reference;
    private TargetBean target;
    private CommentALLBean comments;
    private PhotoJigsawBean photoJigsaw;
    private VideoSignBean streamParams;
    private AuthorBean user;
    private List<TagBean> tags;
    private List<TargetBean> relatedId;
    private List<TagBean> rank;
    private List<ViewPointBean> viewpoints;
    private ViewPointBean subResource;
    private List<CommentBean> hotComments;
    /**
     * Starts true, unlike the other boolean flags here, which start false.
     */
    private boolean bottomLineShow = true;

    private int singleStartTime = 0;

    private boolean showSingle = false;

    private List<TagBean> rewardTags;
    private String singleTag;
    private String currentTimestamp;
    private boolean pinned;
    private String publishId;
    private VoteBean vote;
    private List<SimTradeSnapshotsBean> simTradeSnapshots;

    /**
     * The getter returns this same array, so changes a caller makes to its elements are seen here.
     */
    private String[] supportLanguages;

    //股票信息
    private StockBean stockBean;

    private VoteBean survey;

    private List<RelatedAssetsBean> relatedAssets;

    private EventTrackBean eventTrackBean;//视频播放信息

    private String articleId;//文章id

    public int getArticleCount() {
        return articleCount;
    }

    public String getArticleId() {
        return articleId;
    }

    public int getCommentQty() {
        // When the type is exactly "comment", the reply count stands in for the comment count; any
        // other type, including null or empty, returns commentQty. For example, type "comment"
        // with replyQty 4 and commentQty 9 gives 4.
        if (!TextUtils.isEmpty(getType()) && "comment".equals(getType())) {
            return getReplyQty();
        }
        return commentQty;
    }

    public CommentALLBean getComments() {
        return comments;
    }

    public String getContent() {
        // For emoji records, content is appended to "emoji/origin/" and resolved by
        // UrlConfig.toAbsoluteUrl; content is not trimmed on this path.
        if ("emoji".equals(getDisplayType())) {
            return UrlConfig.toAbsoluteUrl("emoji/origin/" + content);
        } else {
            // A simple forward returns the referenced record's text, not its own, so reference
            // must be set whenever simpleForward is true. It reads the reference's field directly
            // rather than its getContent, so the reference's own emoji or forward rules are not
            // applied.
            if (isSimpleForward()) {
                if (!TextUtils.isEmpty(getReference().content))
                    return getReference().content.trim();
                else return getReference().content;
            } else {
                // Non-empty text is trimmed, so whitespace-only content becomes ""; null and ""
                // are returned unchanged.
                if (!TextUtils.isEmpty(content)) {
                    return content.trim();
                } else return content;
            }
        }
    }

    /**
     * Resolves the stored value through UrlConfig on each call; getCoverImgUrl returns this same
     * absolute form, so no getter exposes the raw field.
     */
    public String getCoverImgAbsUrl() {
        return UrlConfig.toAbsoluteUrl(coverImgUrl);
    }

    public String getCoverImgUrl() {
        return getCoverImgAbsUrl();
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCurrentTimestamp() {
        return currentTimestamp;
    }

    public String getDisplayType() {
        return displayType;
    }

    public int getForwardNumbers() {
        return forwardNumbers;
    }

    public EventTrackBean getEventTrackBean() {
        return eventTrackBean;
    }

    /**
     * Returns the count as a display string from CommonUtils.formatCount; getIntForwardQty gives
     * the raw int.
     */
    public String getForwardQty() {
        return CommonUtils.formatCount(forwardQty);
    }

    public List<CommentBean> getHotComments() {
        return hotComments;
    }

    public String getId() {
        return id;
    }

    /**
     * 返回用于Ideas显示的时间字符串
     */
    public String getIdeasTimeStr() {
        // Falls back to the cubee_aiball_time_just string when createTime is null or empty. It
        // falls back again when the UTC-to-local conversion with pattern "yyyy-MM-dd HH:mm"
        // returns null or empty. Otherwise the converted string goes to DateUtils.formatTimeAgo.
        if (TextUtils.isEmpty(createTime))
            return ResourceUtils.getString(R.string.cubee_aiball_time_just);
        String time = DateUtils.convertUtcToLocalDefault(createTime, "yyyy-MM-dd HH:mm");
        if (TextUtils.isEmpty(time)) return ResourceUtils.getString(R.string.cubee_aiball_time_just);
        return DateUtils.formatTimeAgo(time);
    }

    /**
     * Returns the field as stored; getIntactImgUrl gives the absolute form.
     */
    public String getImgUrl() {
        return imgUrl;
    }

    public int getIntForwardQty() {
        return forwardQty;
    }

    public String getIntactImgUrl() {
        return UrlConfig.toAbsoluteUrl(imgUrl);
    }

    public long getOwnerId() {
        return ownerId;
    }

    public PhotoJigsawBean getPhotoJigsaw() {
        return photoJigsaw;
    }

    public int getPlayStatus() {
        return playStatus;
    }

    public String getPublishId() {
        return publishId;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public List<TagBean> getRank() {
        return rank;
    }

    public int getReadNumbers() {
        return readNumbers;
    }

    public DynamicBean getReference() {
        return reference;
    }

    public List<RelatedAssetsBean> getRelatedAssets() {
        return relatedAssets;
    }

    public List<TargetBean> getRelatedId() {
        return relatedId;
    }

    public int getReplyQty() {
        return replyQty;
    }

    public String getResourceId() {
        return resourceId;
    }

    public List<TagBean> getRewardTags() {
        return rewardTags;
    }

    public List<SimTradeSnapshotsBean> getSimTradeSnapshots() {
        return simTradeSnapshots;
    }

    public int getSingleStartTime() {
        return singleStartTime;
    }

    public String getSingleTag() {
        return singleTag;
    }

    public String getSourceComment() {
        // Trimmed the same way as content: whitespace-only becomes "", while null and "" pass
        // through.
        if (!TextUtils.isEmpty(sourceComment)) {
            return sourceComment.trim();
        } else return sourceComment;
    }

    public Boolean getStarState() {
        // A null field reads as false.
        if (starState == null)
            return false;
        return starState;
    }

    public int getStars() {
        return stars;
    }

    public StockBean getStockBean() {
        return stockBean;
    }

    public VideoSignBean getStreamParams() {
        return streamParams;
    }

    public ViewPointBean getSubResource() {
        // Worked out from viewpoints: returns the first viewpoint, or null when the list is null
        // or empty.
        if (viewpoints != null && viewpoints.size() > 0)
            return viewpoints.get(0);
        return null;
    }

    public String getSummary() {
        return summary;
    }

    public String[] getSupportLanguages() {
        return supportLanguages;
    }

    public VoteBean getSurvey() {
        return survey;
    }

    public List<TagBean> getTags() {
        return tags;
    }

    public TargetBean getTarget() {
        return target;
    }

    public String getTimeAndAddress() {
        String address = "";
        // The IP region is added only when StockConfig.isProduction() is false and both the user
        // and its region are present. It is joined directly after the time string with no
        // separator: time T and region R give published_in + " " + T + R.
        if (!StockConfig.isProduction() && getUser() != null && !TextUtils.isEmpty(getUser().getIpRegion())) {
            address = getUser().getIpRegion();
        }
        return ResourceUtils.getString(R.string.published_in) + " " + getTimeStr() + address;
    }

    public String getTimeStr() {
        // Same fallback chain as getIdeasTimeStr, but it reads publishTime instead of createTime.
        if (TextUtils.isEmpty(publishTime))
            return ResourceUtils.getString(R.string.cubee_aiball_time_just);
        String time = DateUtils.convertUtcToLocalDefault(publishTime, "yyyy-MM-dd HH:mm");
        if (TextUtils.isEmpty(time)) return ResourceUtils.getString(R.string.cubee_aiball_time_just);
        return DateUtils.formatTimeAgo(time);
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public AuthorBean getUser() {
        return user;
    }

    public String getUserId() {
        return userId;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public int getViewQty() {
        return viewQty;
    }

    public List<ViewPointBean> getViewpoints() {
        return viewpoints;
    }

    public VoteBean getVote() {
        return vote;
    }

    public boolean isBottomLineShow() {
        return bottomLineShow;
    }

    public boolean isOffline() {
        return offline;
    }

    public boolean isPinned() {
        return pinned;
    }

    public boolean isShowComment() {
        return showComment;
    }

    public boolean isShowSingle() {
        return showSingle;
    }

    public boolean isSimpleForward() {
        return simpleForward;
    }

    public boolean isSource() {
        return isSource;
    }

    public boolean isTranslate() {
        return isTranslate;
    }

    public void setArticleCount(int articleCount) {
        this.articleCount = articleCount;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public void setBottomLineShow(boolean bottomLineShow) {
        this.bottomLineShow = bottomLineShow;
    }

    public void setCommentQty(int commentQty) {
        this.commentQty = commentQty;
    }

    public void setComments(CommentALLBean comments) {
        this.comments = comments;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCoverImgUrl(String coverImgUrl) {
        this.coverImgUrl = coverImgUrl;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCurrentTimestamp(String currentTimestamp) {
        this.currentTimestamp = currentTimestamp;
    }

    public void setDisplayType(String displayType) {
        this.displayType = displayType;
    }

    public void setEventTrackBean(EventTrackBean eventTrackBean) {
        this.eventTrackBean = eventTrackBean;
    }

    public void setForwardNumbers(int forwardNumbers) {
        this.forwardNumbers = forwardNumbers;
    }

    public void setForwardQty(int forwardQty) {
        this.forwardQty = forwardQty;
    }

    public void setHotComments(List<CommentBean> hotComments) {
        this.hotComments = hotComments;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }

    public void setPhotoJigsaw(PhotoJigsawBean photoJigsaw) {
        this.photoJigsaw = photoJigsaw;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public void setPlayStatus(int playStatus) {
        this.playStatus = playStatus;
    }

    public void setPublishId(String publishId) {
        this.publishId = publishId;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public void setRank(List<TagBean> rank) {
        this.rank = rank;
    }

    public void setReadNumbers(int readNumbers) {
        this.readNumbers = readNumbers;
    }

    public void setReference(DynamicBean reference) {
        this.reference = reference;
    }

    public void setRelatedAssets(List<RelatedAssetsBean> relatedAssets) {
        this.relatedAssets = relatedAssets;
    }

    public void setRelatedId(List<TargetBean> relatedId) {
        this.relatedId = relatedId;
    }

    public void setReplyQty(int replyQty) {
        this.replyQty = replyQty;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setRewardTags(List<TagBean> rewardTags) {
        this.rewardTags = rewardTags;
    }

    public void setShowComment(boolean showComment) {
        this.showComment = showComment;
    }

    public void setShowSingle(boolean showSingle) {
        this.showSingle = showSingle;
    }

    public void setSimTradeSnapshots(List<SimTradeSnapshotsBean> simTradeSnapshots) {
        this.simTradeSnapshots = simTradeSnapshots;
    }

    public void setSimpleForward(boolean simpleForward) {
        this.simpleForward = simpleForward;
    }

    public void setSingleStartTime(int singleStartTime) {
        this.singleStartTime = singleStartTime;
    }

    public void setSingleTag(String singleTag) {
        this.singleTag = singleTag;
    }

    public void setSource(boolean source) {
        isSource = source;
    }

    public void setSourceComment(String sourceComment) {
        this.sourceComment = sourceComment;
    }

    /**
     * May store null; getStarState still reports false in that case.
     */
    public void setStarState(Boolean starState) {
        this.starState = starState;
    }

    public void setStars(int stars) {
        this.stars = stars;
    }

    public void setStockBean(StockBean stockBean) {
        this.stockBean = stockBean;
    }

    public void setStreamParams(VideoSignBean streamParams) {
        this.streamParams = streamParams;
    }

    public void setSubResource(ViewPointBean subResource) {
        this.subResource = subResource;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setSupportLanguages(String[] supportLanguages) {
        this.supportLanguages = supportLanguages;
    }

    public void setSurvey(VoteBean survey) {
        this.survey = survey;
    }

    public void setTags(List<TagBean> tags) {
        this.tags = tags;
    }

    public void setTarget(TargetBean target) {
        this.target = target;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTranslate(boolean translate) {
        isTranslate = translate;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUser(AuthorBean user) {
        this.user = user;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public void setViewQty(int viewQty) {
        this.viewQty = viewQty;
    }

    public void setViewpoints(List<ViewPointBean> viewpoints) {
        this.viewpoints = viewpoints;
    }

    public void setVote(VoteBean vote) {
        this.vote = vote;
    }

    /**
     * Tracks which stretches of a video were played. Expected order: setVideoTotalTime first, then
     * setVideoStartTime and setVideoEndTime for each played stretch, then getScale. Each end call
     * records [videoStart, end] into segments, either widening an overlapping pair or adding a new
     * one.
     */
    public static class EventTrackBean extends BaseBean {
        /**
         * The reported start and end begin at -1 and the total at 0. Their getters divide by 1000
         * with integer truncation, so the -1 defaults read as 0 and 2500 reads as 2.
         */
        private int videoStartTime = -1, videoEndTime = -1, videoTotalTime = 0;
        /**
         * The current interval: setVideoStartTime sets videoStart and each setVideoEndTime call
         * sets videoEnd; recordVideoSegment reads both.
         */
        private int videoStart, videoEnd;
        /**
         * Each inner list is a [start, end] pair, and getScale and mergeSegments read only indexes
         * 0 and 1, so every entry needs both.
         */
        private ArrayList<ArrayList<Integer>> segments = new ArrayList<>();

        public double getScale() {
            // Merges first so overlapping parts are counted once; this rewrites segments in place
            // as a side effect.
            mergeSegments();
            double scale = 0;
            int sumDuration = 0;
            for (ArrayList<Integer> iterator : segments) {
                // Adds end minus start for each merged pair.
                sumDuration = sumDuration + iterator.get(1) - iterator.get(0);
            }
            // For example, segments [0,10], [5,20] and [30,40] with a total of 100 merge to [0,20]
            // and [30,40], giving a sum of 30 and a scale of 0.3. With a total of 0, a positive
            // sum gives infinity, which the next line clamps to 1, while a zero sum gives NaN,
            // which passes the clamp unchanged.
            scale = sumDuration * 1.0 / videoTotalTime;
            // Caps the result at 1 when the summed segments exceed the total, for example 120 over
            // 100.
            return scale > 1 ? 1 : scale;
        }

        /**
         * 合并重叠的区域
         */
        private void mergeSegments() {
            // An empty list is left unchanged.
            if (!segments.isEmpty()) {
                //按开始时间顺序排序 便于处理
                Collections.sort(segments, new Comparator<ArrayList<Integer>>() {
                    @Override
                    public int compare(ArrayList<Integer> o1, ArrayList<Integer> o2) {
                        // Sorts ascending by start; the sweep below depends on this order to find
                        // groups in a single pass.
                        return o1.get(0) - o2.get(0);
                    }
                });
                ArrayList<ArrayList<Integer>> mLists = new ArrayList<>();
                ArrayList<Integer> list = null;
                int start = 0, end = 0;
                for (int i = 0; i < segments.size(); i++) {
                    // A pair opens a new group only when it starts after the current group's end.
                    // A pair starting exactly at that end joins the group, so [0,20] and [20,25]
                    // become [0,25].
                    if (i == 0 || segments.get(i).get(0) > end) {
                        start = segments.get(i).get(0);
                        end = segments.get(i).get(1);
                        list = new ArrayList<>();
                        list.add(start);
                        list.add(end);
                        mLists.add(list);
                    } else {
                        // Widens the open group. Because pairs are sorted, in practice only the
                        // max of the ends changes it. The last added list is updated in place, so
                        // mLists sees the change.
                        start = Math.min(start, segments.get(i).get(0));
                        end = Math.max(end, segments.get(i).get(1));
                        if (list != null) {
                            list.set(0, start);
                            list.set(1, end);
                        }
                    }
                }
                // Replaces the contents rather than the list reference, so a list handed in
                // through setSegments or taken from getSegments ends up holding the merged pairs.
                segments.clear();
                segments.addAll(mLists);
            }
        }

        /**
         * 记录起始区域 重复区域不记录
         */
        private void recordVideoSegment() {
            // Widens only the first pair that overlaps [videoStart, videoEnd], with touching ends
            // counting as overlap, then stops. If the interval also spans later pairs, they stay
            // separate until mergeSegments runs in getScale. For example, with [0,10], recording
            // [8,15] gives [0,15], and then recording [30,40] appends a new pair.
            boolean flag = false;
            for (ArrayList<Integer> list : segments) {
                int start = list.get(0);
                int end = list.get(1);
                // Disjoint: the interval starts after this pair ends, or this pair starts after
                // the interval ends.
                if (videoStart > end || start > videoEnd) {
                    continue;
                }
                //复用之前长度的数据
                list.set(0, Math.min(start, videoStart));
                list.set(1, Math.max(end, videoEnd));
                MarsLogger.debug("变更区域:" + list.get(0) + " " + list.get(1));
                flag = true;
                break;
            }
            // Adds a pair only when nothing overlapped and the interval is not reversed, so an
            // interval whose start is above its end is dropped.
            if (!flag && videoStart <= videoEnd) {
                ArrayList<Integer> list = new ArrayList<>();
                list.add(videoStart);
                list.add(videoEnd);
                MarsLogger.debug("增加区域:" + list.get(0) + " " + list.get(1));
                segments.add(list);
            }
        }

        /**
         * Returns the field itself, so callers see and share the same list that getScale merges.
         */
        public ArrayList<ArrayList<Integer>> getSegments() {
            return segments;
        }

        public int getVideoEndTime() {
            return videoEndTime / 1000;
        }

        public int getVideoStartTime() {
            return videoStartTime / 1000;
        }

        public int getVideoTotalTime() {
            return videoTotalTime / 1000;
        }

        /**
         * Replaces the list that every tracking method works on; it must be non-null and hold
         * [start, end] pairs.
         */
        public void setSegments(ArrayList<ArrayList<Integer>> segments) {
            this.segments = segments;
        }

        public void setVideoEndTime(int videoEndTime) {
            // videoEndTime keeps the largest end ever reported, while videoEnd below takes the
            // latest value even when it is smaller.
            this.videoEndTime = Math.max(this.videoEndTime, videoEndTime);

            //区间
            videoEnd = videoEndTime;
            //相等 存在暂停
            if (videoEnd == videoStart) {
                // No segment is recorded and videoStart stays as it was.
                return;
            }

            //重播
            if (videoEnd <= videoStart) {
                MarsLogger.debug("发生重播");
                int end = videoEnd;
                videoEnd = videoTotalTime;
                recordVideoSegment();
                videoStart = 0;
                videoEnd = end;
            }
            //正常记录逻辑
            recordVideoSegment();

        }

        public void setVideoStartTime(int videoStartTime) {
            // Sets both the current interval start and the reported start. Unlike the end, the
            // reported start is overwritten rather than kept at a maximum.
            this.videoStart = videoStartTime;
            this.videoStartTime = videoStartTime;
        }

        /**
         * Needs to be set before an end can wrap, and before getScale, which divides by it.
         */
        public void setVideoTotalTime(int videoTotalTime) {
            this.videoTotalTime = videoTotalTime;
        }

        @Override
        public String toString() {
            return "EventTrackBean{" +
                    "videoTotalTime=" + videoTotalTime +
                    ", videoEndTime=" + videoEndTime +
                    ", segments=" + segments +
                    ", videoStartTime=" + videoStartTime +
                    ", videoStart=" + videoStart +
                    ", videoEnd=" + videoEnd +
                    '}';
        }
    }

    /**
     * Plain holder of a type, an id and a list of ImageUrlsBean; none of its getters work anything
     * out.
     */
    public static class PhotoJigsawBean extends BaseBean{

        private String type;
        private String id;
        private List<ImageUrlsBean> imageUrls;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public List<ImageUrlsBean> getImageUrls() {
            return imageUrls;
        }

        public void setImageUrls(List<ImageUrlsBean> imageUrls) {
            this.imageUrls = imageUrls;
        }

    }

    /**
     * Implements Serializable directly instead of extending BaseBean. getCommentQty and
     * getStarState follow the same rules as the outer class.
     */
    public static class TargetBean implements Serializable {

        private String type;
        private String id;
        private int stars;
        private int replyQty;
        private int commentQty;
        private String title;
        private int viewQty;
        private String publishTime;
        private Boolean starState;
        private List<TagsBean> tags;

        public int getCommentQty() {
            // Type "comment" returns replyQty: replyQty 2 with commentQty 7 gives 2.
            if (!TextUtils.isEmpty(getType()) && "comment".equals(getType())) {
                return getReplyQty();
            }
            return commentQty;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getStars() {
            return stars;
        }

        public void setStars(int stars) {
            this.stars = stars;
        }

        public int getReplyQty() {
            return replyQty;
        }

        /**
         * The parameter is named comments but sets replyQty, which getCommentQty returns for the
         * "comment" type.
         */
        public void setReplyQty(int comments) {
            this.replyQty = comments;
        }

        public void setCommentQty(int commentQty) {
            this.commentQty = commentQty;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getViewQty() {
            return viewQty;
        }

        public void setViewQty(int viewQty) {
            this.viewQty = viewQty;
        }

        public String getPublishTime() {
            return publishTime;
        }

        public void setPublishTime(String publishTime) {
            this.publishTime = publishTime;
        }

        public Boolean getStarState() {
            // A null field reads as false.
            if (starState == null)
                return false;
            return starState;
        }

        public void setStarState(Boolean starState) {
            this.starState = starState;
        }

        public List<TagsBean> getTags() {
            return tags;
        }

        public void setTags(List<TagsBean> tags) {
            this.tags = tags;
        }

        /**
         * Id and name pair stored in a TargetBean's tags list.
         */
        public static class TagsBean implements Serializable {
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
    }
}
