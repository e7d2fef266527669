/*
 * Game-center tab screen. Each time content is set up or the user pulls to refresh, it re-reads
 * the login state, reloads the props list, sign-in, top list and menu views, and requests two ad
 * spaces, a carousel and a corner button, whose results are bound into views. The loggedIn field
 * keeps the last login state applied, so onLazyResume reloads only the login-dependent views, and
 * only when the session changed. In good-student mode both ad views are hidden. Scroll events
 * drive the carousel's exposure tracking.
 */
package com.example.myapplication.main.gamecenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;

import com.calnotra.commonlib.util.AppUtils;
import com.calnotra.commonlib.util.ImageLoader;
import com.calnotra.commonlib.util.Logger;
import com.calnotra.permit.util.UserSession;
import com.example.myapplication.MainApp;
import com.example.myapplication.base.activity.WebViewAdActivity;
import com.example.myapplication.base.config.AdsTracker;
import com.example.myapplication.base.config.StockConfig;
import com.example.myapplication.base.config.UrlConfig;
import com.example.myapplication.base.fragment.FragmentVisibilityListener;
import com.example.myapplication.base.fragment.RefreshFragment;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.util.AnalyticsHelper;
import com.example.myapplication.base.util.DateUtils;
import com.example.myapplication.base.util.SnackBarHelper;
import com.example.myapplication.base.util.UrlRouter;
import com.example.myapplication.base.util.UserCache;
import com.example.myapplication.bean.AdsBean;
import com.example.myapplication.bean.ClockInCompleteBean;
import com.example.myapplication.bean.SpaceBannerBean;
import com.example.myapplication.main.api.EventTracker;
import com.example.myapplication.main.api.ContentApi;
import com.example.myapplication.main.banner.AdBannerAdapter;
import com.example.myapplication.main.banner.BannerViewHolder;
import com.example.myapplication.main.banner.MyBanner;
import com.example.myapplication.main.eventtrack.EventTrackUtilsKt;
import com.example.myapplication.main.gamecenter.dialog.GameProfitDialog;
import com.example.myapplication.main.gamecenter.dialog.SignInDialog;
import com.example.myapplication.main.gamecenter.view.GamePropsListView;
import com.example.myapplication.main.gamecenter.view.GameSignIn2View;
import com.example.myapplication.main.gamecenter.view.GameTopListView;
import com.example.myapplication.main.gamecenter.view.GameTopMenuView;
import com.lihang.ShadowLayout;
import com.lzy.okgo.model.HttpParams;
import com.torbelor.westmoney.R;
import com.youth.banner.indicator.RectangleIndicator;

import java.util.List;

/**
 * Pull-to-refresh is handled by RefreshFragment; load-more is switched off in isLoadMoreEnabled.
 */
public class GameCenterFragment extends RefreshFragment {
    private GamePropsListView propsListView;
    private GameTopListView topListView;
    private GameTopMenuView topMenuView;
    private ImageView gameAdImage;
    private GameSignIn2View signInView;
    private NestedScrollView scrollView;
    private MyBanner exploreBanner;
    private ShadowLayout exploreBannerLayout;

    /**
     * Last login state pushed into the props and sign-in views; onLazyResume compares it with the
     * live session to detect a login or logout.
     */
    boolean loggedIn = false;
    /**
     * Filled from the "type" argument in loadData; stays -1 when the fragment has no arguments.
     */
    private int pageType = -1;

    /**
     * Expects the holder layout to have an ImageView at child 0 and a TextView at child 1, or the
     * casts throw. The tag label is hidden when the ad has no tag text.
     */
    private void bindAdItem(final RelativeLayout item, AdsBean item_ad, int position) {
        if (item_ad == null) return;
        if (item == null) return;
        ImageView ivIcon = (ImageView) item.getChildAt(0);
        TextView tvLabelCenterPiece = (TextView) item.getChildAt(1);
        String label = item_ad.getTag();
        if (TextUtils.isEmpty(label)) {
            tvLabelCenterPiece.setVisibility(View.GONE);
        } else {
            tvLabelCenterPiece.setVisibility(View.VISIBLE);
            tvLabelCenterPiece.setText(label);
        }
        ImageLoader.getInstance().loadImage(this.activity2, item_ad.getImage(), ivIcon);
    }

