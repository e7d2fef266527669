/*
 * Shows one feed cover from the StockDetailStatusBean passed in the arguments: a title sized by
 * its length, an optional author row, an optional vote title, a cover image with loading and error
 * views, and an inline player for video covers. initView first registers an observer on
 * VideoSignViewModel's sign map, then looks up the views; initData reads the arguments, dispatches
 * on the cover type and binds the shared parts 300 ms later. For video covers, loadPlayInfo
 * fetches sign data by file id and either plays it at once or asks the view model for a stream
 * URL, whose answer comes back through onPlayInfoLoaded. Lifecycle callbacks pause, resume and
 * release the player, and EventBus mute events reapply the mute flag.
 */
package com.example.myapplication.main.market.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.TextViewCompat;
import androidx.lifecycle.ViewModelProvider;

import cn.torsavio.volclib.VodManager;
import cn.torsavio.volclib.videoview.VOLCVideoView;

import com.airbnb.lottie.LottieAnimationView;
import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.commonlib.util.DeviceUtils;
import com.calnotra.commonlib.util.ImageLoader;
import com.calnotra.commonlib.util.JsonUtils;
import com.calnotra.commonlib.util.Logger;
import com.calnotra.permit.base.BaseFragment;
import com.example.myapplication.base.config.StockConfig;
import com.example.myapplication.base.config.UrlConfig;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.bean.HomeCoverBean;
import com.example.myapplication.bean.StockDetailStatusBean;
import com.example.myapplication.bean.VideoSignBean;
import com.example.myapplication.bean.eventbus.EventMuteBean;
import com.example.myapplication.main.api.MainApi;
import com.example.myapplication.main.author.AuthorNewsDetailActivity;
import com.example.myapplication.main.market.activity.StockInfoListActivity;
import com.example.myapplication.main.video.SignVideoPlayer;
import com.example.myapplication.main.video.activity.ContinuousVideoListActivity;
import com.example.myapplication.main.video.model.VideoSignViewModel;
import com.torbelor.westmoney.R;

