/*
 * Hosts a vertical RecyclerView feed of DynamicBean rows backed by a DynamicAdapter, plays at most
 * one inline video at a time, reports item exposure and opens a detail screen for each tapped row.
 * Every scroll frame calls playVisibleVideo and then trackExposure, and the page-attach layout
 * manager releases the player of each video row that leaves the screen. The current player
 * (videoView) and its adapter position (lastPosition, -1 when none) are shared state that
 * setCurrentVolcVideoView, pauseCurrentVideo, releaseVideo and the detach listener reset together.
 * The host fragment forwards onResume, onPause, onDestroy and visibility changes so playback and
 * exposure reporting follow the page, and feed events update the adapter's list in place before
 * notifying it.
 */
package com.example.myapplication.main.feeds.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import cn.torsavio.log.MarsLogger;
import cn.torsavio.volclib.VodManager;
import cn.torsavio.volclib.pager.PageAttachListener;
import cn.torsavio.volclib.pager.PageAttachLayoutManager;
import cn.torsavio.volclib.videoview.VOLCVideoView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calnotra.permit.bean.UserBean;
import com.calnotra.permit.util.UserSession;
import com.example.myapplication.base.listener.OnItemClickListener;
import com.example.myapplication.base.util.NetworkUtils;
import com.example.myapplication.base.util.ShareCollector;
import com.example.myapplication.base.util.SnackBarHelper;
import com.example.myapplication.base.util.DynamicVideoChecker;
import com.example.myapplication.bean.AuthorBean;
import com.example.myapplication.bean.CommentBean;
import com.example.myapplication.bean.CommentTargetBean;
import com.example.myapplication.bean.DynamicBean;
import com.example.myapplication.bean.ImageUrlsBean;
import com.example.myapplication.bean.RelatedAssetsBean;
import com.example.myapplication.bean.StockBean;
import com.example.myapplication.bean.UploadPictureBean;
import com.example.myapplication.bean.VideoSignBean;
import com.example.myapplication.bean.eventbus.VideoDeleteStateEvent;
import com.example.myapplication.main.api.StockRequest;
import com.example.myapplication.main.callback.ResultCallback;
import com.example.myapplication.main.author.AuthorNewsDetailActivity;
import com.example.myapplication.main.eventtrack.ExposureTracker;
import com.example.myapplication.main.feeds.adapter.DynamicAdapter;
import com.example.myapplication.main.feeds.event.FeedEvent;
import com.example.myapplication.main.market.activity.StockPostsDetailActivity;
import com.example.myapplication.main.me.activity.UserCommentDetailActivity;
import com.example.myapplication.main.post.bean.NamePair;
import com.example.myapplication.main.post.bean.PostDraft;
import com.example.myapplication.main.video.activity.ContinuousVideoListActivity;
import com.torbelor.westmoney.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The adapter reports row taps through setOnItemClickListener, which hands them on to onItemClick.
 */
public class DynamicListView extends LinearLayout implements OnItemClickListener {
    // 适配器build
    private DynamicAdapter adapter;
    // 自定义layoutManager
    private PageAttachLayoutManager layoutManager;
    // 当前播放的video view
    private VOLCVideoView videoView;

    private LayoutInflater inflater;

    private RecyclerView recyclerView;
    private DynamicListViewCallback callback;
    /**
     * Holds the exposures reported for visible rows; refreshEventTracking clears it and
     * stopEventTracking flushes it.
     */
    private ExposureTracker eventTracker = new ExposureTracker();
    /**
     * When false, trackExposure does nothing, so neither scrolling nor resuming reports any
     * exposure.
     */
    public boolean eventTracking = true;
    /**
     * Last scroll state seen by the scroll listener; it is passed to the tracker so exposures can
     * depend on whether the list is still moving.
     */
    private int scrollState = RecyclerView.SCROLL_STATE_IDLE;
    /**
     * Passed to the adapter as detail mode and to the continuous video screen when a video row is
     * opened.
     */
    private boolean kol = false;
    /**
     * Page source id, forwarded to the adapter and to the continuous video screen.
     */
    private String userId = "";
    private boolean personal;
    /**
     * Adapter position of the playing video, or -1 when none; playVisibleVideo compares it to skip
     * restarting the same row.
     */
    private int lastPosition = -1;
    private int pendingPosition = -1;
    private boolean pendingFlag = false;
    /**
     * Tag of the last list loaded through loadDynamicList, recorded even when that list is empty.
     */
    private String listTag;
    /**
     * Forwarded to the adapter as its show-comment flag.
     */
    private boolean blocked = false;
    /**
     * Forwarded to the adapter as its source topic.
     */
    private String currentTime;