    /**
     * Shown through the child fragment manager, so the dialog is tied to this fragment rather than
     * the activity.
     */
    private void showSignInDialog(final ClockInCompleteBean bean) {
        SignInDialog.newInstance(bean)
                .showWithListener(this.getChildFragmentManager(), new SignInDialog.OnGoListener() {
                    @Override
                    public void go() {

                    }
                });
    }

    /**
     * 点击banner事件
     */
    private void onBannerClick(Object item, int position) {
        // The banner passes back an element of the list given to the adapter, which is always an
        // AdsBean here.
        final AdsBean ad = (AdsBean) item;
        UrlRouter.routeAd(activity2, ad);
    }

    /**
     * 设置banner的数据
     */
    private void setupBanner(final List<AdsBean> space_data) {
        // Good-student mode hides the carousel whatever data arrives.
        if (StockConfig.isGoodStudent()) {
            exploreBannerLayout.setVisibility(View.GONE);
            return;
        }
        if (space_data == null || space_data.size() == 0) {
            exploreBannerLayout.setVisibility(View.GONE);
        } else {
            // Each ad is tagged with banner name "15" and space "gamecenter_carousel" before
            // binding; "15" matches the name given to the banner in setupContent.
            AdsTracker.applyAdsSources(space_data, "15", "gamecenter_carousel");
            exploreBannerLayout.setVisibility(View.VISIBLE);

            AdBannerAdapter<AdsBean> adapterCenter = new AdBannerAdapter<AdsBean>(space_data) {

                @Override
                public void onBindView(BannerViewHolder holder, AdsBean data, int position, int size) {
                    bindAdItem(holder.layout, data, position);
                }
            };
            // addBannerLifecycleObserver needs activity2 to be an AppCompatActivity, or the cast
            // throws.
            exploreBanner.setAdapter(adapterCenter)
                    .addBannerLifecycleObserver((AppCompatActivity) activity2)
                    .setIndicator(new RectangleIndicator(activity2))
                    .setOnBannerListener((data, pos) -> onBannerClick(data, pos));


        }
    }

