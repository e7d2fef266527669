/*
 * Shows the signed-in user's own profile screen: an avatar and name header, follower counts, a
 * medal, an unread-message badge, a creator card, an ad carousel and a one-tab pager that holds
 * the user's feed fragment. loadData inflates the layout and wires everything in a fixed order.
 * onLazyResume and pull-to-refresh then start network loads whose callbacks write straight into
 * the views. Profile data flows loadAuthorInfo → applyAuthorInfo → loadUserInfo → bindUserInfo →
 * loadBadge, and the userBean field is the state these steps share. A separate app-config request
 * drives the banners, the common-use apps, cached feature flags and the overseas/creator toggle,
 * while app-bar scroll listeners swap in the compact title and pass scroll changes to the feed and
 * to banner exposure tracking.
 */
package com.example.myapplication.main.me;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.calnotra.commonlib.util.AppUtils;
import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.commonlib.util.DeviceUtils;
import com.calnotra.commonlib.util.ImageLoader;
import com.calnotra.commonlib.util.Logger;
import com.calnotra.permit.bean.UserBean;
import com.calnotra.permit.util.UserSession;
import com.example.myapplication.MainActivity;
import com.example.myapplication.base.config.AdsTracker;
import com.example.myapplication.base.config.StockConfig;
import com.example.myapplication.base.config.UrlConfig;
import com.example.myapplication.base.fragment.FragmentVisibilityListener;
import com.example.myapplication.base.fragment.LazyLoadFragment;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.base.util.AnalyticsHelper;
import com.example.myapplication.base.util.MuteStateChecker;
import com.example.myapplication.base.util.ShareHelper;
import com.example.myapplication.base.util.UrlRouter;
import com.example.myapplication.base.util.UserCache;
import com.example.myapplication.base.util.WeChatShareHelper;
import com.example.myapplication.bean.AdsBean;
import com.example.myapplication.bean.AuthorBean;
import com.example.myapplication.bean.BadgeAllBean;
import com.example.myapplication.bean.BadgeBean;
import com.example.myapplication.bean.CommonUseBean;
import com.example.myapplication.bean.ConfigBean;
import com.example.myapplication.bean.CreatorTermsBean;
import com.example.myapplication.bean.DynamicUserBean;
import com.example.myapplication.bean.ErrorRspBean;
import com.example.myapplication.bean.MessageBean;
import com.example.myapplication.bean.ShareBean;
import com.example.myapplication.bean.SpaceBannerBean;
import com.example.myapplication.bean.Term;
import com.example.myapplication.bean.UpdateAppBean;
import com.example.myapplication.dialog.EditPostDialog;
import com.example.myapplication.dialog.ShareLinkDialog;
import com.example.myapplication.main.api.ContentApi;
import com.example.myapplication.main.api.MessageRequest;
import com.example.myapplication.main.api.UserApi;
import com.example.myapplication.main.author.AuthorHomeActivity;
import com.example.myapplication.main.banner.AdBannerAdapter;
import com.example.myapplication.main.banner.BannerViewHolder;
import com.example.myapplication.main.banner.MyBanner;
import com.example.myapplication.main.business.order.OrderTabPagerAdapter;
import com.example.myapplication.main.eventtrack.EventTrackUtilsKt;
import com.example.myapplication.main.login.router.LoginRouter;
import com.example.myapplication.main.me.activity.EditUserInfoActivity;
import com.example.myapplication.main.me.activity.GoogleWaresActivity;
import com.example.myapplication.main.me.activity.ShareDetailActivity;
import com.example.myapplication.main.me.activity.UserFollowActivity;
import com.example.myapplication.main.me.activity.UserMedalActivity;
import com.example.myapplication.main.me.creator.UserDynamicFragment;
import com.example.myapplication.main.me.message.activity.MessageCenterActivity;
import com.example.myapplication.main.me.set.AccountSetActivity;
import com.example.myapplication.main.me.view.CreatorCenterView;
import com.example.myapplication.main.me.view.UserActivityBannerView;
import com.example.myapplication.main.me.viewmodel.CreatorTermsViewModel;
import com.example.myapplication.main.post.activity.EditPostsActivity;
import com.example.myapplication.main.post.activity.PreviewImgActivity;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.lihang.ShadowLayout;
import com.lzy.okgo.model.HttpParams;
import com.torbelor.common.ui.ClassicsHeader;
import com.torbelor.westmoney.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.youth.banner.indicator.RectangleIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Lazy-loading profile fragment; its views exist only after loadData has inflated fragment_user
 * and run initViews, so every helper that touches a view assumes that has happened.
 */