    //region RecyclerView 基础设置（禁Item动画、滑动监听器）

    public DynamicListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The order matters: initRecyclerView creates recyclerView and adapter, which
     * disableChangeAnimation and bindScrollListener then use. The adapter is built while kol is
     * false and userId is empty, so setKol and setUserID push the real values later.
     */
    public DynamicListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = LayoutInflater.from(context);
        initRecyclerView();
        disableChangeAnimation();
        bindScrollListener();
    }

    /**
     * 获取当前的播放视图，判断位置是否在合理的大小内
     */
    private boolean isVideoVisible(VOLCVideoView videoView) {
        // getLocalVisibleRect fills the part of the player that is on screen, in the player's own
        // coordinates.
        Rect rect = new Rect();
        videoView.getLocalVisibleRect(rect);
        int videoHeight = videoView.getHeight();
        videoView.getVideoController();
        // A player that is unlaid out (height 0) or hidden never counts as visible.
        if (videoHeight == 0 || videoView.getVisibility() == View.GONE || videoView.getVisibility() == View.INVISIBLE) {
            return false;
        }
        boolean isVisible = false;
        // Top at 0 means only the bottom may be cut off, e.g. height 400 with bottom 250 passes
        // because 250 >= 200. A bottom equal to the height means only the top is cut off, e.g. top
        // 150 passes because 150 <= 200. If both edges are cut off the method returns false.
        if (rect.top == 0) {
            if (rect.bottom >= videoHeight * 0.5f) {
                isVisible = true;
            }
        } else if (rect.bottom == videoHeight) {
            if (rect.top <= videoHeight * 0.5f) {
                isVisible = true;
            }
        }

        return isVisible;
    }

    /**
     * Builds a comment bean for a comment row so the comment detail screen can open it; both the
     * id and the parent id take the dynamic's own id.
     */
    private CommentBean toCommentBean(DynamicBean bean) {
        CommentBean commentBean = new CommentBean();
        DynamicBean.TargetBean targetBean = bean.getTarget();
        CommentTargetBean commentTargetBean = new CommentTargetBean();
        commentTargetBean.setId(String.valueOf(targetBean.getId()));
        String type = "";
        String targetType = targetBean.getType();
        // Matches by prefix, so a target type such as "video_x" maps to "video"; a type with none
        // of the four prefixes leaves the type empty.
        if (targetType.startsWith("article")) {
            type = "article";
        } else if (targetType.startsWith("video")) {
            type = "video";
        } else if (targetType.startsWith("topic")) {
            type = "topic";
        } else if (targetType.startsWith("post")) {
            type = "post";
        }
        commentTargetBean.setTitle(targetBean.getTitle());
        commentTargetBean.setType(type);
        commentBean.setTarget(commentTargetBean);
        commentBean.setUser(bean.getUser());
        commentBean.setParentId(String.valueOf(bean.getId()));
        commentBean.setId(String.valueOf(bean.getId()));
        return commentBean;
    }

    /**
     * @param recyclerView 根据 position 的处理方式
     */
    private void playVisibleVideo(RecyclerView recyclerView) {

        // Scans the visible rows top to bottom and starts the first video row that is at least
        // half visible; the break after play() stops the scan, so only one video starts per call.
        if (recyclerView == null) {
            return;
        }

        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }

        if (getDynamicList() == null) {
            return;
        }

        int firstVisiblePos = layoutManager.findFirstVisibleItemPosition();
        int lastVisiblePos = layoutManager.findLastVisibleItemPosition();

        for (int position = firstVisiblePos; position <= lastVisiblePos; position++) {

            // findFirstVisibleItemPosition returns -1 on an empty list, so out-of-range positions
            // are skipped rather than indexed.
            if (position < 0 || position > getDynamicList().size() - 1) {
                continue;
            }

            View view = layoutManager.findViewByPosition(position);
            List<DynamicBean> list = getDynamicList();
            if (list == null) {
                return;
            }
            DynamicBean bean = list.get(position);
            VOLCVideoView videoView = null;
            ImageView flMute = null;
            TextView tvVideoTime = null;
            ImageView ivPlay = null;
            DynamicBean reference = null;

            if (bean != null) {
                reference = bean.getReference();
                if (view != null) {
                    videoView = view.findViewById(R.id.video_view);
                    flMute = view.findViewById(R.id.ivIsMute);
                    tvVideoTime = view.findViewById(R.id.tvVideoTime);
                    ivPlay = view.findViewById(R.id.ivPlay);
                }
            }
            // Only rows whose dynamic is a video and that have a player view in their layout are
            // considered.
            if (videoView != null && DynamicVideoChecker.isVideoDynamic(bean)) {

                // Refreshes the row's mute icon from the global VodManager flag before deciding on
                // playback.
                setMuteImageView(flMute);

                if (isVideoVisible(videoView)) {
                    // Returning here leaves the current video alone on every scroll frame while
                    // the same row stays on screen.
                    if (position == lastPosition && getCurrentVolcVideoView() != null) {
                        return;
                    }

                    // pauseCurrentVideo clears both videoView and lastPosition, so they are set
                    // again for the new row right after.
                    pauseCurrentVideo();

                    setCurrentVolcVideoView(videoView);

                    lastPosition = position;
                    // A player without a controller has no stream bound yet, so the stream and the
                    // play button listener are bound on first use.
                    if (getCurrentVolcVideoView().getVideoController() == null) {
                        MarsLogger.debug("getVideoController null init...  " + lastPosition);
                        DynamicAdapter.bindVideoStream(getCurrentVolcVideoView(), tvVideoTime, ivPlay, flMute, reference, bean);
                        if (getDynamicAdapter() != null) {
                            getDynamicAdapter().setPlayClickListener(lastPosition, getCurrentVolcVideoView(), ivPlay);
                        }
                    }
                    // If binding still left no controller, playback is abandoned and the shared
                    // state is reset so a later scroll can retry.
                    if (getCurrentVolcVideoView().getVideoController() == null) {
                        setCurrentVolcVideoView(null);
                        lastPosition = -1;
                        MarsLogger.debug("getVideoController null ...  " + lastPosition);
                        return;
                    }

                    // 获取视频stream
                    VideoSignBean streamBean = bean.getStreamParams();
                    // A forwarded item may carry no stream of its own, so the referenced
                    // original's stream parameters are used.
                    if (streamBean == null) {
                        if (reference != null) {
                            streamBean = reference.getStreamParams();
                        }
                    }
                    // A stream without a file id or psign cannot play; the player is released and
                    // nothing counts as current.
                    if (streamBean == null || streamBean.getFileId() == null || streamBean.getPsign() == null) {
                        videoView.release();
                        lastPosition = -1;
                        setCurrentVolcVideoView(null);
                        return;
                    }
                    // Every other player in the adapter is paused before this one is registered at
                    // its position.
                    if (getDynamicAdapter() != null) {
                        getDynamicAdapter().pauseAllVideos();
                        getDynamicAdapter().bindVideoView(position, getCurrentVolcVideoView());
                    }

                    // For "video" rows the play-time counters and segments are reset (or created)
                    // so each start is tracked from zero.
                    if ("video".equals(bean.getType())) {
                        if (bean.getEventTrackBean() != null) {
                            bean.getEventTrackBean().setVideoTotalTime(0);
                            bean.getEventTrackBean().setVideoStartTime(0);
                            bean.getEventTrackBean().setVideoEndTime(0);
                            bean.getEventTrackBean().getSegments().clear();
                            MarsLogger.debug("\u6e05\u7406\u4e0a\u4e00\u6b21EventTrack");
                        } else {
                            DynamicBean.EventTrackBean eventTrackBean = new DynamicBean.EventTrackBean();
                            bean.setEventTrackBean(eventTrackBean);
                            MarsLogger.debug("\u65b0\u5efaEventTrack");
                        }
                    }
                    getCurrentVolcVideoView().play();

                    break;
                } else {
                    // A video row below the half threshold pauses playback only when the current
                    // player is not itself at least half visible.
                    if (!isCurrentVideoVisible()) {
                        pauseCurrentVideo();
                    }
                }
            }
        }
    }


    private void initRecyclerView() {
        // Inflating with this as the root attaches layout_dynamic directly to this LinearLayout.
        View rootView = inflater.inflate(R.layout.layout_dynamic, this);
        recyclerView = rootView.findViewById(R.id.layout_dynamic_recycler);

        // The adapter starts with no data; loadDynamicList or setPostDynamicData fill it later.
        adapter = new DynamicAdapter(getContext(), null, kol, userId);
        // Stable ids let the RecyclerView keep row views, and their players, across
        // notifyDataSetChanged.
        adapter.setHasStableIds(true);
        adapter.setListView(this);

        layoutManager = new PageAttachLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        layoutManager.setListener(new PageAttachListener() {
            @Override
            public void onPageDetached(int position, View view) {
                // Releases the player of a video row leaving the screen; if it was the current one
                // the shared state is reset, so playVisibleVideo will not return early for that
                // position when the row comes back.
                if (view == null) {
                    return;
                }
                int viewType = adapter.getItemViewType(position);
                VOLCVideoView videoView = null;
                if (DynamicAdapter.TYPE_VIDEO == viewType) {
                    videoView = view.findViewById(R.id.video_view);
                }
                if (videoView != null) {
                    videoView.release();
                    if (position == lastPosition) {
                        setCurrentVolcVideoView(null); //竖滑释放完视频后，把当前播放重置为null
                        lastPosition = -1;
                    }
                    if (getDynamicAdapter() != null) {
                        getDynamicAdapter().releaseVideo(position);
                    }
                }
            }

            @Override
            public void onPageAttached(int position, View view) {
                if (view == null) {
                    return;
                }
                int viewType = adapter.getItemViewType(position);
                if (DynamicAdapter.TYPE_VIDEO == viewType) {
                    final VOLCVideoView videoView = view.findViewById(R.id.video_view);
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        recyclerView.setAdapter(adapter);
    }

    //endregion

    private void disableChangeAnimation() {
        // Turning off change animations keeps notifyItemChanged, as used for star updates, from
        // cross-fading the row.
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) recyclerView.getItemAnimator();

        if (itemAnimator != null) {
            itemAnimator.setSupportsChangeAnimations(false);
        }
    }

    /**
     * 绑定 RecyclerView 的滑动监听器
     */
    private void bindScrollListener() {

        adapter.setOnItemClickListener(this);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //一次上滑结束后进行事件追踪
                if (scrollState == RecyclerView.SCROLL_STATE_SETTLING && newState != RecyclerView.SCROLL_STATE_SETTLING) {
                    scrollState = newState;
                    trackExposure(recyclerView);
                } else {
                    scrollState = newState;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Each scroll frame re-checks which video should play and which rows are exposed.
                playVisibleVideo(recyclerView); //播放视频
                trackExposure(recyclerView);
            }
        });
    }


    /**
     * 判断当前视图是否在屏幕可见区域内 超过50%
     */
    private boolean isCurrentVideoVisible() {
        // Uses the same half-height rule as isVideoVisible but for the current player, and skips
        // the zero-height and visibility checks.
        if (getCurrentVolcVideoView() == null) {
            return false;
        }

        boolean isVisible = false;
        Rect rect = new Rect();
        getCurrentVolcVideoView().getLocalVisibleRect(rect);
        int videoHeight = getCurrentVolcVideoView().getHeight();
        if (rect.top == 0) {
            if (rect.bottom >= videoHeight * 0.5f) {
                isVisible = true;
            }
        } else if (rect.top <= videoHeight * 0.5f && rect.bottom == videoHeight) {
            isVisible = true;
        }
        return isVisible;
    }

    // 重置事件追踪
    private void refreshEventTracking() {
        // Clears the recorded exposures and then reports the rows on screen again, so returning to
        // the page counts them anew.
        if (eventTracker != null) {
            eventTracker.clearExposures();
            trackExposure(recyclerView);
        }
    }

    // 设置声音ImageView的可见性
    private void setMuteImageView(ImageView flMute) {
        // Expects a non-null view; the drawable is picked from VodManager's enabled flag.
        flMute.setImageResource(VodManager.getInstance().isEnabled() ? R.drawable.ic_video_mute : R.drawable.ic_video_voiced);
    }


    // region 静态类

    /**
     * DynamicListView 的回调
     */
    public interface DynamicListViewCallback {

    }
    // endregion


    // region 继承方法
    @Override
    public void setOnItemClickListener(RecyclerView.Adapter adapter, int position, Object data) {
        // The adapter supplies DynamicBean rows, so the cast matches its data.
        onItemClick(adapter, position, (DynamicBean) data);
    }
    // endregion

    // region 公开方法

    /**
     * item 插入
     */
    public void onItemsInserted(int positionStart, int itemCount) {
        // Resets translation state for every row from positionStart to the end of the list, not
        // just the inserted ones, then notifies the inserted range and reloads stock info for the
        // whole list. Any exception is caught and printed.
        try {

            for (int i = positionStart; i < adapter.getData().size(); i++) {

                DynamicBean bean = (DynamicBean) adapter.getData().get(i);
                if (bean == null || (bean.isSimpleForward() && bean.getReference() == null)) {
                    continue;
                }
                // For a simple forward the referenced original is what gets shown, so its flags
                // are reset and its source comment restored from its content.
                if (bean.isSimpleForward()) {
                    bean.getReference().setTranslate(false);
                    bean.getReference().setSource(false);
                    bean.getReference().setSourceComment(bean.getReference().getContent());
                } else {
                    bean.setTranslate(false);
                    bean.setSource(false);
                    bean.setSourceComment(bean.getContent());
                }
            }

            getDynamicAdapter().notifyItemRangeInserted(positionStart, itemCount);

            if (adapter != null && adapter.getData() != null && adapter.getData().size() != 0) {
                List<DynamicBean> items = adapter.getData();
                loadRelatedStocks(items);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onItemClick(RecyclerView.Adapter adapter, int position, DynamicBean data) {

        // SnackBarHelper.canClick throttles repeated taps; a rejected tap does nothing.
        if (!SnackBarHelper.canClick()) {
            return;
        }

        DynamicBean bean = data.getReference();

        // A simple forward opens its original: offline originals are ignored, articles and videos
        // open their screens, and any other type opens the posts detail. The context must be an
        // Activity for these launches.
        if (data.isSimpleForward() && bean != null) {
            if (bean.isOffline()) {
                return;
            }

            if (DynamicAdapter.TAG_ARTICLE.equals(bean.getType())) {
                AuthorNewsDetailActivity.start((Activity) getContext(), bean.getId(), personal);
            } else if (DynamicAdapter.TAG_VIDEO.equals(bean.getType())) {
                ContinuousVideoListActivity.Companion.launchFromDynamicDetail((Activity) getContext(), bean, false, kol, userId);
            } else {
                StockPostsDetailActivity.start((Activity) getContext(), bean.getId(), personal);
            }

        } else {
            // Otherwise the row's view type picks the screen; view types not listed here do
            // nothing.
            if (adapter.getItemViewType(position) == DynamicAdapter.TYPE_POSTS) {
                StockPostsDetailActivity.start((Activity) getContext(), data.getId(), personal);
            } else if (adapter.getItemViewType(position) == DynamicAdapter.TYPE_VIDEO) {
                // On a personal feed the logged-in user is stamped as author before the video list
                // opens.
                if (personal) {
                    data.setUser(getCurrentAuthor());
                }
                ContinuousVideoListActivity.Companion.launchFromDynamicDetail((Activity) getContext(), data, false, kol, userId);
            } else if (adapter.getItemViewType(position) == DynamicAdapter.TYPE_ARTICLE) {
                AuthorNewsDetailActivity.start((Activity) getContext(), data.getId(), personal);
            } else if (adapter.getItemViewType(position) == DynamicAdapter.TYPE_DRAFT) {
                ARouter.getInstance().build("/westmoneyapp/ACT_DRAFT").navigation();
            } else if (adapter.getItemViewType(position) == DynamicAdapter.TYPE_COMMENT) {
                UserCommentDetailActivity.start((Activity) getContext(), toCommentBean(data));
            }
        }

    }

    /**
     * 轮询 RecyclerView 的显示 Item, 事件追踪
     */
    public void trackExposure(RecyclerView recyclerView) {
        // Runs only while tracking is on and both list and tracker exist; tracker errors are
        // logged instead of being thrown to the scroll callback.
        if (eventTracking && recyclerView != null && getDynamicList() != null && eventTracker != null) {
            try {
                eventTracker.trackVisibleItems(recyclerView, scrollState, getDynamicList());
            } catch (Exception e) {
                MarsLogger.error(e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * 更改列表里的点赞状态
     */
    public void updateItemStar(DynamicBean bean) {
        List<DynamicBean> dynamicBeans = getDynamicList();
        if (adapter == null || bean == null || dynamicBeans == null || dynamicBeans.size() == 0) {
            return;
        }

        // Only the first row whose id matches takes the new star count and state, and only that
        // row is redrawn.
        for (int i = 0; i < dynamicBeans.size(); i++) {
            DynamicBean item = dynamicBeans.get(i);
            if (item != null && item.getId().equals(bean.getId())) {
                item.setStars(bean.getStars());
                item.setStarState(bean.getStarState());
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    public void onVideoDeleted(VideoDeleteStateEvent event) {
        List<DynamicBean> dynamicBeans = getDynamicList();
        if (adapter == null || event == null || dynamicBeans == null || dynamicBeans.size() == 0) {
            return;
        }
        // Removes the first video row whose id matches the event; the break ends the loop right
        // after the removal, before the for-each can advance over the changed list.
        for (DynamicBean bean : dynamicBeans) {
            if (DynamicAdapter.TAG_VIDEO.equals(bean.getType()) && bean.getId().equals(event.getVideoId())) {
                dynamicBeans.remove(bean);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    public void onDynamicDeleted(FeedEvent event) {
        List<DynamicBean> dynamicBeans = getDynamicList();
        if (adapter == null || event == null || dynamicBeans == null || dynamicBeans.size() == 0) {
            return;
        }
        // Same as onVideoDeleted, but matches article rows against the feed event id.
        for (DynamicBean bean : dynamicBeans) {
            if (DynamicAdapter.TAG_ARTICLE.equals(bean.getType()) && bean.getId().equals(event.getId())) {
                dynamicBeans.remove(bean);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    public void onPostTargetChanged(NamePair pair) {
        List<DynamicBean> dynamicBeans = getDynamicList();
        if (adapter == null || pair == null || dynamicBeans == null || dynamicBeans.size() == 0) {
            return;
        }
        // Comment items targeting the changed post get an empty title and pair.getSecond() as
        // type. The matching post row is removed after the loop, so every comment row is updated.
        DynamicBean removedPost = null;
        for (DynamicBean bean : dynamicBeans) {

            if (DynamicAdapter.TAG_COMMENT.equals(bean.getType())) {
                DynamicBean.TargetBean targetBean = bean.getTarget();
                if (targetBean != null && targetBean.getId().equals(pair.getFirst())) {
                    targetBean.setTitle("");
                    targetBean.setType(pair.getSecond());
                }
            }

            // Only the first post row with the matching id is remembered for removal.
            if (removedPost == null && DynamicAdapter.TAG_POST.equals(bean.getType()) && bean.getId().equals(pair.getFirst())) {
                removedPost = bean;
            }
        }
        if (removedPost != null) {
            dynamicBeans.remove(removedPost);
            adapter.notifyDataSetChanged();
        }
    }

    public void onPostEdited(PostDraft draft) {
        List<DynamicBean> dynamicBeans = getDynamicList();
        if (adapter == null || draft == null || dynamicBeans == null || dynamicBeans.size() == 0) {
            return;
        }
        // The row whose id equals the draft's summary takes the draft's title as content and
        // source comment and the draft's content as publish time; only that row is redrawn.
        for (int i = 0; i < dynamicBeans.size(); i++) {

            DynamicBean bean = dynamicBeans.get(i);
            if (bean != null && bean.getId().equals(draft.getSummary())) {

                bean.setContent(draft.getTitle());
                bean.setSourceComment(draft.getTitle());
                bean.setPublishTime(draft.getContent());

                List<UploadPictureBean> pictures = draft.getPictures();

                DynamicBean.PhotoJigsawBean photoJigsawBean = new DynamicBean.PhotoJigsawBean();

                // The picture grid is replaced only when the draft has pictures; otherwise the row
                // keeps its old grid and the new bean is dropped.
                if (pictures != null && pictures.size() != 0) {

                    List<ImageUrlsBean> imageUrlsBeans = new ArrayList<>();
                    for (UploadPictureBean p : pictures) {
                        ImageUrlsBean urlsBean = new ImageUrlsBean();
                        urlsBean.setOriginalUrl(p.getOriginalUrl());
                        urlsBean.setThumbnailUrl(p.getThumbnailUrl());

                        ImageUrlsBean.OriginMetaBean originMetaBean = new ImageUrlsBean.OriginMetaBean();
                        originMetaBean.setHeight(p.getOriginalHeight());
                        originMetaBean.setWidth(p.getOriginalWidth());
                        urlsBean.setOriginMeta(originMetaBean);

                        ImageUrlsBean.ThumbnailMetaBean thumbnailMetaBean = new ImageUrlsBean.ThumbnailMetaBean();
                        thumbnailMetaBean.setHeight(p.getThumbnailHeight());
                        thumbnailMetaBean.setWidth(p.getThumbnailWidth());
                        urlsBean.setThumbnailMeta(thumbnailMetaBean);

                        imageUrlsBeans.add(urlsBean);
                    }

                    photoJigsawBean.setImageUrls(imageUrlsBeans);

                    bean.setPhotoJigsaw(photoJigsawBean);
                }


                // Tags are replaced only when the draft has them, so null leaves the old tags.
                if (draft.getTags() != null) {
                    bean.setTags(draft.getTags());
                }

                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    public void loadRelatedStocks(List<DynamicBean> list) {
        List<String> codeList = new ArrayList<>();
        // For each row, or its original for a simple forward, takes the first related asset typed
        // stock or symbol, case-insensitive. For assets [fund, stock "A", symbol "B"] only "A" is
        // queried; an empty id still ends that row's search.
        for (int i = 0; i < list.size(); i++) {
            DynamicBean data = list.get(i);
            if (data != null) {
                if (data.isSimpleForward()) {
                    data = data.getReference();
                }
                if (data == null) {
                    continue;
                }

                List<RelatedAssetsBean> relatedAssets = data.getRelatedAssets();
                if (relatedAssets != null && relatedAssets.size() > 0) {
                    for (int n = 0; n < relatedAssets.size(); n++) {
                        String type = relatedAssets.get(n).getType().toLowerCase();
                        if (type.equals("stock") || type.equals("symbol")) {   // 只取股票
                            if (!TextUtils.isEmpty(relatedAssets.get(n).getId())) {
                                codeList.add(relatedAssets.get(n).getId());
                            }
                            break;
                        }
                    }
                }
            }
        }
        // No request is made when no row names a stock.
        if (codeList.size() == 0) {
            return;
        }

        StockRequest.getInstance().queryStockInfo(getContext(), codeList, new ResultCallback<List<StockBean>>() {
            @Override
            public void onSuccess(List<StockBean> data) {
                super.onSuccess(data);
                if (data != null && data.size() > 0) {
                    // The returned stocks are keyed by getStockCode and given to the adapter; an
                    // empty reply or a failure leaves the adapter's stock map unchanged.
                    Map map = NetworkUtils.toMap(data, "getStockCode", StockBean.class);
                    adapter.setStockMap(map);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                super.onFailed(code, message);
            }
        });
    }

    /**
     * 加载动态数据
     */
    public void loadDynamicList(List<DynamicBean> data, String tag) {
        // Any playing video is paused and the tag recorded even when the new list is empty, in
        // which case the existing rows stay.
        pauseCurrentVideo();
        listTag = tag;
        if (adapter == null || data == null || data.size() == 0) {
            return;
        }
        adapter.setItems(data, tag);

        loadRelatedStocks(data);
    }

    //endregion

    //region Fragment 生命周期方法

    /**
     * 供Fragment调用，Fragment的onResume时触发
     */
    public void onResume() {
        updatePlayback(true);
    }

    /**
     * 用于统一控制视频播放和事件追踪， Fragment 可见性变化时调用
     */
    public void updatePlayback(boolean visible) {
        // 统一控制视频播放
        if (getCurrentVolcVideoView() != null) {
            // While visible, the current player resumes only if at least half of it shows,
            // otherwise it is paused and cleared; while hidden it is paused but kept, so it can
            // resume later.
            if (visible && isCurrentVideoVisible()) {
                getCurrentVolcVideoView().resume();
            } else if (visible) {
                pauseCurrentVideo();//暂停当前播放
            } else {
                getCurrentVolcVideoView().pause();
            }
        }
        // 托管事件追踪
        if (visible) {
            refreshEventTracking();
        }
    }

    /**
     * 供Fragment调用，Fragment的onPause时触发
     */
    public void onPause() {

        // The player is paused but kept as current, so onResume can resume the same video;
        // exposures are flushed.
        if (getCurrentVolcVideoView() != null) {
            getCurrentVolcVideoView().pause();
        }
        stopEventTracking();
    }

    public void stopEventTracking() {
        if (eventTracker != null) {
            eventTracker.flushExposures();
        }
    }

    // 暂停当前视频
    public void pauseCurrentVideo() {
        // Both paths end with no current player; lastPosition is reset here as well when it was
        // set.
        if (lastPosition == -1) {
            if (getCurrentVolcVideoView() != null) {
                getCurrentVolcVideoView().pause();
                setCurrentVolcVideoView(null);
            }
            return;
        }
        lastPosition = -1;
        if (getCurrentVolcVideoView() != null) {
            getCurrentVolcVideoView().pause();
            setCurrentVolcVideoView(null);
        }
    }

    //释放视频
    public void releaseVideo() {
        // Like pauseCurrentVideo, but also releases the player.
        if (lastPosition == -1) {
            if (getCurrentVolcVideoView() != null) {
                getCurrentVolcVideoView().pause();
                getCurrentVolcVideoView().release();
                setCurrentVolcVideoView(null);
            }
            return;
        }
        lastPosition = -1;
        if (getCurrentVolcVideoView() != null) {
            getCurrentVolcVideoView().pause();
            getCurrentVolcVideoView().release();
            setCurrentVolcVideoView(null);
        }
    }

    /**
     * 供Fragment调用，Fragment的onDestroy时触发
     */
    public void onDestroy() {
        // Releases every player the adapter holds and cancels the share timer callback.
        if (getDynamicAdapter() != null) {
            getDynamicAdapter().releaseAllVideos();
        }
        // 托管分享计时器回调
        ShareCollector.getInstance(getContext()).cancelTimer();
    }

    /**
     * Fragment可见性变化时调用，用以托管事件追踪
     */
    public void switchEventTracking(boolean hidden) {
        // Hiding flushes exposures; showing clears them and reports the rows on screen again.
        if (hidden) {
            stopEventTracking();
        } else {
            refreshEventTracking();
        }
    }

    public void onPageHidden() {
    }
    //endregion

    //region Getter

    public AuthorBean getCurrentAuthor() {
        // Returns null when no user is logged in; identities are set only when the user has an
        // identity list.
        AuthorBean authorBean = null;
        UserBean user = UserSession.getUser();
        if (user != null) {
            authorBean = new AuthorBean();
            authorBean.setAccountId(user.getAccountNo());
            authorBean.setPortrait(user.getAvatar());
            authorBean.setUserId(user.getUserId());
            authorBean.setNickName(user.getNickName());
            authorBean.setCurBadgeWear(user.getCurBadgeWear());

            List<String> identities = new ArrayList<>();
            List<UserBean.IdentitiesBean> userIdentities = user.getIdentities();
            if (userIdentities != null) {
                for (UserBean.IdentitiesBean identwordBean : userIdentities) {
                    identities.add(identwordBean.getIdentityCode());
                }
                authorBean.setIdentities(identities);
            }
        }
        return authorBean;
    }

    public VOLCVideoView getCurrentVolcVideoView() {
        return videoView;
    }

    public DynamicAdapter getDynamicAdapter() {
        return adapter;
    }

    public List<DynamicBean> getDynamicList() {
        // Returns null when there is no adapter; callers check for this before iterating.
        return adapter == null ? null : adapter.getData();
    }

    public DynamicListViewCallback getDynamicListViewCallBack() {
        return callback;
    }

    public RecyclerView getDynamicRecyclerView() {
        return recyclerView;
    }

    public int getLastPosition() {
        return lastPosition;
    }

    //endregion

    //region Setter

    public void clearDynamicList() {
        // Players are released before the rows are cleared, then the adapter's data is set to
        // null.
        if (getDynamicAdapter() != null) {
            getDynamicAdapter().releaseAllVideos(); //释放Adapter里面的视频，释放当前是播放并停止播放
        }
        if (getDynamicAdapter() != null && getDynamicList() != null) {
            getDynamicList().clear();
            getDynamicAdapter().notifyDataSetChanged();
            getDynamicAdapter().setData((List<DynamicBean>) null);
        }
    }

    public void refreshList() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    //滑到头部
    public void scrollToTop() {
        recyclerView.scrollToPosition(0);
    }

    /**
     * Lets callers start autoplay without a scroll, for example after new data is shown.
     */
    public void checkVisibleVideos() {
        if (recyclerView != null) {
            playVisibleVideo(recyclerView);
        }
    }

    public void setBlock(boolean isBlock) {
        this.blocked = isBlock;
        if (adapter != null) {
            adapter.setShowComment(blocked);
        }
    }

    public void setCurrentTime(String time) {
        this.currentTime = time;
        if (adapter != null) {
            adapter.setSourceTopic(currentTime);
        }
    }

    public void setCurrentVolcVideoView(VOLCVideoView currentVolcVideoView) {
        // Clearing the current player pauses it, but switching to another player does not pause
        // the old one, so playVisibleVideo pauses first.
        if (currentVolcVideoView == null && getCurrentVolcVideoView() != null) {
            getCurrentVolcVideoView().pause(); //暂停当前的视频
        }
        videoView = currentVolcVideoView;
    }

    public void setDynamicData(List<DynamicBean> data) {
        // Loads with an empty tag, which also pauses playback and loads stock info.
        loadDynamicList(data, "");
    }

    public void setDynamicListViewCallBack(DynamicListViewCallback callBack) {
        this.callback = callBack;
    }

    public void setEventTracking(boolean eventTracking) {
        this.eventTracking = eventTracking;
    }

    /**
     * kol also drives the adapter's detail mode.
     */
    public void setKol(boolean kol) {
        this.kol = kol;
        if (adapter != null) {
            this.adapter.setDetailMode(kol);
        }
    }

    public void setLastPosition(int lastPosition) {
        // Callers that set this should keep it in step with the current player, since
        // playVisibleVideo and the detach listener compare against it.
        this.lastPosition = lastPosition;
    }

    public void setNotifyItemChangedData(int pos) {
        // Ignored when the list is empty; otherwise pos is passed to the adapter unchecked.
        if (adapter == null || adapter.getData() == null || adapter.getData().size() == 0) {
            return;
        }
        adapter.notifyItemChanged(pos);
    }

    /**
     * The personal flag also controls the adapter's translate option and how onItemClick opens
     * videos and articles.
     */
    public void setPersonalDynamic(boolean personal) {
        this.personal = personal;
        if (adapter != null) {
            adapter.setShowTranslate(personal);
        }
    }

    /**
     * Unlike loadDynamicList, this neither pauses playback, records a tag nor loads stock info.
     */
    public void setPostDynamicData(List<DynamicBean> data) {
        if (adapter == null || data == null || data.size() == 0) {
            return;
        }
        adapter.setItems(data);
    }

    public void setUserID(String pageSourceID) {
        // The page source id is stored here for clicks and also forwarded to the adapter.
        this.userId = pageSourceID;
        if (adapter != null) {
            adapter.setPageSource(pageSourceID);
        }
    }
    //endregion

}
