/*
 * Builds the discovery tab from several independent requests, each of which fills its own section
 * and hides it on failure or empty data. initData installs the app bar and refresh listeners, then
 * loads the explore summary (wiki companies, concepts, recommended authors and, once that
 * succeeds, the top ad carousel), hot posts and hot articles. Pull-to-refresh repeats these
 * requests on phones only. The two ad banners are registered as visibility listeners and receive
 * the tab's hidden, paused and resumed changes, while scrolling drives their exposure tracking.
 * The fragment registers with EventBus in onCreate and unregisters in onDestroy.
 */
package com.example.myapplication.main.explore;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;

import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.commonlib.util.ImageLoader;
import com.calnotra.commonlib.util.Logger;
import com.example.myapplication.base.config.AdsTracker;
import com.example.myapplication.base.config.StockConfig;
import com.example.myapplication.base.fragment.BaseFragment;
import com.example.myapplication.base.fragment.FragmentVisibilityListener;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.util.AnalyticsHelper;
import com.example.myapplication.base.util.SnackBarHelper;
import com.example.myapplication.base.util.UrlRouter;
import com.example.myapplication.bean.AdsBean;
import com.example.myapplication.bean.AuthorBean;
import com.example.myapplication.bean.BannerBean;
import com.example.myapplication.bean.ExploreAllHotBean;
import com.example.myapplication.bean.ExploreConceptsBean;
import com.example.myapplication.bean.ExploreListBean;
import com.example.myapplication.bean.RecommendAuthorBean;
import com.example.myapplication.bean.RecommendedAuthorMaps;
import com.example.myapplication.bean.SpaceBannerBean;
import com.example.myapplication.bean.eventbus.EventWatchUser;
import com.example.myapplication.main.api.ContentApi;
import com.example.myapplication.main.api.EventTracker;
import com.example.myapplication.main.api.UserApi;
import com.example.myapplication.main.banner.AdBannerAdapter;
import com.example.myapplication.main.banner.BannerViewHolder;
import com.example.myapplication.main.banner.MyBanner;
import com.example.myapplication.main.eventtrack.EventTrackUtilsKt;
import com.example.myapplication.main.explore.recommend.fragment.ExploreRecommendUserFragment;
import com.example.myapplication.main.explore.view.ExploreArticleListView;
import com.example.myapplication.main.explore.view.ExploreConceptsListView;
import com.example.myapplication.main.explore.view.ExplorePostListView;
import com.example.myapplication.main.explore.view.WikiBannerView;
import com.example.myapplication.main.home.view.HomeHotDiscussionView;
import com.example.myapplication.main.search.SearchAllActivity;
import com.example.myapplication.main.video.feeds.HotVideoFragment;
import com.example.myapplication.main.wiki.WikiActivity;
import com.google.android.material.appbar.AppBarLayout;
import com.lihang.ShadowLayout;
import com.lzy.okgo.model.HttpParams;
import com.torbelor.refresh.footer.ClassicsFooter;
import com.torbelor.common.ui.ClassicsHeader;
import com.torbelor.westmoney.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.youth.banner.indicator.RectangleIndicator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现页
 */