public class UserProfileFragment extends LazyLoadFragment {
    private ShadowLayout shadowLayoutBanner;
    private UserActivityBannerView uabView;
    private CreatorCenterView creatorView;
    private RelativeLayout titleLayout;
    private ImageView maxAvatarImage;
    private ImageView benchAvatarImage;
    private LinearLayout nameTitleLayout;
    private TextView msgNumberText, nicknameText, titleNicknameText, westIdText, userTitleIdText , introductionText;
    private ImageView medalView;
    private TextView followerText, followingText;
    private ImageView authorIv, copyLinkView;
    /**
     * Profile last fetched by loadUserInfo; stays null until the first successful fetch, which is
     * why the name, avatar and follow click handlers check it before use.
     */
    private UserBean userBean;
    private RelativeLayout messageLayout;

    private SmartRefreshLayout refreshLayout;
    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout collapsingToolbarLayout;

    private LinearLayout llOverseas;
    private TextView tvCreatorLevel;

    /**
     * Last unread-count response; null until loadMessageCount succeeds and handed as is to the
     * message center on click.
     */
    private MessageBean messageBean;
    private CreatorTermsViewModel userViewModel;
    private LinearLayout llBalance, llFund;
    private MyBanner bannerAd;

    private TextView tvIpAddress;

    /**
     * Set after the first addBannerLifecycleObserver call so that later showBanners calls (one per
     * config reload) don't register the banner with the activity lifecycle again.
     */
    private boolean bannerObserverAdded;

    /**
     * Last offset handled by the first app-bar listener; starting at -1 lets the first callback,
     * typically offset 0, through the duplicate check.
     */
    int lastOffset = -1;

    /**
     * Takes no arguments; all data is fetched after the view is built.
     */
    public static UserProfileFragment newInstance() {
        return new UserProfileFragment();
    }

    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    private UserDynamicFragment userDynamicFragment;

    /**
     * Binds one carousel page; the page layout must hold an ImageView at child 0 and a TextView at
     * child 1, and the tag label is hidden when the ad has no tag text.
     */
    private void bindAdView(RelativeLayout layout, AdsBean ad, int position) {
        if (ad == null || layout == null) {
            return;
        }
        ImageView imageView = (ImageView) layout.getChildAt(0);
        TextView tvTag = (TextView) layout.getChildAt(1);
        if (TextUtils.isEmpty(ad.getTag())) {
            tvTag.setVisibility(View.GONE);
        } else {
            tvTag.setVisibility(View.VISIBLE);
            tvTag.setText(ad.getTag());
        }

        ImageLoader.getInstance().loadImage(activity,ad.getImage(),imageView);
    }

    /**
     * Writes the profile into the header, but only while a session is logged in. Nickname and
     * account id are only written when non-empty, so older text stays otherwise; a missing avatar
     * falls back to the default resource in both avatar views. The host must be MainActivity
     * because of the cast below. loadBadge reads the userBean field rather than this parameter,
     * which works because loadUserInfo assigns the field first.
     */
    private void bindUserInfo(UserBean userBean) {
        if (!UserSession.isLogin(activity)) {
            return;
        }
        if (!TextUtils.isEmpty(userBean.getNickName())) {
            nicknameText.setText("Hi " + userBean.getNickName());
            titleNicknameText.setText(userBean.getNickName());
        }
        if (!TextUtils.isEmpty(userBean.getAvatar())) {
            ImageLoader.getInstance().loadAvatar(activity, userBean.getAvatar(), maxAvatarImage);
            ImageLoader.getInstance().loadAvatar(activity, userBean.getAvatar(), benchAvatarImage);
        } else {
            maxAvatarImage.setImageResource(CommonUtils.getDefaultAvatarRes());
            benchAvatarImage.setImageResource(CommonUtils.getDefaultAvatarRes());
        }
        if (!TextUtils.isEmpty(userBean.getSummary())) {
            introductionText.setVisibility(View.VISIBLE);
            introductionText.setText(userBean.getSummary());
        } else {
            introductionText.setVisibility(View.GONE);
        }
        ((MainActivity) activity).refreshBottomMenu();
        loadBadge();

        if (!TextUtils.isEmpty(userBean.getAccountNo())) {
            westIdText.setText(userBean.getAccountNo());
            userTitleIdText.setText("@" + userBean.getAccountNo());
        }
        // Both counts pass through CommonUtils.formatCount and are placed into string resources,
        // so the visible format comes from those resources.
        followerText.setText(activity.getString(R.string.explore_author_follower,
                CommonUtils.formatCount(userBean.getFollower())));
        followingText.setText(activity.getString(R.string.explore_author_following,
                CommonUtils.formatCount(userBean.getFollowingQty())));
    }