import de.greenrobot.event.EventBus;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeCoverFragment  extends BaseFragment implements View.OnClickListener {
    private ImageView coverImage;
    private AppCompatTextView titleView;

    private LinearLayout authorLayout;
    private ImageView authorAvatar;
    private TextView authorName;
    private RelativeLayout voteLayout;
    private TextView voteTitleView;

    /**
     * Set true in onPause and false in onResume; loadPlayInfo reads it, so a sign response that
     * arrives while paused is dropped rather than bound and started.
     */
    private boolean isHidden = false;
    private LottieAnimationView loadingAnimation;
    private ImageView refreshLoadingImage, coverErrorImage;

    /**
     * Released and set to null by getRootView from onDestroy, which is why each use checks it for
     * null first.
     */
    private VOLCVideoView videoView;

    private VideoSignViewModel playInfoViewModel;
    /**
     * Last sign data accepted by loadPlayInfo; onPlayInfoLoaded patches its URL when the view
     * model answers.
     */
    private VideoSignBean signBean = null;

    /**
     * Both are filled by showContent from the arguments; bindContent, updateTitle, onClick and
     * showEmptySmall dereference them without a check, so showContent must have run with a
     * non-null bean first.
     */
    public StockDetailStatusBean statusBean;
    public HomeCoverBean coverBean;

    public static HomeCoverFragment newInstance(StockDetailStatusBean statusBean) {

        HomeCoverFragment fragment = new HomeCoverFragment();
        Bundle arguments = new Bundle();
        // Stored under the "bean" key that showContent reads back, so the two keys must match.
        arguments.putSerializable("bean", statusBean);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Has no body, so article covers show only what bindContent binds for every type.
     */
    private void showArticle(HomeCoverBean cover) {
    }

    /**
     * 解析play info
     */
    private void onPlayInfoLoaded(Map<String, VideoSignBean> map) {
        // The map is keyed by file id; only the URL of the entry matching signBean's file id is
        // copied, and the rest of the local bean is kept. For example, a signBean with file id f1
        // and a map {f1: U} ends up with URL U, while a map without f1 leaves the URL unchanged.
        if (signBean != null) {
            VideoSignBean newSignBean = map.get(signBean.getFileId());
            if (newSignBean != null) {
                signBean.setUrl(newSignBean.getUrl());
            }
        }
        // Rebinds only while signBean still reports needTencentUrl(). The player is released
        // before binding the new source, and the cover id and image URL are copied in as the video
        // id and cover image.
        if (signBean != null && signBean.needTencentUrl()) {
            if (videoView != null) {
                videoView.release();
                if (coverBean != null && signBean != null) {
                    signBean.setVideoId(coverBean.getId());
                    if (!TextUtils.isEmpty(coverBean.getImgUrl())) {
                        signBean.setCoverUrl(coverBean.getImgUrl());
                    }
                }
                SignVideoPlayer.Binder.bindVideo(
                        videoView, null, null,
                        null, signBean, false, null, null);
                videoView.start();
            }
        }

    }

    /**
     * Makes the player visible; playCoverVideoIfNeeded then checks the type again, so the fetch
     * happens only for "video" covers.
     */
    private void showVideo(HomeCoverBean cover) {
        if (videoView != null) {
            videoView.setVisibility(View.VISIBLE);
            playCoverVideoIfNeeded();
        }
    }

    private void showTopic(HomeCoverBean cover) {
        // The vote row is shown only for a non-empty vote title; otherwise it keeps its visibility
        // from the layout.
        String title = cover.getVoteTitle();
        if (!TextUtils.isEmpty(title)) {
            voteLayout.setVisibility(View.VISIBLE);
            voteTitleView.setText(title);
        }
    }

    /**
     * Creates the fragment-scoped view model once and observes its map with the view lifecycle
     * owner, so updates stop once the view is destroyed. loadPlayInfo skips playback when
     * playInfoViewModel is null, which is why initView calls this before anything else.
     */
    private void showError() {
        if (playInfoViewModel == null) {
            playInfoViewModel = new ViewModelProvider(this).get(VideoSignViewModel.class);
        }
        playInfoViewModel.getVideoSignsLiveData().observe(getViewLifecycleOwner(), map -> onPlayInfoLoaded(map));
    }

    /**
     * 首屏数据装载
     */
    private void showContent() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // statusBean.getFeedCover() is called unchecked, so the bundle must hold a non-null
            // bean under "bean".
            statusBean = (StockDetailStatusBean) bundle.getSerializable("bean");
            coverBean = statusBean.getFeedCover();
        }
        if (coverBean != null) {
            // Types other than the three listed get only the shared binding.
            switch (coverBean.getType()) {
                case "topic":
                    showTopic(coverBean);
                    break;
                case "video":
                    showVideo(coverBean);
                    break;
                case "article":
                    showArticle(coverBean);
                    break;
                default:
                    break;
            }

            // The shared binding is posted 300 ms later through a Handler on the current thread's
            // looper, after the type-specific views have been set up.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    bindContent();
                }
            }, 300);
        }

    }

    private void showLoading() {
        // The null check on refreshLoadingImage stands in for the other loading views, which come
        // from the same initView lookup.
        if (refreshLoadingImage != null) {
            refreshLoadingImage.setVisibility(View.VISIBLE);
            loadingAnimation.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Success path: hides both loading views and the error image, and stops the Lottie animation.
     */
    private void hideLoading() {
        if (refreshLoadingImage != null) {
            refreshLoadingImage.setVisibility(View.GONE);
            coverErrorImage.setVisibility(View.GONE);
            loadingAnimation.setVisibility(View.GONE);
            loadingAnimation.cancelAnimation();
        }
    }

    /**
     * Failure path: shows the error image and stops the animation, but leaves refreshLoadingImage
     * visible underneath.
     */
    private void loadMore() {
        if (coverErrorImage != null) {
            coverErrorImage.setVisibility(View.VISIBLE);
            loadingAnimation.setVisibility(View.GONE);
            loadingAnimation.cancelAnimation();
        }
    }

    /**
     * The loading views stay visible until the cover image succeeds. A failure switches to the
     * error image, and no image URL hides the loading views at once.
     */
    private void bindContent() {
        showLoading();

        HomeCoverBean.UserBean user = coverBean.getUser();
        // The author row is shown only for a non-empty nickname; the avatar is loaded with 8 dp
        // converted to pixels and the default avatar drawable.
        if (user != null && !TextUtils.isEmpty(user.getNickName())) {
            authorLayout.setVisibility(View.VISIBLE);
            authorName.setText(user.getNickName());
            ImageLoader.getInstance().loadTransformedImage(activity, user.getPortrait(), authorAvatar, DeviceUtils.dp2px(8.0F), R.drawable.icon_default_avatar);
        }

        if (!TextUtils.isEmpty(coverBean.getImgUrl())) {
            // The raw URL is passed through UrlConfig.resolveImageUrl before loading; the callback
            // decides which of hideLoading or loadMore ends the loading state.
            ImageLoader.getInstance().loadImageWithCallback(activity, UrlConfig.resolveImageUrl(coverBean.getImgUrl()), coverImage, new ImageLoader.ImageLoadCallback() {
                @Override
                public void onSuccess() {
                    hideLoading();
                }

                @Override
                public void onFailure() {
                    loadMore();
                }
            });
        } else {
            hideLoading();
        }
        // The title and shadow are applied whatever the outcome of the image load.
        updateTitle();
        applyShadow();

    }
    private void updateTitle() {
        // Uniform auto-sizing lets the text shrink to fit, while the line cap below grows with the
        // title length; a null title counts as length 0.
        TextViewCompat.setAutoSizeTextTypeWithDefaults(titleView, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        titleView.setText(coverBean.getTitle());
        int length = coverBean.getTitle() == null ? 0 : coverBean.getTitle().length();
        // Chinese locale: every full 100 characters adds a line, from 4 up to 9. For example, 250
        // characters reach the 200 branch and get 6 lines, and 500 or more get 9.
        if (StockConfig.isChineseLocale()) {
            if (length >= 500) {
                titleView.setMaxLines(9);
            } else if (length >= 400) {
                titleView.setMaxLines(8);
            } else if (length >= 300) {
                titleView.setMaxLines(7);
            } else if (length >= 200) {
                titleView.setMaxLines(6);
            } else if (length >= 100) {
                titleView.setMaxLines(5);
            } else {
                titleView.setMaxLines(4);
            }
        } else {
            // Other locales: under 110 characters gets 5 lines, 110 to 129 gets 6, and 130 or more
            // gets 7, so a 120-character title gets 6.
            if  (length < 130) {
                if  (length < 110) {
                    titleView.setMaxLines(5);
                } else {
                    titleView.setMaxLines(6);
                }
            }
            else {
                titleView.setMaxLines(7);
            }
        }
        // Runs after setMaxLines so the measured line count reflects the new cap.
        adjustTitleHeight();
    }
    private void applyShadow() {
        // 设置延迟时间
        int delayMillis = 300;

        // 使用Handler延迟添加阴影效果
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (titleView != null) {
                    titleView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    titleView.setShadowLayer(8 , 6, 8, Color.parseColor("#4E00CD"));
                }
            }
        }, delayMillis);
    }

    private void playCoverVideoIfNeeded() {
        // Only "video" covers with a player present trigger the sign fetch.
        if (coverBean != null && videoView != null && coverBean.getType().equals("video")) {
            loadPlayInfo();
        }
    }

    /**
     * 拉取播放签名信息
     */
    private void loadPlayInfo() {
        // Uses the stream params' file id, or "" when the bean, the params or the id is null; an
        // empty id skips the request entirely.
        String videosIds = coverBean != null && coverBean.getVideoStreamParams() != null &&
                coverBean.getVideoStreamParams().getFileId() != null ? coverBean.getVideoStreamParams().getFileId() : "";

        if (!TextUtils.isEmpty(videosIds)) {
            MainApi.getInstance().fetchFilesByIds(activity, videosIds, new ApiCallback<String>() {
                @Override
                public void onSuccess(String json) {
                    super.onSuccess(json);
                    if (json != null) {
                        try {
                            // The response is an object keyed by file id, and only the first key's
                            // value is parsed. An empty object throws the JSONException caught
                            // below, so nothing plays.
                            JSONObject jsonObject = new JSONObject(json);
                            Iterator<String> iterator = jsonObject.keys();
                            if (!iterator.hasNext()) {
                                throw new JSONException("No file in response");
                            }
                            String key = iterator.next();
                            VideoSignBean data = JsonUtils.fromJson(jsonObject.get(key).toString(), VideoSignBean.class);
                            // 防止取回Url之前 切走页面
                            if (data != null && !isHidden) {
                                // Stored before branching so that onPlayInfoLoaded can later patch
                                // this same bean.
                                signBean = data;

                                // With no view model nothing plays. Data that needs a stream URL
                                // is requested with a one-element set and starts later in
                                // onPlayInfoLoaded; Tencent or Volc data is bound and started
                                // here, releasing the old source first.
                                if (playInfoViewModel != null) {
                                    if (data.needTencentUrl()) {
                                        HashSet<String> fileIdSet = new HashSet<>();
                                        fileIdSet.add(data.getFileId());
                                        playInfoViewModel.requestStreamUrls(fileIdSet);
                                    } else if (data.isTencent() || data.isVolc()) {
                                        if (videoView != null) {
                                            videoView.release();
                                            if (coverBean != null && data != null) {
                                                data.setVideoId(coverBean.getId());
                                                if (!TextUtils.isEmpty(coverBean.getImgUrl())) {
                                                    data.setCoverUrl(coverBean.getImgUrl());
                                                }
                                            }
                                            SignVideoPlayer.Binder.bindVideo(videoView, null,
                                                    null, null, data, false, null, null);
                                            videoView.start();
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Logged for every successful callback, including a null body and a parse
                    // failure.
                    Logger.debug("playCoverVideo json: " + json);
                }

                @Override
                public void onFailed(int errorCode, String e) {
                    super.onFailed(errorCode, e);
                }
            });
        }
    }

    private void applyMuteState() {
        if (videoView != null && videoView.getVideoController() != null) {
            // The mute state comes from VodManager's global isEnabled() flag; this runs on resume
            // and on every mute event.
            videoView.getVideoController().setMute(VodManager.getInstance().isEnabled());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_stock_detail_feed_first;
    }

    @Override
    public void initView(View view) {
        // Must come first so the view model exists before loadPlayInfo can run.
        showError();
        coverImage = view.findViewById(R.id.item_iv_home_tab_bg);
        videoView = view.findViewById(R.id.videoView);
        titleView = view.findViewById(R.id.tv_home_cover_title);
        authorLayout = view.findViewById(R.id.item_ll_home_author);
        authorAvatar = view.findViewById(R.id.item_iv_home_author_avatar);
        authorName = view.findViewById(R.id.item_tv_home_author_name);

        voteLayout = view.findViewById(R.id.rl_home_vote_title);
        voteTitleView = view.findViewById(R.id.tv_home_vote_title);
        loadingAnimation = view.findViewById(R.id.animation_home_loading);
        refreshLoadingImage = view.findViewById(R.id.bg_refresh_loading);
        coverErrorImage = view.findViewById(R.id.iv_cover_error);

    }

    /**
     * Releases the player and nulls the field so that later pause, resume and mute calls skip it;
     * called from onDestroy.
     */
    void getRootView() {
        if (videoView != null) {
            videoView.release();
            videoView = null;
        }
    }

    @Override
    public void initData(View view) {
        showContent();
    }

    void resumeVideo() {
        if (videoView != null) {
            videoView.resume();
            // Reapplies the mute flag after resuming, since it may have changed while paused.
            applyMuteState();
        }
    }
    @Override
    protected void afterViewCreated(View rootView) {
        super.afterViewCreated(rootView);
        // The transparent overlay opens the cover's detail screen, and the sign row opens the
        // tag's stock list.
        rootView.findViewById(R.id.iv_home_tab_bg_transparency).setOnClickListener(this);
        rootView.findViewById(R.id.ll_home_cover_sign).setOnClickListener(this);
    }

    void showEmpty() {
        // Called from onPause; onResume resumes the player through resumeVideo.
        if (videoView != null) {
            videoView.pause();
        }
    }

    void showEmptySmall() {
        // Opens the stock list for the tag's id and name; nothing happens when there is no tag.
        if (statusBean.getTag() != null) {
            String code = statusBean.getTag().getId();
            String name = statusBean.getTag().getName();
            StockInfoListActivity.start(activity ,code, name);
        }

    }
    private void adjustTitleHeight() {
        // Posted so the line count and line height are read after layout. Below 28 sp of text
        // size, the height is fixed to lines times line height, for example 5 × 40 px = 200 px;
        // larger text keeps the layout height.
        titleView.post(new Runnable() {
            @Override
            public void run() {
                int lineCount = titleView.getLineCount();
                int lineHeight = titleView.getLineHeight();

                if (titleView.getTextSize() < CommonUtils.sp2px(28)) {
                    titleView.setHeight(lineCount * lineHeight); // 设置 TextView 高度为行数 * 行高

                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_home_tab_bg_transparency) {
            // The tag name falls back to "" when there is no single tag. Article covers open the
            // author detail screen; video covers open the continuous list with the current
            // playback position, or 0 when there is no controller.
            String tagName = coverBean.getSingleTag() == null ? "" : coverBean.getSingleTag().getName();
            if ("article".equals(coverBean.getType())) {
                AuthorNewsDetailActivity.start(activity, coverBean.getId(), tagName);
            } else if ("video".equals(coverBean.getType())) {
                if (coverBean != null) {
                    int position = 0;
                    if (videoView != null && videoView.getVideoController() != null) {
                        position = videoView.getVideoController().getCurrentPosition();
                    }
                    ContinuousVideoListActivity.Companion.launchFromResourceAt(activity, coverBean.getId(), coverBean, position);
                }
            }
        } else if (id == R.id.ll_home_cover_sign) {
            showEmptySmall();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole fragment lifetime, not only while a view exists; onDestroy
        // unregisters. Handlers must therefore cope with a released or null player.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is released before unregistering, so a late mute event finds videoView null.
        getRootView();
        EventBus.getDefault().unregister(this);
    }
    /**
     * event bus自动调用
     */

    public void onEvent(final EventMuteBean evt) {
        // Any non-null event reapplies the global flag; the event's fields are not read.
        if (evt != null) {
            applyMuteState();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Set before pausing so an in-flight sign response sees the paused state.
        isHidden = true;
        showEmpty();
        Logger.info("HomeCoverFragment", "onPause==isHide=" + isHidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared before resuming so later sign responses may start playback again.
        isHidden = false;
        resumeVideo();
        Logger.info("HomeCoverFragment", "onResume==isHide=" + isHidden);
    }
}
