/*
 * Shows a vertical, snapping feed of articles and videos for one topic code, with a shared video
 * player and image views that show whichever item settles first in the list. handleExtras supplies
 * the code and title, loadDynamics pages records into dynamicList for the adapter, and the scroll
 * listener calls playItem each time scrolling goes idle on a new first item. playItem either
 * fetches stream parameters and binds the single VOLCVideoView, directly or after the view model
 * returns URLs to onVideoSignsLoaded, or loads an image. It then fetches a stock snapshot for the
 * item's first symbol asset. currentDynamic and currentPosition are shared by these asynchronous
 * callbacks so that responses for items the user has already left are not bound.
 */
package com.example.myapplication.main.market.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.torsavio.volclib.VodManager;
import cn.torsavio.volclib.videoview.VOLCVideoView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.calnotra.commonlib.util.AppUtils;
import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.commonlib.util.CustomToastUtils;
import com.calnotra.commonlib.util.DeviceUtils;
import com.calnotra.commonlib.util.Logger;
import com.calnotra.permit.widget.MyTextView;
import com.example.myapplication.MainApp;
import com.example.myapplication.base.activity.BaseActivity2;
import com.example.myapplication.base.activity.WebViewActivity;
import com.example.myapplication.base.config.UrlConfig;
import com.example.myapplication.base.listener.OnItemClickListener;
import com.example.myapplication.base.widget.TopSmoothScroller;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.base.util.ShareHelper;
import com.example.myapplication.base.util.WeChatShareHelper;
import com.example.myapplication.bean.DynamicBean;
import com.example.myapplication.bean.ResourceAllBean;
import com.example.myapplication.bean.ResourceType;
import com.example.myapplication.bean.ShareBean;
import com.example.myapplication.bean.StockBean;
import com.example.myapplication.bean.VideoSignBean;
import com.example.myapplication.bean.eventbus.EventVideoPositionBean;
import com.example.myapplication.dialog.ShareLinkDialog;
import com.example.myapplication.main.api.ContentRequest;
import com.example.myapplication.main.api.StockRequest;
import com.example.myapplication.main.author.AuthorNewsDetailActivity;
import com.example.myapplication.main.home.view2.StockViewBinder;
import com.example.myapplication.main.login.router.LoginRouter;
import com.example.myapplication.main.video.SignVideoPlayer;
import com.example.myapplication.main.video.activity.ContinuousVideoListActivity;
import com.example.myapplication.main.video.adapter.VideoAdapter;
import com.example.myapplication.main.video.layoutmanager.MyLinearLayoutManager;
import com.example.myapplication.main.video.model.VideoSignViewModel;
import com.example.myapplication.main.video.snap.VideoSnapHelper;
import com.example.myapplication.main.video.view.VideoFootView;
import com.lzy.okgo.model.HttpParams;
import com.torbelor.westmoney.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StockInfoListActivity extends BaseActivity2 {

    private static final float ALPHA_FADE_START = 0.02f;   // 触发变淡的起始偏移比例
    /**
     * Sets how fast the first item fades. With a start of 0.02 and a multiplier of 2, alpha
     * reaches 0 once the item's top is 0.52 of its own height away from the list top.
     */
    private static final float ALPHA_FADE_MULTIPLIER = 2f;

    /**
     * code is the topic code used for loadVideosByTopic and the share URL. title is shown with a
     * "#" prefix and used as the share title.
     */
    private String code, title;
    private ImageView backButton, shareButton, picImage, noDataImage, blurImage, muteButton;
    private TextView titleView, stockNameView;
    private MyTextView stockValueView;
    private LinearLayout topLayout, stockLayout;
    private RecyclerView listView;
    /**
     * isEnd is the end flag from the last page response. It chooses between the no-more and
     * load-more footer states.
     */
    private boolean isEnd;
    /**
     * Paging cursor returned by the last page response. It is sent back only when non-empty.
     */
    private String lastId;
    /**
     * Set only when a stock snapshot request succeeds. The stock row click opens its detail, and
     * the click does nothing while this is null.
     */
    StockBean currentStock;
    VideoAdapter videoAdapter;
    VideoFootView loadMoreView;
    private VOLCVideoView videoView;
    MyLinearLayoutManager layoutManager;
    /**
     * currentDynamic is the item chosen most recently for display. currentPosition is the position
     * whose content was last bound. Starting at -1 means any settled position counts as new until
     * the first bind finishes.
     */
    DynamicBean currentDynamic;
    List<DynamicBean> dynamicList = new ArrayList<>();
    int currentPosition = -1;

    private VideoSignViewModel videoSignModel;
    /**
     * Stream parameters from the latest accepted video response. onVideoSignsLoaded later matches
     * fetched URLs against its file id.
     */
    private VideoSignBean videoSign = null;

    /**
     * Does nothing for a null activity. Passes code and title as the extras that handleExtras
     * reads back.
     */
    public static void start(Activity activity, String code, String title) {
        if (activity != null) {
            Intent intent = new Intent(activity, StockInfoListActivity.class);
            intent.putExtra("code", code);
            intent.putExtra("title", title);
            activity.startActivity(intent);
        }
    }

    @Override
    protected void handleExtras(Bundle extras) {
        // The local code shadows the field. The field is assigned only when the extra is
        // non-empty; otherwise the activity finishes.
        String code = extras.getString("code", "");
        title = extras.getString("title", "");
        Logger.info("onInitParams", "=onInitParams=paramsCode=" + code + "=title=" + title);
        if (TextUtils.isEmpty(code)) {
            finish();
        } else {
            this.code = code;
        }
    }


    @Override
    protected void setupViews(Bundle state) {
        // An empty title leaves the title view as it is in the layout.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText("#" + title);
        }
        // Initial page load. With isLoadMore false, the first record returned is played
        // immediately.
        loadDynamics(false);

    }

    @Override
    protected boolean isStatusBarTransparent() {
        return true;
    }

    @Override
    protected boolean needsStatusBarTint() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the player paused in onPause.
        setupStatusBar();
    }

    /**
     * 恢复视频播放
     */
    public void setupStatusBar() {
        if (videoView != null) {
            videoView.resume();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_list;
    }

    @Override
    protected void initViewState(Bundle state) {

    }

    @Override
    protected void bindListeners() {
        // The null guard inside initViewModel keeps repeated calls from creating a second view
        // model or registering a second observer.
        initViewModel();

        backButton = (ImageView) findViewById(R.id.ivBack);
        shareButton = (ImageView) findViewById(R.id.ivShare);
        titleView = (TextView) findViewById(R.id.tvTitle);
        topLayout = (LinearLayout) findViewById(R.id.llTop);
        picImage = (ImageView) findViewById(R.id.ivPic);
        noDataImage = (ImageView) findViewById(R.id.ivNoData);
        blurImage = (ImageView) findViewById(R.id.ivBgBlur);
        videoView = (VOLCVideoView) findViewById(R.id.videoView);
        stockNameView = (TextView) findViewById(R.id.tvStockName);
        stockValueView = (MyTextView) findViewById(R.id.mtvStockValue);
        listView = (RecyclerView) findViewById(R.id.rvList);
        stockLayout = (LinearLayout) findViewById(R.id.llStock);
        muteButton = (ImageView) findViewById(R.id.ivIsMute);


        // Forwards every touch on the top layout into the list and consumes it, so a swipe that
        // starts over the top bar still scrolls the feed.
        topLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                listView.onTouchEvent(event);
                return true;
            }
        });
        // The icon reflects the VodManager singleton flag on entry: true shows ic_video_mute.
        updateMuteIcon();
        initRecyclerView();
        onViewsReady();
    }

    @Override
    protected void loadData() {
        // Click listeners only. onClick dispatches on the view id and throttles taps first.
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        stockLayout.setOnClickListener(this);
        muteButton.setOnClickListener(this);
    }

    private void onViewsReady() {
    }

    private void updateMuteIcon() {
        // 根据当前音频状态设置图标
        muteButton.setImageResource(VodManager.getInstance().isEnabled() ? R.drawable.ic_video_mute : R.drawable.ic_video_voiced);
    }

    private void toggleMute() {
        // Reads the flag before flipping it. The toast text is chosen from the old value, the flag
        // is inverted, and the new value goes both to the icon and to setMute on the controller,
        // so true means muted.
        boolean nextMuted = VodManager.getInstance().isEnabled();
        CustomToastUtils.showAppToast(getString(!VodManager.getInstance().isEnabled() ? R.string.set_voice_off : R.string.set_voice_on));
        // 切换静音状态
        VodManager.getInstance().setEnabled(!nextMuted);
        updateMuteIcon();
        if (videoView != null && videoView.getVideoController() != null) {
            videoView.getVideoController().setMute(VodManager.getInstance().isEnabled());
        }
    }

    private void initRecyclerView() {
        // The footer view is handed to the adapter. Its isLoading state gates load-more requests
        // in the scroll listener.
        loadMoreView = new VideoFootView(context);
        videoAdapter = new VideoAdapter(context, dynamicList, loadMoreView);
        videoAdapter.setOnItemClickListener(new OnItemClickListener<DynamicBean>() {
            @Override
            public void setOnItemClickListener(RecyclerView.Adapter adapter, int position, DynamicBean object) {
                // Dispatches on the resource type. Videos open the continuous video list, articles
                // open the detail screen with the topic title, wiki items open a built URL in a
                // web view, and any other type is ignored.
                DynamicBean resource = object;
                if (resource.getType().equals(ResourceType.video)) {
                    boolean videoChanged = !resource.getId().equals(currentDynamic.getId());

                    ContinuousVideoListActivity.Companion.launchFromDynamicCover(StockInfoListActivity.this.activity, resource, null);
                } else if (resource.getType().equals(ResourceType.article)) {
                    AuthorNewsDetailActivity.start(StockInfoListActivity.this.activity, resource.getId(), title);
                } else if (resource.getType().equals(ResourceType.wiki)) {
                    String url = UrlConfig.buildUrl(UrlConfig.WIKI_DETAIL, resource.getId());
                    WebViewActivity.start(context, url, context.getString(R.string.wiki_detail_title), false, true);
                }
            }
        });

        // Caps fling speed at 1500 pixels per second so one fling does not skip many snapped
        // pages.
        setMaxFlingVelocity(listView, 1500);
        layoutManager = new MyLinearLayoutManager(context);
        listView.setLayoutManager(layoutManager);
        listView.setAdapter(videoAdapter);

        // 滑动后自动对齐
        VideoSnapHelper snapHelper = new VideoSnapHelper();
        // The snap helper aligns an item after each scroll, so the first visible position is the
        // item that gets played.
        snapHelper.attachToRecyclerView(listView);

        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Acts only when scrolling settles, so playback switches once per gesture rather
                // than on every frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (dynamicList.size() == 0) return;
                    int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                    // Skips a position that is already bound. A failed video request leaves
                    // currentPosition unchanged, so settling on the same item again retries it.
                    if (firstVisibleItem != currentPosition) {
                        // Reaching the last record triggers the next page. For example, with 10
                        // records, settling on position 9 loads more unless the footer is already
                        // loading.
                        if (firstVisibleItem >= dynamicList.size() - 1 && !loadMoreView.isLoading()) {
                            loadDynamics(true);
                            loadMoreView.showLoading();
                        }
                        // Positions at or past dynamicList.size() (for example 10 with 10 records)
                        // have no record. The list scrolls back to the last record instead of
                        // indexing past the end of the list.
                        if (firstVisibleItem >= dynamicList.size()) {
                            TopSmoothScroller linearSmoothScroller = new TopSmoothScroller(context);
                            linearSmoothScroller.setTargetPosition(dynamicList.size() - 1);
                            layoutManager.startSmoothScroll(linearSmoothScroller);
                        } else {
                            Logger.info("kaka", "===int= newState=" + dynamicList.get(firstVisibleItem));
                            currentDynamic = dynamicList.get(firstVisibleItem);
                            playItem(currentDynamic, firstVisibleItem);
                        }

                    }

                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Alpha is recomputed on every scroll frame so the fade follows the finger.
                if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    Logger.info("kaka", "====dy=" + dy);
                    updateItemAlpha();
                }
            }
        });
        // Posted so it runs after layout, when getHeight is measured. The footer is made as tall
        // as the list, and the first alpha pass happens before any scroll.
        listView.post(new Runnable() {
            @Override
            public void run() {
                Log.i("kaka", "===rvList-height=" + listView.getHeight());
                loadMoreView.setHeight(listView.getHeight());
                updateItemAlpha();
            }
        });
    }

    private void playItem(DynamicBean item, int position) {
        if (item.getType().equals(ResourceType.video)) {
            // Stops the player only if it is actually playing, then releases it before the next
            // item is bound.
            if (videoView != null
                    && videoView.isInPlaybackState()
                    && videoView.getVideoController() != null
                    && videoView.getVideoController().isPlaying()) {
                videoView.pause();
                videoView.release();
            }
            // The video path shows the player and hides the image, the placeholder and the blurred
            // background, also stopping the image zoom animation.
            videoView.setVisibility(View.VISIBLE);
            picImage.clearAnimation();
            picImage.setVisibility(View.GONE);
            noDataImage.setVisibility(View.GONE);
            blurImage.setVisibility(View.GONE);
            HttpParams params = new HttpParams();

            // Fetches stream parameters for this item. The response arrives asynchronously and may
            // belong to an item the user has since left.
            ContentRequest.getInstance().loadVideosByUser(context, params, item.getId(),
                    item.getType(), new ApiCallback<DynamicBean>() {
                        @Override
                        public void onFailed(int code, String message) {
                            super.onFailed(code, message);

                        }

                        @Override
                        public void onSuccess(DynamicBean data) {
                            super.onSuccess(data);
                            // For videos, currentPosition is updated only here, after the response
                            // arrives. If the user settles on another item first, the item
                            // check skips binding for a response that no longer matches.
                            if (data != null && currentDynamic == item && currentPosition != position) {

                                // The parameters are kept both in the field, for
                                // onVideoSignsLoaded, and on the item itself.
                                videoSign = data.getStreamParams();
                                item.setStreamParams(videoSign);
                                if (videoSign != null) {
                                    if (videoSignModel != null) {
                                        // When needTencentUrl() is true, the URL is fetched
                                        // through the view model and playback starts in
                                        // onVideoSignsLoaded. Tencent or Volc signs bind at once,
                                        // and any other sign binds nothing.
                                        if (videoSign.needTencentUrl()) {
                                            HashSet<String> vids = new HashSet<>();
                                            vids.add(videoSign.getFileId());
                                            videoSignModel.requestStreamUrls(vids);
                                        } else if (videoSign.isTencent() || videoSign.isVolc()) {
                                            if (videoView != null) {
                                                // Releases the previous source, then stamps the
                                                // current item's id and cover onto the sign before
                                                // binding and starting.
                                                videoView.release();
                                                if (currentDynamic != null && videoSign != null) {
                                                    videoSign.setVideoId(currentDynamic.getId());
                                                    if (!TextUtils.isEmpty(currentDynamic.getCoverImgUrl())) {
                                                        videoSign.setCoverUrl(currentDynamic.getCoverImgUrl());
                                                    }
                                                }
                                                SignVideoPlayer.Binder.bindVideo(videoView, null, null, null, videoSign, false, null, null);
                                                videoView.start();
                                            }
                                        }
                                    }
                                }
                            }
                            // Updated only while this item is still current, so a late response
                            // never marks a position the user has left.
                            if (currentDynamic == item) {
                                currentPosition = position;
                            }
                        }
                    });
        } else {
            // Non-video items hide and release the player.
            videoView.setVisibility(View.GONE);
            videoView.release();
            String imgUrl = item.getImgUrl();
            // With no image URL, only the no-data placeholder is shown.
            if (TextUtils.isEmpty(imgUrl)) {
                picImage.setVisibility(View.GONE);
                noDataImage.setVisibility(View.VISIBLE);
                blurImage.setVisibility(View.GONE);
            } else {
                picImage.setVisibility(View.VISIBLE);
                blurImage.setVisibility(View.VISIBLE);
                noDataImage.setVisibility(View.GONE);

                // The zoom animation is loaded here but started only once Glide delivers the
                // image.
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.view_to_large);

                Glide.with(MainApp.getInstance())
                        .load(item.getImgUrl())
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // Returning false lets Glide handle the failure on the target as
                                // it normally would.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                picImage.startAnimation(animation);
                                return false;
                            }
                        })
                        .into(picImage);
            }
            // Image items bind synchronously, so currentPosition is updated at once, unlike the
            // video path.
            currentPosition = position;
        }
        // The first related asset of type "symbol" supplies the stock code. INVISIBLE hides the
        // stock row while keeping its layout space.
        if (item.getRelatedAssets() != null && item.getRelatedAssets().size() > 0) {
            String code = "";
            for (int m = 0; m < item.getRelatedAssets().size(); m++) {
                if (item.getRelatedAssets().get(m).getType().equals("symbol")) {
                    code = item.getRelatedAssets().get(m).getSymbol();
                    break;
                }
            }
            if (!TextUtils.isEmpty(code)) {
                stockLayout.setVisibility(View.VISIBLE);
                loadStockSnapshot(code);
            } else {
                stockLayout.setVisibility(View.INVISIBLE);
            }
        } else {
            stockLayout.setVisibility(View.INVISIBLE);
        }


        Logger.info("info", "==mFistPosition==" + currentPosition + "==" + "fistPosition=" + position);
    }

    private void loadStockSnapshot(String code) {
        try {
            // Request body is {"info":[code]}, a single-code array.
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(code);
            jsonObject.put("info", jsonArray);
            StockRequest.getInstance().postJson(new OkRequest(context), jsonObject, new ApiCallback<List<StockBean>>() {
                @Override
                public void onFailed(int code, String message) {
                    super.onFailed(code, message);
                    // The dialog is dismissed on both failure and success.
                    CommonUtils.dismissDialog();
                    Logger.error("loadMarketSnapshot onCodeError: " + code + "===> " + message);
                }

                @Override
                public void onSuccess(List<StockBean> data) {
                    super.onSuccess(data);
                    // Only the first returned stock is used. An empty or null list leaves the
                    // previous currentStock and its bound views unchanged.
                    if (data != null && !data.isEmpty()) {
                        currentStock = data.get(0);
                        if (currentStock != null) {
                            StockViewBinder.bindStockWithPercent(currentStock, stockNameView, stockValueView);
                        }
                    }
                    CommonUtils.dismissDialog();

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void loadDynamics(boolean isLoadMore) {
        HttpParams params = new HttpParams();
        // Paging sends the server cursor when one exists, plus an offset equal to the records
        // already loaded. For example, the offset is 20 after two full pages of 10.
        if (!TextUtils.isEmpty(lastId)) {
            params.put("lastId", lastId);
        }
        params.put("offset", dynamicList.size());
        params.put("size", 10);
        params.put("includes", "article,video");

        ContentRequest.getInstance().loadVideosByTopic(context, params, code, new ApiCallback<ResourceAllBean>() {
            @Override
            public void onFailed(int code, String message) {
                super.onFailed(code, message);
                // A failed load-more switches the footer from showLoading back to showLoadMore.
                if (isLoadMore) {
                    loadMoreView.showLoadMore();
                }

            }

            @Override
            public void onSuccess(ResourceAllBean data) {
                super.onSuccess(data);
                if (data != null) {
                    // The cursor and end flag are updated even when a page has no records.
                    lastId = data.getLastId();
                    isEnd = data.isEnd();
                    if (data.getRecords() != null && data.getRecords().size() > 0) {
                        dynamicList.addAll(data.getRecords());
                        videoAdapter.setData(dynamicList);
                        // Only the initial load plays item 0. Load-more appends without touching
                        // the item on screen.
                        if (!isLoadMore) {
                            currentDynamic = dynamicList.get(0);
                            playItem(currentDynamic, 0);
                        }
                    }
                    // Footer state follows isEnd after every successful response, including empty
                    // pages.
                    if (isEnd) {
                        loadMoreView.showNoMore();
                    } else {
                        loadMoreView.showLoadMore();
                    }
                }
            }
        });
    }

    private void initViewModel() {
        if (videoSignModel == null) {
            // The view model is scoped to this activity. The observer is bound to its lifecycle,
            // so fetched sign maps arrive only while the activity is active.
            videoSignModel = new ViewModelProvider(this).get(VideoSignViewModel.class);
            videoSignModel.getVideoSignsLiveData().observe(this, this::onVideoSignsLoaded);
        }
    }

    /**
     * The map is keyed by file id. Only the entry matching the stored videoSign is used, and its
     * URL is copied in.
     */
    private void onVideoSignsLoaded(Map<String, VideoSignBean> signs) {
        if (videoSign != null) {
            VideoSignBean sign = signs.get(videoSign.getFileId());
            if (sign != null) {
                videoSign.setUrl(sign.getUrl());
            }
            // Rebinds only when needTencentUrl() still reports true for the stored sign, then
            // applies the same id and cover stamping used in playItem.
            if (videoSign.needTencentUrl() && videoView != null) {
                videoView.release();
                if (currentDynamic != null && videoSign != null) {
                    videoSign.setVideoId(currentDynamic.getId());
                    if (!TextUtils.isEmpty(currentDynamic.getCoverImgUrl())) {
                        videoSign.setCoverUrl(currentDynamic.getCoverImgUrl());
                    }
                }
                SignVideoPlayer.Binder.bindVideo(videoView, null, null, null, videoSign, false, null, null);
                videoView.start();
            }
        }
    }


    private void updateItemAlpha() {
        // Dims by rank among visible children: the first gets 1.0, the second 0.6 and the rest
        // 0.2. For example, the third gives 1 − 2 × 0.4 = 0.2, and later ones are clamped at the
        // 0.2 floor.
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        float centerOffset = 0f;
        for (int i = first; i <= last; i++) {
            View child = layoutManager.findViewByPosition(i);
            if (child == null) continue;

            float alpha =1.0f- centerOffset * 0.4f;
            if(alpha<0.2f){
                alpha=0.2f;
            }
            child.setAlpha(alpha);
            centerOffset+=1f;
        }
        // The first visible child's rank alpha is then overridden by the scroll-based fade.
        View firstChild = layoutManager.findViewByPosition(first);
        applyFadeAlpha(firstChild);
    }

    private void applyFadeAlpha(View child) {
        if (child == null) return;

        // The child's y position is taken as an absolute value, so the distance from the list top
        // is used whichever way the child has moved.
        int currentTop = (int) child.getY();
        int ab = Math.abs(currentTop);
        float top = DeviceUtils.pxToDp(ab);
        float height = DeviceUtils.pxToDp(child.getHeight());
        float deltaOffset = top * 1.0f / height * 1.0f;
        // Offsets below ALPHA_FADE_START give no fade. For example, a ratio of 0.1 gives 0.08.
        float realOffset = Float.compare(deltaOffset - ALPHA_FADE_START, 0.0f) >= 0 ? deltaOffset - ALPHA_FADE_START : 0.0f;
        // Alpha is 1 minus twice the real offset, floored at 0. For example, 0.08 gives 1 − 0.16 =
        // 0.84, and a real offset of 0.5 or more gives 0.
        float alpha = 1.0F - (Float.compare(1.0f, ALPHA_FADE_MULTIPLIER * realOffset) < 0 ? 1.0F : realOffset * ALPHA_FADE_MULTIPLIER);
        child.setAlpha(alpha);
    }

    // 通过反射修改 RecyclerView 的最大滑动速度
    public void setMaxFlingVelocity(RecyclerView recyclerView, int velocity) {
        try {
            // Looks up the field on the runtime class and writes it directly. Any exception is
            // printed and the default velocity stays.
            Field field = recyclerView.getClass().getDeclaredField("mMaxFlingVelocity");

            field.setAccessible(true);
            field.set(recyclerView, velocity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //添加分享
    private void shareContent() {

        // The title is URI-encoded into the tagName query. fetchShareUrl delivers the final link
        // asynchronously through the callback.
        String shareUrl = UrlConfig.TOPIC_SHARE + code
                + "&tagName=" + Uri.encode(title);
        UrlConfig.fetchShareUrl(context, shareUrl, code, new UrlConfig.UrlCallback() {
            @Override
            public void onUrlCallBack(String url) {
                String text = context.getString(R.string.share_content_1);
                // The current item's image is used as the share picture, or null when no item is
                // shown yet.
                ShareBean shareBean = new ShareBean(title, url, text, currentDynamic != null ? currentDynamic.getImgUrl() : null);
                ShareLinkDialog shareLinkDialog = ShareLinkDialog.newInstance();
                shareLinkDialog.setShareContent(shareBean.getUrl());
                shareLinkDialog.show(getSupportFragmentManager(), "dialog");
                shareLinkDialog.setListener(new ShareLinkDialog.LinkShareListener() {
                    @Override
                    public void viewClick(int viewId) {
                        // Dispatches on the tapped option's view id. Ids that match no branch do
                        // nothing.
                        if (viewId == R.id.ll_share_wx) {
                            WeChatShareHelper.shareLink(context, shareBean);
                        } else if (viewId == R.id.ll_share_pyq) {
                            WeChatShareHelper.shareLinkToTimeline(context, shareBean);
                        } else if (viewId == R.id.ll_share_link) {
                            ShareHelper.copyToClipboard(shareBean.getUrl(), context);
                        } else if (viewId == R.id.ll_share_facebook) {
                            ShareHelper.share(activity, shareBean);
                        } else if (viewId == R.id.ll_share_twitter) {
                            ShareHelper.shareTwitterDefault(context, shareBean);
                        }
                    }
                });
            }
        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Taps rejected by AppUtils.isClickAllowed are dropped after super.onClick has run.
        if (!AppUtils.isClickAllowed()) return;
        int id = v.getId();
        switch (id) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.ivShare:
                // Sharing starts only after the login router reports success.
                LoginRouter.getInstance().requireLogin(context, new LoginRouter.LoginSuccessListener() {
                    @Override
                    public void onLoginSuccess() {
                        shareContent();
                    }
                });

                break;
            case R.id.llStock:
                if (currentStock != null) {
                    StockDetailActivity.openFromStock(activity, currentStock);
                }
                break;
            case R.id.ivIsMute:
                toggleMute();
                break;
        }
    }

    public void onEvent(EventVideoPositionBean videoEventBus) {
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paused here and resumed in onResume. The player is released only when the activity is
        // destroyed.
        if (null != videoView) videoView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != videoView) videoView.release();
    }
}
