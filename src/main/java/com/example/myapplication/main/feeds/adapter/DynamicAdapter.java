/*
 * Feeds a RecyclerView with DynamicBean items of several kinds (articles, videos, posts and their
 * forwards, comments, topics, stocks, drafts and creators). getItemViewType turns each bean's type
 * string into a view type, and the matching holder is then created and bound; each holder receives
 * this adapter back. Holders call into the adapter for actions: deleting items through network
 * requests, translating text, toggling mute and playing video. Video views handed in by holders
 * are tracked per adapter position through weak references, so they can be paused or released
 * together, and the DynamicListView given through setListView is told which video is current. Mute
 * state lives globally in VodManager and changes are announced over EventBus.
 */
package com.example.myapplication.main.feeds.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.torsavio.log.MarsLogger;
import cn.torsavio.volclib.VodManager;
import cn.torsavio.volclib.videoview.VOLCVideoView;

import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.commonlib.util.CustomToastUtils;
import com.calnotra.commonlib.util.Logger;
import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.bean.CommentTranslateBean;
import com.example.myapplication.bean.DynamicBean;
import com.example.myapplication.bean.DynamicBean.TargetBean;
import com.example.myapplication.bean.StockBean;
import com.example.myapplication.bean.VideoSignBean;
import com.example.myapplication.bean.eventbus.EventMuteBean;
import com.example.myapplication.main.api.MainApi;
import com.example.myapplication.main.api.PostRequest;
import com.example.myapplication.main.feeds.dynamic.CreatorViewHolder;
import com.example.myapplication.main.feeds.dynamic.DraftsViewHolder;
import com.example.myapplication.main.feeds.dynamic.DynamicArticleHolder;
import com.example.myapplication.main.feeds.dynamic.DynamicViewHolder;
import com.example.myapplication.main.feeds.dynamic.DynamicPostsHolder;
import com.example.myapplication.main.feeds.dynamic.DynamicVideoHolder;
import com.example.myapplication.main.feeds.dynamic.HotDiscussionViewHolder;
import com.example.myapplication.main.feeds.dynamic.TrendingStocksViewHolder;
import com.example.myapplication.main.feeds.view.DynamicListView;
import com.example.myapplication.main.video.SignVideoPlayer;
import com.lzy.okgo.model.HttpParams;
import com.torbelor.westmoney.R;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DynamicAdapter extends BaseRecyclerAdapter<DynamicBean> {
    /**
     * View type ids returned by getItemViewType. Each must stay distinct and be handled the same
     * way in onCreateItemViewHolder and onBindItemViewHolder. They are not final, so reassigning
     * one changes the mapping for every adapter instance.
     */
    public static int TYPE_ARTICLE = 1;
    public static int TYPE_VIDEO = 2;
    public static int TYPE_POSTS = 3;
    public static int TYPE_COMMENT = 4;
    public static int TYPE_TOPIC = 5;
    public static int TYPE_DRAFT = 100;
    public static int TYPE_STOCK = 6;
    public static int TYPE_FORWARD_POSTS = 7;
    public static int TYPE_FORWARD_OTHER = 8;
    public static int TYPE_FORWARD_VIDEO = 9;
    public static int TYPE_CREATOR = 10;

    /**
     * Compared against DynamicBean.getType() in getItemViewType and the delete methods; a type
     * string that matches none of the checked tags is shown as an article.
     */
    public static String TAG_ARTICLE = "article";
    public static String TAG_TOPIC = "topic";
    public static String TAG_VIDEO = "video";
    public static String TAG_POST = "post";
    public static String TAG_FORWARD = "forward";
    public static String TAG_COMMENT = "comment";
    public static String TAG_DRAFT = "draft";
    public static String TAG_STOCK = "stock";
    public static String TAG_CREATOR= "creator";

    /**
     * Only stored and returned through getters; the adapter's own code never reads these flags.
     */
    private boolean showTranslate = false;
    private boolean showComment = false;
    /**
     * Replaced wholesale, not copied, by setStockMap.
     */
    private Map<String, StockBean> stockMap = new HashMap<>();
    private OnDeleteListener deleteListener;

    private boolean detailMode = false;

    private String pageTag;

    private String sourceTopic;

    /**
     * Keyed by adapter position and holding at most one video view per position. Weak references
     * let a view be collected while its entry remains, so every read checks get() for null.
     */
    private ArrayMap<Integer, WeakReference<VOLCVideoView>> videoViews = new ArrayMap<>();

    private String pageSource;


    /**
     * isDetail and pageSrc are only stored and exposed through isDetailMode and getPageSource.
     */
    public DynamicAdapter(Context context, List<DynamicBean> data, boolean isDetail, String pageSrc) {
        super(context, data);
        detailMode = isDetail;
        pageSource = pageSrc;
    }

    /**
     * Chooses the stream parameters for a video row. A referenced bean's parameters win, so a
     * forwarded video plays the original, and the row's own parameters are the fallback. The
     * chosen parameters object is stamped in place with the id and cover of whichever bean
     * supplied it. If neither bean has parameters, only debug logs run and nothing is bound.
     * beanData is always passed as the bound item, and a null beanData returns at once even when a
     * reference exists.
     */
    public static void bindVideoStream(VOLCVideoView videoView, TextView tvCover, ImageView ivCover, ImageView ivSound,
                                       DynamicBean referenceBean, DynamicBean beanData) {
        if (beanData == null) {
            return;
        }
        VideoSignBean streamParams = null;
        if (referenceBean != null) {
            streamParams = referenceBean.getStreamParams();
            if (streamParams != null) {
                streamParams.setVideoId(referenceBean.getId());
                streamParams.setCoverUrl(referenceBean.getCoverImgUrl());
            } else {
                MarsLogger.debug("错误的video数据 reference:" + referenceBean);
            }
        }
        // Reached when referenceBean is null or had no parameters.
        if (streamParams == null) {
            streamParams = beanData.getStreamParams();
            if (streamParams != null) {
                streamParams.setVideoId(beanData.getId());
                streamParams.setCoverUrl(beanData.getCoverImgUrl());
            } else {
                MarsLogger.debug("错误的video数据 bean:" + beanData);
            }
        }
        if (streamParams != null) {
            SignVideoPlayer.Binder.bindVideo(videoView, tvCover, ivCover, ivSound, streamParams,
                    false, null, beanData);
        }

    }

    /**
     * On success, the translated text replaces the content of the reference for a simple forward,
     * otherwise of the bean itself, and that row is redrawn. The row is found again from the item
     * captured when the request started; if that item is gone, nothing changes. Failure only runs
     * the base callback.
     */
    private void postTranslateComment(String text, int position) {
        final DynamicBean target = data.get(position);
        MainApi.getInstance().translateComment(context, text, new ApiCallback<CommentTranslateBean>() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
            }

            @Override
            public void onSuccess(CommentTranslateBean data) {
                super.onSuccess(data);
                if (data != null) {
                    // The lookup relies on DynamicBean.equals to find the captured item in the
                    // current list.
                    int index = DynamicAdapter.this.data.indexOf(target);
                    if (index < 0) return;
                    DynamicBean bean = DynamicAdapter.this.data.get(index);
                    // Content is overwritten here, while setItems has already kept the earlier
                    // text in sourceComment of the same object.
                    if (bean.isSimpleForward()) {
                        bean.getReference().setContent(data.getTargetText());
                        bean.getReference().setTranslate(true);
                    } else {
                        bean.setContent(data.getTargetText());
                        bean.setTranslate(true);
                    }
                    notifyItemChanged(index);
                    Logger.debug("postTranslateComment  position: " + index);
                }
            }
        });
    }

    /**
     * Several view types share a holder: 2 and 9 use DynamicVideoHolder, and 3 and 7 use
     * DynamicPostsHolder. Any type not listed, including 1 and 8, gets DynamicArticleHolder. This
     * mapping must match the casts in onBindItemViewHolder, or binding throws ClassCastException.
     */
    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        if (viewType == TYPE_VIDEO || viewType == TYPE_FORWARD_VIDEO) {
            itemView = inflater.inflate(R.layout.item_author_video, parent, false);
            return new DynamicVideoHolder(itemView, context, this);
        } else if (viewType == TYPE_POSTS || viewType == TYPE_FORWARD_POSTS) {
            itemView = inflater.inflate(R.layout.item_dynamic_posts, parent, false);
            return new DynamicPostsHolder(itemView, context, this);
        } else if (viewType == TYPE_COMMENT) {
            itemView = inflater.inflate(R.layout.item_dynamic_comment, parent, false);
            return new DynamicViewHolder(itemView, context, this);
        } else if (viewType == TYPE_TOPIC) {
            itemView = inflater.inflate(R.layout.item_home_discussion_view, parent, false);
            return new HotDiscussionViewHolder(itemView, context,this);
        } else if (viewType == TYPE_STOCK) {
            itemView = inflater.inflate(R.layout.item_dynamic_home_stock, parent, false);
            return new TrendingStocksViewHolder(itemView, context, this);
        } else if (viewType == TYPE_DRAFT) {
            itemView = inflater.inflate(R.layout.item_dynamic_draft, parent, false);
            return new DraftsViewHolder(itemView, context, this);
        } else if (viewType == TYPE_CREATOR){
            itemView = inflater.inflate(R.layout.item_dynamic_home_creator, parent, false);
            return new CreatorViewHolder(itemView, context, this);
        }else {
            itemView = inflater.inflate(R.layout.item_dynamic_article, parent, false);
            return new DynamicArticleHolder(itemView, context, this);
        }

    }

    /**
     * Deletes the video at position on the server. Before the request is sent, each video-type row
     * whose target id equals the deleted item's id gets its target title emptied and its target
     * type set to the deleted item's type. These edits happen whatever the request outcome. A null
     * item at position returns without a request, and an index outside the list throws from
     * data.get.
     */
    public void deleteVideo(final int position) {
        final DynamicBean target = data.get(position);
        if (target == null) return;
        for (DynamicBean b : data) {
            if (TAG_VIDEO.equals(b.getType())) {
                TargetBean tb = b.getTarget();
                if (tb != null && tb.getId().equals(target.getId())) {
                    tb.setTitle("");
                    tb.setType(target.getType());

                }
            }
        }
        // Each overridden branch dismisses the CommonUtils dialog, so failure, error and success
        // all end with it closed.
        PostRequest.getInstance().deleteVideo(context, target.getId(), new ApiCallback<String>() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                CommonUtils.dismissDialog();
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                CommonUtils.dismissDialog();
            }

            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                // The listener runs before removal, so it sees the list still holding target at
                // position. The cast requires the backing list to be an ArrayList.
                if (deleteListener != null) {
                    deleteListener.onDelete(target, position, (ArrayList<DynamicBean>) DynamicAdapter.this.data);
                }
                // If the list view last played this row, its player is released before the row
                // disappears.
                if (listView != null && listView.get() != null && listView.get().getLastPosition() == position) {
                    listView.get().releaseVideo();
                    MarsLogger.error("删除视频 " + position);

                }
                // Removes by the index captured when deleteVideo was called.
                DynamicAdapter.this.data.remove(position);
                notifyItemRemoved(position);
                // Every remaining row is rebound, so holders, which take their position in bind,
                // pick up the indexes shifted by the removal.
                notifyItemRangeChanged(0, DynamicAdapter.this.data.size());
                CommonUtils.dismissDialog();
            }
        });


    }

    /**
     * Registers the video view shown at position. If the same view is already registered, the
     * method returns at once. A different live view at that position is released before being
     * replaced: for example, when a recycled holder at position 4 brings a new view, the old
     * player at 4 is released and the new one is stored.
     */
    public void bindVideoView(int position, VOLCVideoView view) {
        if (videoViews != null) {
            if (videoViews.get(position) != null) {
                if (videoViews.get(position).get() == view) {
                    return;
                } else {
                    if (videoViews.get(position).get() != null) {
                        videoViews.get(position).get().release();
                    }
                    videoViews.remove(position);
                }
            }
            videoViews.put(position, new WeakReference<>(view));
        }
    }

    /**
     * A click toggles playback. A playing video pauses every tracked video, and the list view
     * drops its current video and sets its last position to -1. A paused video is registered at
     * position, all tracked videos are paused, then this one plays and becomes the list view's
     * current video at position. If the video is neither playing nor paused, or has no controller,
     * nothing happens.
     */
    public void setPlayClickListener(int position, VOLCVideoView volcVideoView, View viewPlay) {
        viewPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (volcVideoView != null && volcVideoView.getVideoController() != null) {
                    if (volcVideoView.getVideoController().isPlaying()) {
                        pauseAllVideos();
                        listView.get().setCurrentVolcVideoView( null);
                        listView.get().setLastPosition(-1);
                    } else if (volcVideoView.getVideoController().isPaused()) {
                        // Registering first lets pauseAllVideos and the later release methods
                        // reach this view too.
                        bindVideoView(position, volcVideoView);
                        pauseAllVideos();
                        volcVideoView.play();
                        if (listView != null && listView.get() != null){
                            listView.get().setCurrentVolcVideoView(volcVideoView);
                            listView.get().setLastPosition(position);
                        }
                    }
                }
            }
        });
    }

    /**
     * Null or empty text sends no request, because TextUtils.isEmpty covers both.
     */
    public void translateComment(int position, String comment) {
        if (!TextUtils.isEmpty(comment)) {
            postTranslateComment(comment, position);
        }
    }

    /**
     * Deletes a post at position on the server through deletePost. Before sending, comment-type
     * rows whose target id equals the deleted id get an emptied target title and the deleted
     * item's type. Success follows the same listener, remove and rebind steps as deleteVideo.
     */
    public void deleteForward(final int position, final boolean updatePos) {
        final DynamicBean target = data.get(position);
        if (target == null) return;
        for (DynamicBean b : data) {
            if (TAG_COMMENT.equals(b.getType())) {
                TargetBean tb = b.getTarget();
                if (tb != null && tb.getId().equals(target.getId())) {
                    tb.setTitle("");
                    tb.setType(target.getType());

                }
            }
        }
        PostRequest.getInstance().deletePost(context, target.getId(), new ApiCallback<String>() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                CommonUtils.dismissDialog();
            }

            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                if (deleteListener != null) {
                    deleteListener.onDelete(target, position, (ArrayList<DynamicBean>) DynamicAdapter.this.data);
                }
                DynamicAdapter.this.data.remove(position);
                notifyItemRemoved(position);
                notifyItemRangeChanged(0, DynamicAdapter.this.data.size());

                // With updatePos, the first remaining row whose id equals the deleted item's
                // reference id loses one from its forward count, clamped at zero: 3 becomes 2, and
                // 0 stays 0. The search runs on the list after removal, so the index found is the
                // right one to redraw.
                if (updatePos) {
                    int updateTimes = -1;
                    DynamicBean reference = target.getReference();
                    if (reference != null) {
                        for (int i = 0; i < DynamicAdapter.this.data.size(); i++) {
                            DynamicBean bean = DynamicAdapter.this.data.get(i);
                            if (bean.getId() != null && bean.getId().equals(target.getReference().getId())) {
                                updateTimes = i;
                                int forwardQty = bean.getIntForwardQty();
                                --forwardQty;
                                if (forwardQty < 0) {
                                    forwardQty = 0;
                                }
                                bean.setForwardQty(forwardQty);
                                break;
                            }
                        }
                    }
                    // A value of -1 means no row matched the reference, so nothing extra is
                    // redrawn.
                    if (updateTimes >= 0) {
                        notifyItemChanged(updateTimes);
                    }
                }
                CommonUtils.dismissDialog();
            }
        });
    }

    /**
     * VodManager's enabled flag is treated as muted: true shows the mute icon here, and
     * setMuteClickListener passes the same flag to setMute.
     */
    public void updateMuteIcon(ImageView imageView) {
        imageView.setImageResource(VodManager.getInstance().isEnabled() ? R.drawable.ic_video_mute : R.drawable.ic_video_voiced);
    }

    /**
     * Each branch must cast to the holder class that onCreateItemViewHolder built for viewType.
     * Topic rows receive only the bean's rank, and the default branch calls bindData rather than
     * bind.
     */
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position, final int viewType) {
        DynamicBean beanData = data.get(position);
        if (viewType == TYPE_VIDEO || viewType == TYPE_FORWARD_VIDEO)
            ((DynamicVideoHolder) holder).bind(beanData, position);
        else if (viewType == TYPE_POSTS || viewType == TYPE_FORWARD_POSTS)
            ((DynamicPostsHolder) holder).bind(beanData, position);
        else if (viewType == TYPE_COMMENT)
            ((DynamicViewHolder) holder).bind(beanData, position);
        else if (viewType == TYPE_TOPIC)
            ((HotDiscussionViewHolder) holder).bind(beanData.getRank(), position);
        else if (viewType == TYPE_STOCK)
            ((TrendingStocksViewHolder) holder).bind(beanData, position);
        else if (viewType == TYPE_DRAFT) {
            DraftsViewHolder draftsViewHolder = (DraftsViewHolder) holder;
            draftsViewHolder.bind(beanData, position);
        } else if (viewType == TYPE_CREATOR){
            ((CreatorViewHolder) holder).bind(beanData, position);
        }else
            ((DynamicArticleHolder) holder).bindData(beanData, position);
    }

    /**
     * A click flips the global mute flag in VodManager. The toast text is picked from the flag
     * before the flip. For example, with the flag false, the set_voice_off text shows, the flag
     * becomes true, the icon switches to mute and this view's controller is muted. The posted
     * EventMuteBean carries no data, so receivers read VodManager themselves. A null imageView
     * installs no listener.
     */
    public void setMuteClickListener(VOLCVideoView volcVideoView, ImageView imageView) {

        if (imageView != null)
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean enable = VodManager.getInstance().isEnabled();
                    CustomToastUtils.showAppToast(!VodManager.getInstance().isEnabled() ? context.getString(R.string.set_voice_off) : context.getString(R.string.set_voice_on));
                    VodManager.getInstance().setEnabled(!enable);
                    updateMuteIcon(imageView);
                    if (volcVideoView != null && volcVideoView.getVideoController() != null)
                        volcVideoView.getVideoController().setMute(VodManager.getInstance().isEnabled());
                    EventBus.getDefault().post(new EventMuteBean());
                }
            });

    }

    /**
     * Deletes a comment on the server, sending the comment id along with its target's type and id.
     * A null bean or a null target sends nothing. Unlike the other deletes, this one marks no
     * other rows, and success removes the row by object, while position is still what the listener
     * and the removal notice receive.
     */
    public void deleteComment(final DynamicBean cbean, final int position) {
        if (cbean == null) return;
        TargetBean tbean = cbean.getTarget();
        if (tbean == null) return;
        HttpParams params = new HttpParams();
        params.put("targetId", tbean.getId());
        MainApi.getInstance().deleteComment(context, tbean.getType(), cbean.getId(), params, new ApiCallback<String>() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                CommonUtils.dismissDialog();
                Logger.error("postDeleteComment onCodeError: " + code + "===> msg: " + msg);
            }

            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                if (deleteListener != null) {
                    deleteListener.onDelete(cbean, position, (ArrayList<DynamicBean>) DynamicAdapter.this.data);
                }
                DynamicAdapter.this.data.remove(cbean);
                notifyItemRemoved(position);
                notifyItemRangeChanged(0, DynamicAdapter.this.data.size());
                CommonUtils.dismissDialog();
            }
        });
    }


    public void setOnDeleteListener(OnDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    /**
     * Null until setListView is called; the weak reference keeps the adapter from holding the list
     * view alive.
     */
    protected WeakReference<DynamicListView> listView;

    public void setListView(DynamicListView listView) {
        this.listView = new WeakReference<>(listView);
    }

    public void setPageSource(String pageSource) {
        this.pageSource = pageSource;
    }

    /**
     * Resets translation state on each item, or on its reference for a simple forward, and copies
     * the current content into sourceComment before handing the list to setData. data must not be
     * null, and simple forwards must have a non-null reference. The copy is whatever content holds
     * at that moment, so text already translated when passed in becomes the saved source.
     */
    public void setItems(List<DynamicBean> data, String pageTag) {
        this.pageTag = pageTag;

        for (DynamicBean bean : data) {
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
        setData(data);
    }


    /**
     * Triggers a full redraw of every row.
     */
    public void setStockMap(Map<String, StockBean> stockMap) {
        this.stockMap = stockMap;
        notifyDataSetChanged();
    }

    public void setDetailMode(boolean detailMode) {
        this.detailMode = detailMode;
    }

    /**
     * Called after a successful server deletion but before the item leaves the list, with the
     * item, its position and the whole list.
     */
    public interface OnDeleteListener {
        void onDelete(DynamicBean data, int position, ArrayList<DynamicBean> dataList);
    }

    /**
     * Follows the deleteVideo pattern for articles: article-type rows targeting the deleted id are
     * marked before the request, and on success the listener runs, the row at position is removed
     * and all rows are rebound. Unlike deleteVideo, no player is released, and only onFailed is
     * overridden for failure.
     */
    public void deleteArticle(final int position) {
        final DynamicBean target = data.get(position);
        if (target == null) return;
        for (DynamicBean b : data) {
            if (TAG_ARTICLE.equals(b.getType())) {
                TargetBean tb = b.getTarget();
                if (tb != null && tb.getId().equals(target.getId())) {
                    tb.setTitle("");
                    tb.setType(target.getType());

                }
            }
        }
        PostRequest.getInstance().deleteArticle(context, target.getId(), new ApiCallback<String>() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                CommonUtils.dismissDialog();
            }

            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                if (deleteListener != null) {
                    deleteListener.onDelete(target, position, (ArrayList<DynamicBean>) DynamicAdapter.this.data);
                }
                DynamicAdapter.this.data.remove(position);
                notifyItemRemoved(position);
                notifyItemRangeChanged(0, DynamicAdapter.this.data.size());
                CommonUtils.dismissDialog();
            }
        });

    }

    public void setSourceTopic(String topic) {
        this.sourceTopic = topic;
    }

    /**
     * Delegates with an empty page tag.
     */
    public void setItems(List<DynamicBean> data) {
        setItems(data, "");
    }

    public void setShowTranslate(boolean translate) {
        this.showTranslate = translate;
    }

    /**
     * Releases and forgets the video at position. A missing entry does nothing, and a collected
     * view only loses its entry.
     */
    public void releaseVideo(int position) {
        if (videoViews != null) {
            if (videoViews.get(position) != null) {
                if (videoViews.get(position).get() != null) {
                    videoViews.get(position).get().release();
                }
                videoViews.remove(position);
            }
        }
    }

    public void setShowComment(boolean showComment) {
        this.showComment = showComment;
    }

    public String getPageTag() {
        return pageTag;
    }

    public boolean isDetailMode() {
        return detailMode;
    }

    public String getPageSource() {
        return pageSource;
    }

    public boolean isShowTranslate() {
        return showTranslate;
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * The id is the bean's hashCode widened to long, so beans with equal hash codes share an id.
     */
    @Override
    public long getItemId(int position) {
        return data.get(position).hashCode();
    }

    /**
     * Out-of-range positions, empty or null data, unrecognised type strings and any exception
     * thrown while classifying all end as TYPE_ARTICLE. A "post" that is a simple forward with a
     * reference takes its type from that reference: "post" gives 7, "video" gives 9 and anything
     * else gives 8. A post with no reference, or one that is not a simple forward, gives 3.
     */
    @Override
    public int getItemViewType(int position) {
        if (data != null && !data.isEmpty() && position >= 0 && position < data.size()) {
            DynamicBean bean = data.get(position);
            try {
                if (TAG_VIDEO.equals(bean.getType())) {
                    return TYPE_VIDEO;
                } else if (TAG_POST.equals(bean.getType())) {
                    DynamicBean ref = bean.getReference();
                    if (bean.isSimpleForward() && ref != null) {
                        if (TAG_POST.equals(ref.getType())) {
                            return TYPE_FORWARD_POSTS;
                        } else if (TAG_VIDEO.equals(ref.getType())) {
                            return TYPE_FORWARD_VIDEO;
                        } else {
                            return TYPE_FORWARD_OTHER;
                        }
                    } else
                        return TYPE_POSTS;
                } else if (TAG_COMMENT.equals(bean.getType())) {
                    return TYPE_COMMENT;
                } else if (TAG_TOPIC.equals(bean.getType())) {
                    return TYPE_TOPIC;
                } else if (TAG_STOCK.equals(bean.getType())) {
                    return TYPE_STOCK;
                } else if (TAG_DRAFT.equals(bean.getType())) {
                    return TYPE_DRAFT;
                } else if (TAG_CREATOR.equals(bean.getType())){
                    return TYPE_CREATOR;
                } else {
                    return TYPE_ARTICLE;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else
            return TYPE_ARTICLE;

        return TYPE_ARTICLE;
    }

    public boolean isShowComment() {
        return showComment;
    }

    public Map<String, StockBean> getStockMap() {
        return stockMap;
    }

    public String getSourceTopic() {
        return sourceTopic;
    }

    /**
     * Pauses every tracked view that is still alive and keeps all entries in the map.
     */
    public void pauseAllVideos() {
        if (videoViews != null) {
            Collection<WeakReference<VOLCVideoView>> collection = videoViews.values();
            for (WeakReference<VOLCVideoView> ref : collection) {
                if (ref.get() != null) ref.get().pause();
            }
        }
    }

    /**
     * Releases every live view, clears its reference, then empties the map, so later bindVideoView
     * calls start from nothing.
     */
    public void releaseAllVideos() {
        if (videoViews != null) {
            Collection<WeakReference<VOLCVideoView>> collection = videoViews.values();
            for (WeakReference<VOLCVideoView> ref : collection) {
                if (ref.get() != null) {
                    ref.get().release();
                    ref.clear();
                }
            }
            videoViews.clear();
        }
    }
}