public class ExploreFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Scroll container whose scroll changes call refreshBanners to update banner exposure
     * tracking.
     */
    private NestedScrollView mNestedSV;
    /**
     * Child fragments declared in the layout and looked up through the child FragmentManager in
     * initViews.
     */
    private HotVideoFragment hotVideoFragment;
    private ExploreRecommendUserFragment recommendUserFragment;
    /**
     * Top ad carousel; it is filled by showTopBanner and hidden through bannerLayout when there is
     * nothing to show.
     */
    private MyBanner banner;
    private ShadowLayout bannerLayout;
    private LinearLayout content_wiki;

    private WikiBannerView wikiBannerView;
    private TextView tv_explore;
    private AppBarLayout appBarLayout;
    private SmartRefreshLayout refreshLayout;
    /**
     * Holds the most recent non-null explore summary received by loadExploreData.
     */
    private ExploreListBean exploreBean;

    private ExploreConceptsListView conceptsListView;
    private HomeHotDiscussionView hotDiscussionView;

    // Post and Article list views
    private ExplorePostListView postListView;
    private ExploreArticleListView articleListView;
    /**
     * Filled in initViews with the top banner and the wiki banner; onHiddenChanged, onPause and
     * onResume forward to each entry in the order it was added.
     */
    private final List<FragmentVisibilityListener> visibilityListeners = new ArrayList<>();

    /** The banners follow this tab's visibility (hidden/shown, resumed/paused). */
    private void addVisibilityListener(FragmentVisibilityListener listener) {
        visibilityListeners.add(listener);
    }


    /**
     * A banner counts as exposed when isViewHalfVisible reports it at least half on screen: then
     * trackExposure(true) is called, otherwise flushRecord. The same check runs for the top banner
     * and for the wiki section's banner.
     */
    private void refreshBanners() {
        if (EventTrackUtilsKt.isViewHalfVisible(banner)) {
            banner.trackExposure(true);
        } else {
            banner.flushRecord();
        }

        //Wiki 板块的Banner
        if (wikiBannerView.getMyBanner() != null && EventTrackUtilsKt.isViewHalfVisible(wikiBannerView.getMyBanner())) {
            wikiBannerView.getMyBanner().trackExposure(true);
        } else {
            wikiBannerView.getMyBanner().flushRecord();
        }
    }

    /**
     * Requests the "explore_hot_post" section; the list shows only when at least one record
     * arrives, and onFailed, onError and an empty result all hide it.
     */
    private void loadHotPosts() {
        UserApi.getInstance().loadUserDetail(mActivity, "explore_hot_post",
                new ApiCallback<ExploreAllHotBean>() {
                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        super.onFailed(errorCode, errorMsg);
                        postListView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess(ExploreAllHotBean result) {
                        super.onSuccess(result);
                        if(result != null && result.getRecords() != null && result.getRecords().size() > 0){
                            postListView.setPostData(result.getRecords(), result);
                            postListView.setVisibility(View.VISIBLE);
                        } else {
                            postListView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        super.onError(e);
                        postListView.setVisibility(View.GONE);
                    }
                });
    }

    private void loadHotArticles() {
        // Same flow as loadHotPosts for the "explore_hot_article" section, driving the article
        // list view instead.
        UserApi.getInstance().loadUserDetail(mActivity, "explore_hot_article",
                new ApiCallback<ExploreAllHotBean>() {
                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        super.onFailed(errorCode, errorMsg);
                        articleListView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess(ExploreAllHotBean result) {
                        super.onSuccess(result);
                        if(result != null && result.getRecords() != null && result.getRecords().size() > 0){
                            articleListView.setArticleData(result.getRecords(), result);
                            articleListView.setVisibility(View.VISIBLE);
                        } else {
                            articleListView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        super.onError(e);
                        articleListView.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Called only from the success path of loadExploreData, so the carousel is requested after the
     * summary arrives. A failure passes null, which makes showTopBanner hide the banner area.
     */
    private void loadTopCarousel() {
        ContentApi.getInstance().requestFormatted(this.mActivity, new HttpParams(), "explore_top_carousel", new ApiCallback<SpaceBannerBean>() {
            @Override
            public void onFailed(int errorCode, String errorMsg) {
                super.onFailed(errorCode, errorMsg);
                showTopBanner(null);
            }

            @Override
            public void onSuccess(SpaceBannerBean result) {
                super.onSuccess(result);
                List<AdsBean> materials = result.getMaterials();
                showTopBanner(materials);
            }
        });
    }


    /**
     * Sets up header, footer and both gestures for the whole tab; refresh reloads sections, while
     * load-more does not request any data.
     */
    private void initRefresh() {
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setRefreshHeader(new ClassicsHeader(mActivity));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mActivity));

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // On devices where CommonUtils.isPhone() is false, a pull ends at once as failed
                // and no request is sent.
                if (CommonUtils.isPhone()) {
                    loadExploreData();
                    loadHotPosts();
                    loadHotArticles();
                    if (hotVideoFragment != null) {
                        // The child video fragment's onResume is called directly so it runs its
                        // resume path again as part of the refresh.
                        hotVideoFragment.onResume();
                    }
                } else {
                    if (refreshLayout != null){
                        refreshLayout.finishRefresh(false);
                        refreshLayout.resetNoMoreData();
                    }
                }
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                // Load-more only waits 1000 ms and then calls finishRefreshLoad(true), which ends
                // the footer and marks no more data.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finishRefreshLoad(true);
                    }
                }, 1000);
            }
        });
    }

    /**
     * Fades the title as the app bar collapses and allows pull-to-refresh only while the bar is
     * fully expanded.
     */
    private void initAppBarListener() {

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset runs from 0 (expanded) down to minus the total scroll range. With
                // a range of 200 and an offset of -50, alpha is 1 - 50/200 = 0.75; at -200 it is
                // 0.
                float alpha = 1f - (Math.abs(1f * verticalOffset) / appBarLayout.getTotalScrollRange());
                if (verticalOffset < 0) {
                    tv_explore.setTextColor(CommonUtils.withAlpha(mActivity.getColor(R.color.black_242A32), alpha));
                } else if (verticalOffset == 0) {
                    tv_explore.setTextColor(mActivity.getColor(R.color.black_242A32));
                }
                // Refresh is disabled for any negative offset, so a downward drag first expands
                // the app bar and can trigger a refresh only once the bar is fully expanded.
                refreshLayout.setEnableRefresh(verticalOffset >= 0);
                Logger.debug("addOnOffsetChangedListener  verticalOffset: " + verticalOffset);
            }
        });
    }

    /**
     * Attaches an empty arguments bundle; no arguments are read.
     */
    public static ExploreFragment newInstance() {
        ExploreFragment fragment = new ExploreFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Starts the hot discussion fetch first, independently of the summary request, then requests
     * the summary that fills the wiki, concept, carousel and recommended author sections.
     */
    private void loadExploreData() {
        hotDiscussionView.getData();

        UserApi.getInstance().loadUserCount(this.mActivity, new ApiCallback<ExploreListBean>() {
            @Override
            public void onFailed(int errorCode, String errorMsg) {
                super.onFailed(errorCode, errorMsg);
                resetRefreshState();
            }

            @Override
            public void onSuccess(ExploreListBean result) {
                super.onSuccess(result);
                if (null != result) {
                    exploreBean = result;
                    List<BannerBean> compamylist = result.getCompanyList();
                    if (compamylist != null && compamylist.size() != 0) {
                        // At most six companies are shown: with nine, subList(0, 6) passes the
                        // first six, and it is a view over the response list, not a copy.
                        List<BannerBean> limitedList = compamylist.size() > 6 ? compamylist.subList(0, 6) : compamylist;
                        wikiBannerView.setDataWikiListData(limitedList);
                        content_wiki.setVisibility(View.VISIBLE);
                    } else {
                        content_wiki.setVisibility(View.GONE);
                    }

                    List<RecommendAuthorBean> authorList = result.getAuthorList();
                    if (authorList != null) {
                        authorList.size();
                    }

                    loadTopCarousel(); //加载第一个个广告banner

                    List<ExploreConceptsBean> conceptsBeans = result.getConceptList();
                    // The concept list is updated only when concepts arrive; otherwise it keeps
                    // whatever it showed before.
                    if (conceptsBeans != null && conceptsBeans.size() != 0) {
                        conceptsListView.setConceptsListData(conceptsBeans);
                    }
                    // The refresh header is ended on failure, on success and again in onFinish;
                    // the onFinish call also covers a null result, which the success branch skips.
                    resetRefreshState();

                    if(null!=result.getRecommendedAuthorMaps()){
                        showRecommendedAuthors(result.getRecommendedAuthorMaps());
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                resetRefreshState();
            }
        });
    }
    /**
     * Recommended authors are passed on only when the child fragment exists and is added;
     * otherwise they are dropped.
     */
    private void showRecommendedAuthors(RecommendedAuthorMaps recommendedAuthorMaps) {
        if (null != recommendUserFragment && recommendUserFragment.isAdded()) {
            recommendUserFragment.showRecommendedAuthors(recommendedAuthorMaps);
        }

    }
    @Override
    public int getLayoutId() {
        return R.layout.fragment_explore;
    }

    /**
     * Binds all views. The scroll listener is installed before banner is assigned later in this
     * method, hence its null check.
     */
    @Override
    public void initViews(View view) {
        mNestedSV = (NestedScrollView) view.findViewById(R.id.mNestedSV);
        mNestedSV.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (banner != null) {
                    refreshBanners();
                }
            }
        });

        // 获取 Fragment
        hotVideoFragment = (HotVideoFragment) getChildFragmentManager().findFragmentById(R.id.hotVideoFragment);

        // 获取推荐Fragment
        recommendUserFragment = (ExploreRecommendUserFragment) getChildFragmentManager().findFragmentById(R.id.recommendAuthorFragment);

        tv_explore = view.findViewById(R.id.tv_explore);
        appBarLayout = view.findViewById(R.id.appbar_explore);
        refreshLayout = view.findViewById(R.id.explore_refreshLayout);
        wikiBannerView = view.findViewById(R.id.wikiBannerView);
        // Each banner is given this fragment and added as a visibility listener; the cast requires
        // that MyBanner implements FragmentVisibilityListener.
        wikiBannerView.getMyBanner().setFragment(this);
        this.addVisibilityListener((FragmentVisibilityListener) wikiBannerView.getMyBanner());

        conceptsListView = view.findViewById(R.id.explore_concept_list);

        content_wiki = view.findViewById(R.id.ll_explore_wiki);

        bannerLayout = view.findViewById(R.id.shadowLayout_explore_Banner);

        banner = view.findViewById(R.id.explore_banner_ad);
        banner.setFragment(this);
        // The banner name "14" is the same value showTopBanner passes to
        // AdsTracker.applyAdsSources for this carousel.
        banner.setBannerName("14");
        this.addVisibilityListener((FragmentVisibilityListener) banner);

        hotDiscussionView = view.findViewById(R.id.hotDiscussionView);
        postListView = view.findViewById(R.id.explore_post_listview);
        articleListView = view.findViewById(R.id.explore_article_listview);
    }

    /**
     * The argument becomes the footer's no-more-data state, so true stops further auto-loading.
     */
    protected void finishRefreshLoad(boolean hasMore) {
        if (refreshLayout == null){
            return;
        }
        refreshLayout.finishLoadMore();
        refreshLayout.setNoMoreData(hasMore);
    }

    @Override
    public void initData(View rootView) {
        // Listeners are installed before the first loads, so the refresh layout is configured
        // before any callback ends a refresh.
        initAppBarListener();
        initRefresh();
        loadExploreData();
        loadHotPosts();
        loadHotArticles();
    }

    /**
     * Ends the refresh header and clears the no-more-data state so load-more is possible again
     * after a refresh.
     */
    protected void resetRefreshState() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.resetNoMoreData();
        }
    }

    /**
     * Expects child 0 of the ad layout to be an ImageView and child 1 a TextView, and the casts
     * fail if the layout order changes. The tag text is hidden when the ad has no tag, and the
     * image is loaded cropped.
     */
    private void bindAdItem(RelativeLayout adLayout, AdsBean adsBean, int position) {
        if (adsBean == null) return;
        if (adLayout == null) return;

        ImageView imgImageView = (ImageView) adLayout.getChildAt(0);
        TextView tagTextView = (TextView) adLayout.getChildAt(1);

        String tag = adsBean.getTag();

        if (TextUtils.isEmpty(tag)) {
            tagTextView.setVisibility(View.GONE);
        } else {
            tagTextView.setVisibility(View.VISIBLE);
            tagTextView.setText(tag);
        }
        ImageLoader.getInstance().loadCroppedImage(mActivity, adsBean.getImage(), imgImageView);

    }

    /**
     * The click item is cast to AdsBean because the adapter is built from a list of AdsBean. The
     * analytics call sits in a try block so a logging failure still lets routeAd open the ad.
     */
    private void onBannerClick(Object o, int pos) {
        AdsBean bean = (AdsBean) o;

        try {
            AnalyticsHelper.getInstance().logEvent("explore_banner_click", "materials_url", bean.getLink());
        } catch (Exception e) {
            e.printStackTrace();
        }
        UrlRouter.routeAd(mActivity, bean);
    }

    /**
     * Hides the banner area when StockConfig.isGoodStudent() is true, checked before the
     * materials, or when there are no materials. Otherwise it tags the materials with slot "14"
     * and key "explore_top_carousel" and installs a new adapter on each call.
     */
    private void showTopBanner(List<AdsBean> materialList) {
        if (StockConfig.isGoodStudent()) {
            bannerLayout.setVisibility(View.GONE);
            return;
        }
        if (materialList == null || materialList.size() == 0) {
            bannerLayout.setVisibility(View.GONE);
            return;
        }
        AdsTracker.applyAdsSources(materialList, "14", "explore_top_carousel");

        bannerLayout.setVisibility(View.VISIBLE);
        banner.setAdapter(new AdBannerAdapter(materialList) {
            public void bindAdBanner(BannerViewHolder holder, AdsBean data, int position, int size) {
                ExploreFragment.this.bindAdItem(holder.layout, data, position);
            }

            @Override
            public void onBindView(Object holder, Object data, int position, int size) {
                // The library's untyped bind callback casts holder and data and delegates to
                // bindAdBanner, which fills the item through bindAdItem.
                bindAdBanner((BannerViewHolder) holder, (AdsBean) data, position, size);
            }
        }).addBannerLifecycleObserver((AppCompatActivity) mActivity).setIndicator(new RectangleIndicator(mActivity)).setOnBannerListener((data, position) -> onBannerClick(data, position));
    }

    @Override
    protected void bindListeners(View view) {
        super.bindListeners(view);
        view.findViewById(R.id.ll_search).setOnClickListener(this);
        view.findViewById(R.id.view_explore_wiki).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Clicks are ignored whenever SnackBarHelper.isClickAllowed() returns false.
        if (!SnackBarHelper.isClickAllowed()) {
            return;
        }

        int id = view.getId();
        if (id == R.id.ll_search) {
            //来源
            EventTracker.getInstance().reportPageOrigin(mActivity, "30");
            SearchAllActivity.start(mActivity, 1);
        }else if (id == R.id.view_explore_wiki){
            WikiActivity.start(mActivity);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregister in onDestroy, so events reach the onEvent
        // methods for the fragment's whole lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 清除Fragment引用
        try {
            // Clears the fragment held by both banners; the try block keeps a missing view from
            // stopping the EventBus unregister below.
            banner.setFragment(null);
            wikiBannerView.getMyBanner().setFragment(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * greenrobot EventBus of this package dispatches to public methods named onEvent by parameter
     * type, so these run for posted AuthorBean and EventWatchUser events while the fragment is
     * registered; a null event returns at once.
     */
    public void onEvent(AuthorBean event) {
        if (null == event) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public void onEvent(EventWatchUser event) {
        if (null == event) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The hidden flag, and the pause and resume calls below, are forwarded to every registered
        // banner so they can follow this tab's visibility.
        for (FragmentVisibilityListener listener : visibilityListeners) {
            listener.onVisibilityChanged(hidden);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        for (FragmentVisibilityListener listener : visibilityListeners) {
            listener.onFragmentPaused();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        for (FragmentVisibilityListener listener : visibilityListeners) {
            listener.onFragmentResumed();
        }
    }
}