    /**
     * Fetches the settings-side UserBean, then overwrites its account, avatar, counts, id, summary
     * and nickname with the AuthorBean values, so author data wins wherever both exist. The merged
     * bean is then bound to the views and saved to the session. Failures are only logged, and the
     * header keeps whatever it showed before.
     */
    private void loadUserInfo(AuthorBean authorBean) {
        UserApi.getInstance().fetchSettingsWith(new OkRequest(activity), new ApiCallback<UserBean>() {

            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                Logger.error("info", "onCodeError code: " + code + ",msg: " + msg);
            }

            @Override
            public void onSuccess(UserBean bean) {
                super.onSuccess(bean);
                if (bean != null) {
                    // Must be assigned before bindUserInfo, because bindUserInfo calls loadBadge,
                    // which reads the user id from this field.
                    userBean = bean;
                    bean.setAccountNo(authorBean.getAccountId());
                    bean.setAvatar(authorBean.getPortrait());
                    bean.setFollower(authorBean.getFollowers());
                    bean.setFollowingQty(authorBean.getFollowingQty());
                    bean.setUserId(authorBean.getUserId());
                    bean.setSummary(authorBean.getIntroduction());
                    bean.setNickName(authorBean.getNickName());
                    bindUserInfo(bean);
                    // Saving after binding keeps the session copy equal to what the header shows,
                    // including the author-side overrides.
                    UserSession.saveUser(bean);
                }
            }
        });
    }

    /**
     * updateCreatorType
     */
    private void updateCreatorType(CreatorTermsBean creatorTerms) {
        // No card view or no term list leaves the card in its current state, which
        // initTitleAndAppBar sets to NEW.
        if (creatorView == null || creatorTerms == null || creatorTerms.getTerms() == null) return;
        List<Term> terms = creatorTerms.getTerms();
        // Only terms whose factor is "publish" matter, and if several are present the last one
        // decides. Examples: current 0 gives NEW; current 3 with getCreator() false gives
        // INELIGIBLE; current 3 with true gives ELIGIBLE.
        for (Term term : terms) {
            if ("publish".equals(term.getFactor())) {
                if (term.getCurrent() == 0) {
                    creatorView.setType(CreatorCenterView.CreatorType.NEW);
                } else {
                    if (!creatorTerms.getCreator()) {
                        creatorView.setType(CreatorCenterView.CreatorType.INELIGIBLE);
                    } else {
                        creatorView.setType(CreatorCenterView.CreatorType.ELIGIBLE);
                    }
                }
            }
        }

    }

    // Errors from the view model are ignored on this screen.
    private static void handleError(ErrorRspBean error) {
    }

    /**
     * Clicks are gated by the login check first; the item is cast to AdsBean because the adapter
     * is built over an AdsBean list.
     */
    private void onBannerClick(Object data, int position) {
        if (!LoginRouter.getInstance().checkLogin(activity)) {
            return;
        }
        AdsBean ad = (AdsBean) data;
        UrlRouter.routeAd(activity, ad);
    }

    /**
     * Hides the whole carousel container when StockConfig.isGoodStudent() is true or when the list
     * is null or empty. Otherwise it tags the ads, shows the container and installs a new adapter
     * on every call, so each config reload replaces the pages.
     */
    private void showBanners(List<AdsBean> banners) {
        if (StockConfig.isGoodStudent()) {
            shadowLayoutBanner.setVisibility(View.GONE);
            return;
        }
        if (banners == null || banners.size() == 0) {
            shadowLayoutBanner.setVisibility(View.GONE);
            return;
        }
        // Marks the ads with the same "7" the banner receives in setBannerName and the same
        // "me_carousel" key that loadBanners requests, so tracking and the request stay tied to
        // one slot.
        AdsTracker.applyAdsSources(banners, "7", "me_carousel");
        shadowLayoutBanner.setVisibility(View.VISIBLE);
        AdBannerAdapter bannerAdapter = new AdBannerAdapter<AdsBean>(banners) {


            @Override
            public void onBindView(BannerViewHolder holder, AdsBean data, int position, int size) {
                bindAdView(holder.layout, data, position);
            }
        };
        bannerAd.setAdapter(bannerAdapter)
                .setIndicator(new RectangleIndicator(activity))
                .setOnBannerListener((data, position) -> onBannerClick(data, position));
        // addBannerLifecycleObserver needs an AppCompatActivity host, hence the cast.
        if (!bannerObserverAdded) {
            bannerAd.addBannerLifecycleObserver((AppCompatActivity) activity);
            bannerObserverAdded = true;
        }
    }

    /**
     * Shows exactly one of the overseas block and the creator card. Example: a production build
     * with in-app purchase on shows overseas and hides the creator card; any other combination
     * shows the creator card.
     */
    private void updateOverseasVisibility(boolean inAppPurchase) {
        if (StockConfig.isProduction() && inAppPurchase) {
            llOverseas.setVisibility(View.VISIBLE);
            creatorView.setVisibility(View.GONE);
            return;
        }
        llOverseas.setVisibility(View.GONE);
        creatorView.setVisibility(View.VISIBLE);
    }

    /**
     * Starts the async loadUserInfo first, then updates the labels from the identity list without
     * waiting for it. Each identity is handled in list order, and any identity other than "author"
     * or "creator" hides both labels, so ["author", "x"] ends with the author label hidden. A null
     * or empty list leaves both labels as they were.
     */
    private void applyAuthorInfo(AuthorBean authorBean) {

        loadUserInfo(authorBean);
        List<String> identities = authorBean.getIdentities();
        if (identities != null && identities.size() != 0) {
            for (String identitie : identities) {
                if ("author".equals(identitie)) {
                    authorIv.setVisibility(View.VISIBLE);
                } else if ("creator".equals(identitie)) {
                    updateCreatorLevel(authorBean);
                } else {
                    tvCreatorLevel.setVisibility(View.GONE);
                    authorIv.setVisibility(View.GONE);
                }
            }
        }
        // The IP region line appears only in non-production builds and only when the region text
        // is non-empty.
        if (!StockConfig.isProduction() && !TextUtils.isEmpty(authorBean.getIpRegion())) {
            tvIpAddress.setVisibility(View.VISIBLE);
            tvIpAddress.setText(getString(R.string.ip_address, authorBean.getIpRegion()));
        } else {
            tvIpAddress.setVisibility(View.GONE);
        }
    }

    /**
     * Shows "Lv " plus the creator level. Example: "3" gives a visible "Lv 3", while an empty
     * level, "0" or missing identity levels hide the label.
     */
    private void updateCreatorLevel(AuthorBean authorBean) {

        AuthorBean.IdentityLevelsBean identityLevels =  authorBean.getIdentityLevels();
        if (identityLevels != null) {
            String level = identityLevels.getCreator();
            tvCreatorLevel.setText("Lv " + level);
            tvCreatorLevel.setVisibility(TextUtils.isEmpty(level) || "0".equals(level) ? View.GONE : View.VISIBLE);
        } else {
            tvCreatorLevel.setVisibility(View.GONE);
        }
    }


    /**
     * @ Description: viewmodel
     */
    private void initViewModel() {
        // Scoped to this fragment, with the fragment as lifecycle owner. This runs before
        // initViews in loadData, so a terms result that arrived before the card view existed would
        // hit the null guard in updateCreatorType.
        userViewModel = new ViewModelProvider(this).get(CreatorTermsViewModel.class);
        userViewModel.getCreatorTerms().observe(this, this::updateCreatorType);
        // Errors go to handleError, which does nothing.
        userViewModel.getErrorLiveData().observe(this, UserProfileFragment::handleError);
    }

    /**
     * 刷新 Banner 可见区域的浏览记录
     */
    private void refreshBanner() {
        // When at least half the banner is on screen, exposure is tracked; otherwise the pending
        // record is flushed.
        if (EventTrackUtilsKt.isViewHalfVisible(bannerAd)) {
            bannerAd.trackExposure(true);
        } else {
            bannerAd.flushRecord();
        }
    }

    /**
     * 查找 View
     */
    private void initViews() {
        ((AppBarLayout)findViewInRoot(R.id.appBarLayout)).addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The listener can fire repeatedly with the same offset, and skipping repeats
                // keeps the feed and banner refreshes to real scroll changes.
                if (lastOffset == verticalOffset) {
                    return;
                }
                if (userDynamicFragment != null) {
                    userDynamicFragment.refreshVisibleItems();
                }
                if (bannerAd != null){
                    refreshBanner();
                }
                lastOffset = verticalOffset;
            }
        });

        creatorView = (CreatorCenterView) findViewInRoot(R.id.creatorView);
        uabView = (UserActivityBannerView) findViewInRoot(R.id.uabView);
        shadowLayoutBanner = (ShadowLayout) findViewInRoot(R.id.shadowLayout_user_Banner);
        bannerAd = (MyBanner) findViewInRoot(R.id.bannerAd);
        // Uses the same slot name that showBanners passes to AdsTracker.
        bannerAd.setBannerName("7");
        bannerAd.setFragment(this);
        // Registers the banner, cast to FragmentVisibilityListener, through setListener from the
        // base fragment; the cast requires MyBanner to implement that interface.
        setListener((FragmentVisibilityListener) bannerAd);

        refreshLayout = (SmartRefreshLayout) findViewInRoot(R.id.user_refreshLayout);
        titleLayout = (RelativeLayout) findViewInRoot(R.id.rl_user_title);
        maxAvatarImage = (ImageView) findViewInRoot(R.id.iv_user_max_avatar);
        benchAvatarImage = (ImageView) findViewInRoot(R.id.iv_user_min_avatar);
        nameTitleLayout = (LinearLayout) findViewInRoot(R.id.ll_user_name_title);
        msgNumberText = (TextView) findViewInRoot(R.id.tv_user_msg_number);
        nicknameText = (TextView) findViewInRoot(R.id.tv_user_nickname);
        titleNicknameText = (TextView) findViewInRoot(R.id.iv_user_title_nickname);
        westIdText = (TextView) findViewInRoot(R.id.tv_user_west_id);
        introductionText = (TextView) findViewInRoot(R.id.tv_user_introduction);
        medalView = (ImageView) findViewInRoot(R.id.iv_user_medal);
        followerText = (TextView) findViewInRoot(R.id.tv_user_follower);
        followingText = (TextView) findViewInRoot(R.id.tv_user_following);
        authorIv = (ImageView) findViewInRoot(R.id.iv_user_author_label);
        tabLayout = (SlidingTabLayout) findViewInRoot(R.id.tab_user_dynamic);
        viewPager = (ViewPager) findViewInRoot(R.id.viewpager_dynamic);

        // Same AppBarLayout the first listener was attached to above; initTitleAndAppBar attaches
        // a second listener through this field.
        appBarLayout = (AppBarLayout) findViewInRoot(R.id.appBarLayout);
        collapsingToolbarLayout = (CollapsingToolbarLayout) findViewInRoot(R.id.collapsingToolbarLayout);
        messageLayout = (RelativeLayout) findViewInRoot( R.id.rl_user_into_msg);
        copyLinkView = (ImageView) findViewInRoot(R.id.iv_copy_link);
        userTitleIdText = (TextView) findViewInRoot(R.id.tv_user_title_id);
        tvCreatorLevel = (TextView) findViewInRoot(R.id.tv_creator_level);

        llBalance = (LinearLayout) findViewInRoot(R.id.llBalance);
        llOverseas = (LinearLayout) findViewInRoot(R.id.llOverseas);
        llFund = (LinearLayout) findViewInRoot(R.id.llFund);

        // INVISIBLE rather than GONE keeps these views' space in the title bar when
        // StockConfig.isGoodStudent() is true.
        messageLayout.setVisibility(StockConfig.isGoodStudent() ? View.INVISIBLE : View.VISIBLE);
        copyLinkView.setVisibility(StockConfig.isGoodStudent() ? View.INVISIBLE : View.VISIBLE);
        // Looked up last; applyAuthorInfo writes it, so that method must not run before initViews.
        tvIpAddress = (TextView) findViewInRoot(R.id.tvIpAddress);
    }


    /**
     * Builds a pager with a single tab and a single UserDynamicFragment, and keeps a reference to
     * it so that refresh, scroll, hide and destroy events can be passed on.
     */
    private void initDynamicTabs() {
        String[] tabs = new String[1];
        tabs[0] = getString(R.string.me_dynamic_title);

        OrderTabPagerAdapter tabPagerAdapter = new OrderTabPagerAdapter(getChildFragmentManager());

        final List<Fragment> fragments = new ArrayList<>();

        // 个人动态
        UserBean user = UserSession.getUser();
        // The feed is keyed by the session user's id when a user is saved; with no saved user the
        // code stays unset.
        DynamicUserBean userBean = new DynamicUserBean();
        if (user != null) {
            userBean.setCode(user.getUserId());
        }
        userBean.setFrom(true);
        userBean.setMyPersonal(true);
        userBean.setShowDraftView(true);
        userDynamicFragment = UserDynamicFragment.newInstance(userBean, 10001);
        fragments.add(userDynamicFragment);

        // The limit equals the fragment count (1 here), so the adapter keeps every page.
        viewPager.setOffscreenPageLimit(fragments.size());
        tabPagerAdapter.setFragments(fragments);
        viewPager.setAdapter(tabPagerAdapter);

        tabLayout.setViewPager(viewPager, tabs);
        // Selecting the tab reloads the feed; reselecting it does nothing.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                if (userDynamicFragment != null) {
                    userDynamicFragment.reload();
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    /**
     * Every click is routed to onClick, which tells views apart by id.
     */
    private void setClickListeners() {
        nameTitleLayout.setOnClickListener(this);
        medalView.setOnClickListener(this);
        maxAvatarImage.setOnClickListener(this);
        findViewInRoot( R.id.iv_user_into_setting).setOnClickListener(this);
        messageLayout.setOnClickListener(this);
        findViewInRoot(R.id.tv_user_edit_info).setOnClickListener(this);
        findViewInRoot(R.id.ll_user_personal_follow).setOnClickListener(this);
        findViewInRoot( R.id.iv_user_share).setOnClickListener(this);
        copyLinkView.setOnClickListener(this);
        findViewInRoot( R.id.iv_edit_posts).setOnClickListener(this);

        llBalance.setOnClickListener(this);
        llFund.setOnClickListener(this);
    }


    /**
     * Pull-to-refresh only, with load-more off. A refresh reloads the unread count, author info,
     * creator terms (logged in only), app config with banners, and the feed. Only loadAuthorInfo
     * ends the refresh animation, on both success and failure, so that request alone decides when
     * the spinner stops.
     */
    private void initRefresh() {
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setRefreshHeader(new ClassicsHeader(activity));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadMessageCount();
                loadAuthorInfo();
                if (UserSession.isLogin(activity)) {
                    userViewModel.loadCreatorTerms();
                }
                loadAppConfig();

                if (userDynamicFragment != null) userDynamicFragment.reload();
            }

        });
    }

    /**
     * set title etc
     */
    private void initTitleAndAppBar() {

        // Default card state until creator terms arrive.
        creatorView.setType(CreatorCenterView.CreatorType.NEW);
        //偏移statusBar
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
        // Pushes the title bar below the status bar plus 5 sp. Example: a 72 px status bar plus 15
        // px for 5 sp gives an 87 px top margin.
        params.setMargins(0, DeviceUtils.getStatusBarHeight(activity) + CommonUtils.sp2px(5), 0, 0);
        titleLayout.setLayoutParams(params);

        // This is the first config and banner load; onLazyResume doesn't repeat it, so after this
        // only pull-to-refresh reloads config.
        loadAppConfig();

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Posted so that it runs after the current layout pass. The compact name bar
                // appears once the collapse passes the scrim trigger height. Example: trigger 200
                // and offset -250 show it; offset -150 hides it.
                appBarLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        if (Math.abs(verticalOffset) > collapsingToolbarLayout.getScrimVisibleHeightTrigger()) {

                            nameTitleLayout.setVisibility(View.VISIBLE);

                        } else {

                            nameTitleLayout.setVisibility(View.GONE);
                        }

                    }

                });
                // Runs at once, not posted: any offset other than 0 tells the feed the app bar has
                // scrolled.
                if(userDynamicFragment!= null){
                    userDynamicFragment.setAppBarScrolled(verticalOffset != 0);
                }

            }
        });
    }

    /**
     * Starts the banner request, then a config request whose result feeds the common-use app row,
     * the cached flags and the overseas/creator toggle. Failures are only logged and leave the
     * previous state.
     */
    private void loadAppConfig() {
        loadBanners();//加载banner
        UserApi.getInstance().fetchUserPosts(new OkRequest(activity), new ApiCallback<ConfigBean>() {
            @Override
            public void onFailed(int code, String message) {
                super.onFailed(code, message);
                Logger.error("getAppConfig code:" + code + " ===> msg: " + message);
            }

            @Override
            public void onSuccess(ConfigBean configBean) {
                super.onSuccess(configBean);
                if (configBean == null) {
                    return;
                }
                ConfigBean.DataBean data = configBean.getData();
                if (data == null || data.getJsonData() == null) {
                    // 配置异常
                    return;
                }
                UpdateAppBean jsonData = data.getJsonData();
                List<CommonUseBean> showCommonUseApps = jsonData.getShowCommonUseApps();
                uabView.setData(showCommonUseApps);
                // Flags are cached under fixed keys. postArticleEnabled is also kept in a static
                // field that onClick reads to choose how a post is created.
                UserCache.putBoolean("app_config_good_student", jsonData.isGoodStudent());
                if (jsonData.getSwitches() != null) {
                    UserCache.putBoolean("in_app_purchase", jsonData.getSwitches().isInapp_purchase());
                    UserCache.putBoolean("post_article", jsonData.getSwitches().isPost_article());
                    StockConfig.postArticleEnabled = jsonData.getSwitches().isPost_article();
                    // When the switches object is absent, in-app purchase counts as off, so the
                    // creator card shows.
                    updateOverseasVisibility(jsonData.getSwitches().isInapp_purchase());
                } else {
                    updateOverseasVisibility(false);
                }

            }


        });

    }

    /**
     * A failed request passes null to showBanners, which hides the carousel container; on success
     * the materials list goes through the same null and empty checks.
     */
    private void loadBanners() {
        HttpParams params = new HttpParams();
        ContentApi.getInstance().requestFormatted(activity, params, "me_carousel", new ApiCallback<SpaceBannerBean>() {


            @Override
            public void onFailed(int code, String message) {
                super.onFailed(code, message);
                showBanners(null);
            }

            @Override
            public void onSuccess(SpaceBannerBean spaceBannerBean) {
                super.onSuccess(spaceBannerBean);
                List<AdsBean> materials = spaceBannerBean.getMaterials();
                showBanners(materials);

            }
        });
    }


    /**
     * Fetches author data and calls finishRefresh on both paths, so a pull-to-refresh always ends
     * when this request returns; a null bean skips the update but still ends the refresh.
     */
    private void loadAuthorInfo() {
        UserApi.getInstance().fetchUserPosts(new OkRequest(activity), new ApiCallback<AuthorBean>() {
            @Override
            public void onFailed(int code, String message) {
                super.onFailed(code, message);
                Logger.info("info", "onCodeError code: " + code + ",msg: " + message);
                finishRefresh();
            }

            @Override
            public void onSuccess(AuthorBean bean) {
                super.onSuccess(bean);
                if (bean != null) {
                    applyAuthorInfo(bean);
                    Logger.debug("LoginState: getUserInfo ===> refresh UserData");
                }
                finishRefresh();

            }
        });
    }

    /**
     * Null-safe so that it can be called before initViews has assigned the layout; it also resets
     * the no-more-data state.
     */
    public void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.resetNoMoreData();
        }
    }


    /**
     * Asks for the badge list of the user held in the userBean field, so it must only run after
     * that field is set.
     */
    private void loadBadge() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("userId", userBean.getUserId());
        UserApi.getInstance().loadUserCollection(activity, httpParams, new ApiCallback<BadgeAllBean>() {
            @Override
            public void onFailed(int code, String message) {
                super.onFailed(code, message);
                Logger.debug("onCodeError  code: " + code + " ==> msg: " + message);
            }

            @Override
            public void onSuccess(BadgeAllBean bean) {
                super.onSuccess(bean);
                if (bean == null || bean.getBadgeList() == null || bean.getBadgeList().size() == 0) {
                    return;
                }
                List<BadgeBean> badgeList = bean.getBadgeList();
                BadgeBean use = null;
                // The last badge marked as worn is used. With none, the URL stays empty and
                // ic_medal_add is supplied as both the placeholder and the error image. An empty
                // or null list returns before this and leaves the medal view untouched.
                for (BadgeBean badgeBean : badgeList) {
                    if (badgeBean.isWear()) {
                        use = badgeBean;
                    }
                }
                String url = "";
                if (use != null) {
                    url = use.getBadgeResUrl();
                }
                ImageLoader.getInstance().loadImageWithPlaceholder(activity, url, medalView, R.drawable.ic_medal_add, R.drawable.ic_medal_add);
            }
        });
    }


    /**
     * 读取MESSAGE 未读消息数量
     */
    private void loadMessageCount() {
        // Uses the base fragment's presenter as the request owner; failures are ignored and the
        // badge keeps its last state.
        MessageRequest.getInstance().loadVersion(presenter, new ApiCallback<MessageBean>() {
            @Override
            public void onFailed(int code, String message) {
                super.onFailed(code, message);
            }

            @Override
            public void onSuccess(MessageBean bean) {
                super.onSuccess(bean);
                if (bean != null) {
                    messageBean = bean;
                    // Example: 0 hides the badge, 42 shows "42" at 10 sp, and 150 shows "99+" at
                    // the smaller 8 sp so the text fits.
                    if (bean.getUnReadCount() == 0) {
                        msgNumberText.setVisibility(View.GONE);
                    } else {
                        msgNumberText.setVisibility(View.VISIBLE);
                        int unReadCount = bean.getUnReadCount();
                        if (unReadCount > 99) {
                            msgNumberText.setText("99+");
                            msgNumberText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
                        } else {
                            msgNumberText.setText(String.valueOf(unReadCount));
                            msgNumberText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                        }
                    }
                }
            }
        });
    }

    /**
     * Needs a saved session user and does nothing without one. It builds the profile share URL
     * from the account number, requests a short form of it, and only inside that callback builds
     * the share payload and shows the link dialog.
     */
    private void shareProfile() {
        UserBean user = UserSession.getUser();
        if (user == null) {
            return;
        }

        String userType = "";
        String shareUrl = UrlConfig.buildShareUrl(UrlConfig.PROFILE_PATH, userType, user.getAccountNo());
        UrlConfig.requestShortUrl(activity, shareUrl, user.getUserId(), new UrlConfig.UrlCallback() {
            @Override
            public void onUrlCallBack(String url) {
                // Example: nickname "Kai" with account "k1" gives the title "Follow Kai(@k1)"; an
                // empty nickname uses the share_content_1 string.
                String title = TextUtils.isEmpty(user.getNickName()) ? activity.getString(R.string.share_content_1) : "Follow " + user.getNickName() + "(@" + user.getAccountNo() + ")";
                String userNickName = user.getNickName() + "(@" + user.getAccountNo() + ") ";
                String content = userNickName + "Investment Profile on profiles.example";
                String cover = user.getAvatar();
                ShareBean shareBean = new ShareBean(content, url, title, cover);
                shareBean.setWestId(user.getAccountNo());
                ShareLinkDialog dialog = ShareLinkDialog.newInstance();
                dialog.setShareContent(url);
                // The listener is attached right after show; this works because button clicks can
                // only come after the dialog is displayed.
                dialog.show(getChildFragmentManager(), "dialog");
                dialog.setListener(new ShareLinkDialog.LinkShareListener() {
                    @Override
                    public void viewClick(int viewId) {
                        if (viewId == R.id.ll_share_wx) {
                            WeChatShareHelper.shareLink(activity, shareBean);
                        } else if (viewId == R.id.ll_share_pyq) {
                            WeChatShareHelper.shareLinkToTimeline(activity, shareBean);
                        } else if (viewId == R.id.ll_share_link) {
                            ShareHelper.copyToClipboard(url, activity);
                        } else if (viewId == R.id.ll_share_facebook) {
                            ShareHelper.share(activity, shareBean);
                        } else if (viewId == R.id.ll_share_twitter) {
                            // Twitter sharing alone also copies the nickname into the payload
                            // before sending.
                            shareBean.setNikeName(user.getNickName());
                            ShareHelper.shareTwitter(activity, shareBean, 90002);
                        }
                    }
                });
            }
        });
    }


    /**
     * On each lazy resume while logged in, refreshes the unread count, author info and creator
     * terms. App config and banners are not reloaded here.
     */
    @Override
    protected void onLazyResume() {
        super.onLazyResume();

        if (UserSession.isLogin(activity)) {
            loadMessageCount();
            loadAuthorInfo();
            userViewModel.loadCreatorTerms();
        }
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        super.loadData(savedInstanceState);
        inflateRootView(R.layout.fragment_user);
        initViewModel();

        initViews();
        initRefresh();
        setClickListeners();
        initTitleAndAppBar();
        initDynamicTabs();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Rapid repeat taps are dropped before any routing.
        if (!AppUtils.isClickAllowed()) {
            return;
        }
        switch (v.getId()) {
            case R.id.llFund:
                // The fund entry forwards to the creator card's own click handling.
                Logger.info("dev==当前线程名：" + Thread.currentThread().getName());
                if (creatorView != null) {
                    creatorView.triggerClick();
                }
                break;
            case R.id.iv_user_into_setting:
                //进入用户设置页面
                AccountSetActivity.start(activity);

                break;
            case R.id.ll_user_name_title:
                // No profile loaded yet means there is no id to open the author page with.
                if (userBean == null) {
                    return;
                }

                AuthorHomeActivity.startByCode(activity, userBean.getUserId());
                break;
            case R.id.iv_copy_link:
                ShareDetailActivity.start(activity);
                break;
            case R.id.iv_user_max_avatar:
                if (userBean == null){
                    return;
                }
                // Shows the full-size avatar; the context must be an Activity for this cast.
                PreviewImgActivity.start((Activity) getContext(),userBean.getAvatar());
                break;
            case R.id.iv_user_medal:
                //进入用户勋章墙页面
                UserMedalActivity.start(activity, UserSession.getString("bind_uid"));
                break;
            case R.id.rl_user_into_msg:
                //进入用户消息页面
                MessageCenterActivity.startWithMessage(activity, messageBean);
                break;
            case R.id.tv_user_edit_info:
                //进入用户详情页面
                EditUserInfoActivity.launch(activity);
                break;
            case R.id.ll_user_personal_follow:
                if (userBean == null) {
                    return;
                }
                UserFollowActivity.start(activity, userBean.getUserId(), userBean.getNickName());
                break;
            case R.id.iv_user_share:
                //========>>>用户分享
                shareProfile();
                break;
            case R.id.iv_edit_posts:
                //========>>>编辑文章
                if(!MuteStateChecker.getInstance().isUserMuted()){
                    AnalyticsHelper.getInstance().logEvent("me_create");
                    if(StockConfig.postArticleEnabled){
                        EditPostDialog dialog = EditPostDialog.newInstance();
                        dialog.show(getChildFragmentManager(), "PostDialog");
                    }else{
                        EditPostsActivity.startEditPosts(getActivity());
                    }
                }
                break;
            case R.id.llBalance:

                // Opens the wares screen with a JSON argument string carrying a page_from field.
                GoogleWaresActivity.launch(activity, "{\"page_from\":\"13\"}");

                break;
            default:
                break;
        }
    }

    /**
     * Pauses the feed's videos and detaches this fragment from the banner so that the banner no
     * longer holds a reference to it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (userDynamicFragment != null){
            userDynamicFragment.pauseVideos();
        }

        if (bannerAd != null){
            bannerAd.setFragment(null);
        }
    }

    /**
     * Forwards the hidden state to the child feed fragment so that it can react when this tab is
     * hidden or shown.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (userDynamicFragment != null){
            userDynamicFragment.onHiddenChanged(hidden);
        }
    }
}