    /**
     * 设置角标广告的图片及点击行为
     */
    private void bindCornerAd(final List<AdsBean> ads) {
        if (StockConfig.isGoodStudent()) {
            gameAdImage.setVisibility(View.GONE);
            return;
        }
        if (ads == null || ads.size() == 0) {
            gameAdImage.setVisibility(View.GONE);
            return;
        }
        // Only the first ad of the space is used; any others are ignored.
        final AdsBean item = ads.get(0);
        AdsTracker.applyAdIdSource(item, "gamecenter_corner_fixed_btn");
        // An ad with neither a link nor a link template has nowhere to go, so the button is
        // hidden.
        if (item == null || (TextUtils.isEmpty(item.getLink())
                && TextUtils.isEmpty(item.getLinkTemplate()))) {
            gameAdImage.setVisibility(View.GONE);
        } else {
            gameAdImage.setVisibility(View.VISIBLE);
            // With no image URL the button is still shown and clickable; only the image load is
            // skipped.
            if (!TextUtils.isEmpty(item.getImage())) {
                ImageLoader.getInstance().loadImage(MainApp.getAppContext(), UrlConfig.resolveUrl(item.getImage()), gameAdImage);
            }
            gameAdImage.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Drops taps that come too quickly after the last allowed one.
                    if (!AppUtils.isClickAllowed())
                        return;
                    // The click is reported with page code "37" and logged to analytics before the
                    // ad page is opened from the link template.
                    EventTracker.getInstance().reportAdClick(item, "37");
                    AnalyticsHelper.getInstance().logEvent("home_OKSpin_click", "Ad_materials_url", item.getLinkTemplate());
                    WebViewAdActivity.start(activity2, item.getPageFromLinkTemplate());
                }
            });
        }
    }

    /**
     * Stores pageType under "type", which loadData reads back.
     */
    public static GameCenterFragment newInstance(int pageType) {
        GameCenterFragment fragment = new GameCenterFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", pageType);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Runs on every scroll change. When at least half the banner is on screen it tracks exposure;
     * otherwise it flushes what was recorded.
     */
    private void toggleBannerPlay() {
        if (EventTrackUtilsKt.isViewHalfVisible(exploreBanner)) {
            exploreBanner.trackExposure(true);
        } else {
            exploreBanner.flushRecord();
        }
    }


    /**
     * Needs all views found first, so setupContent calls it last. The login-dependent views switch
     * state, while the top list, menu and both ad spaces reload for guests and users alike.
     */
    private void refreshLoginState() {
        if (!UserSession.isLoggedIn(activity2)) {
            propsListView.showNotLoginState();
            signInView.setLogined(false);
            loggedIn = false;
        } else {
            propsListView.showEmptyState();
            propsListView.getData();
            signInView.setLogined(true);
            signInView.getData();
            loggedIn = true;
        }
        topListView.getData();
        topMenuView.getData();

        loadBanners();

        loadCornerAd();

        // 弹窗
        showProfitDialogIfNeeded();
    }

    /**
     * Shows the dialog only if the user is logged in, the "game_center_dialog_tips" flag is unset
     * and the stored show time is on an earlier day. Example: stored 22:00 yesterday, now 09:00
     * today, so the time check and the same-day check both pass and the request is sent.
     */
    private void showProfitDialogIfNeeded() {
        // 判断是否登录
        if (!UserSession.isLoggedIn(activity2)) {
            return;
        }

        // 判断是否已经弹过
        boolean isTips = UserCache.getBooleanFlag("game_center_dialog_tips");
        if (isTips) {
            return;
        }

        // 判断时间间隔
        Long time = UserCache.getLong("game_center_dialog_show_time");
        // A stored time at or after now, as when the device clock was set back, also skips the
        // dialog.
        if (System.currentTimeMillis() <= time) {
            return;
        }

        // 是否同一天
        boolean sameDay = DateUtils.isSameDay(time, System.currentTimeMillis());
        if (sameDay) {
            return;
        }
        ContentApi.getInstance().fetchDefault(new ApiCallback<String>() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
            }

            @Override
            public void onSuccess(String checkStatusBean) {
                super.onSuccess(checkStatusBean);
                // The response can arrive after the fragment was detached; without this the child
                // fragment manager would be used on a detached fragment.
                if (!isAdded()) return;
                GameProfitDialog.newInstance(checkStatusBean).show(getChildFragmentManager(), "game_profit");
            }
        });
    }

    /**
     * A failed request hides the carousel through setupBanner(null). A successful but empty one
     * hides the layout directly.
     */
    private void loadBanners() {
        ContentApi.getInstance().requestFormatted(activity2, new HttpParams(),
                "gamecenter_carousel", new ApiCallback<SpaceBannerBean>() {
                    public void onFailed(int errcode, String errdesp) {
                        super.onFailed(errcode, errdesp);
                        setupBanner(null);
                    }

                    public void onSuccess(SpaceBannerBean space) {
                        super.onSuccess(space);
                        // Assumes a successful response always carries a non-null SpaceBannerBean.
                        List<AdsBean> data = space.getMaterials();
                        if (data != null && data.size() > 0) {
                            setupBanner(data);
                        } else {
                            exploreBannerLayout.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Both callbacks tag the bean with page "39". A gift click first refreshes the sign-in view
     * and marks the bean as click-triggered; a completed sign-in marks it as not click-triggered.
     */
    private void setSignInListener() {
        signInView.setSignInViewListener(new GameSignIn2View.SignInViewListener<ClockInCompleteBean>() {
            @Override
            public void onGiftClick(ClockInCompleteBean bean) {
                signInView.getData();
                if (bean == null) return;
                bean.setClickSignIn(true);
                bean.setPageFrom("39");
                showSignInDialog(bean);
            }

            @Override
            public void onSignInSuccess(ClockInCompleteBean bean) {
                if (bean == null) return;

                bean.setClickSignIn(false);
                bean.setPageFrom("39");
                showSignInDialog(bean);

            }

        });
    }

    /**
     * The material list is passed through even when null or empty, because bindCornerAd hides the
     * button in those cases.
     */
    private void loadCornerAd() {
        ContentApi.getInstance().requestFormatted(activity2, new HttpParams(),
                "gamecenter_corner_fixed_btn", new ApiCallback<SpaceBannerBean>() {
                    public void onFailed(int errcode, String errdesp) {
                        super.onFailed(errcode, errdesp);
                        bindCornerAd(null);
                    }

                    public void onSuccess(SpaceBannerBean space) {
                        super.onSuccess(space);
                        List<AdsBean> data = space.getMaterials();
                        bindCornerAd(data);
                    }
                });
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_game_center;
    }

    /**
     * Finds the views, wires scroll and banner handling, then loads everything through
     * refreshLoginState.
     */
    @Override
    public void setupContent() {
        propsListView = (GamePropsListView) findViewInRoot(R.id.game_props_list_view);
        gameAdImage = (ImageView) findViewInRoot(R.id.ivGameAd);
        topListView = (GameTopListView) findViewInRoot(R.id.gtListView);
        topMenuView = (GameTopMenuView) findViewInRoot(R.id.gMenuView);
        signInView = (GameSignIn2View) findViewInRoot(R.id.gSignInView);

        scrollView = ((NestedScrollView) findViewInRoot(R.id.scrollView));
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            public void onScrollChange(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The listener is set before exploreBanner is assigned, so a scroll arriving
                // before then is ignored.
                if (exploreBanner != null)
                    toggleBannerPlay();
            }
        });

        exploreBannerLayout = (ShadowLayout) findViewInRoot(R.id.shadowLayout_explore_Banner);
        exploreBanner = (MyBanner) findViewInRoot(R.id.explore_banner_ad);
        exploreBanner.setBannerName("15");
        // The fragment reference handed to the banner is cleared again in onDestroy.
        exploreBanner.setFragment(this);
        // MyBanner must implement FragmentVisibilityListener or this cast throws.
        setListener((FragmentVisibilityListener) exploreBanner);

        setSignInListener();

        refreshLoginState();
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        Bundle args = this.getArguments();
        if (args != null) {
            // Without arguments pageType keeps its default of -1.
            pageType = args.getInt("type");
        }
        super.loadData(savedInstanceState);
    }

    @Override
    protected void refreshData() {
        // Reloads everything, then stops the refresh indicator at once without waiting for the
        // requests to finish.
        super.refreshData();
        refreshLoginState();
        stopRefreshing();
    }

    @Override
    protected void reloadData() {

    }

    @Override
    protected void afterViewCreated() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (!SnackBarHelper.isClickAllowed()) {
            return;
        }
    }

    @Override
    protected void onLazyResume() {
        super.onLazyResume();
        Logger.info("MarketFragment==onResumeLazy=count=");
        if (!loggedIn && UserSession.isLoggedIn(getActivity())) {
            propsListView.showEmptyState();
            propsListView.getData();
            signInView.setLogined(true);
            signInView.getData();
            loggedIn = true;
        } else if (loggedIn && !UserSession.isLoggedIn(getActivity())) {
            propsListView.showNotLoginState();
            signInView.setLogined(false);
            loggedIn = false;
        }
    }

    @Override
    protected void onLazyPause() {
        super.onLazyPause();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the banner's reference to this fragment so the banner no longer holds it.
        if (exploreBanner != null)
            exploreBanner.setFragment(null);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.info("info", "==MarketFragment=onHiddenChanged=hidden=" + hidden + "==null != eventTypeLoginOrLoginOut=" + (loginEvent == null) + "==");
        if (!hidden) {
            showProfitDialogIfNeeded();
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
