/*
 * Shows a screen with a collapsing app bar above two linked pagers: the top pager holds header
 * cards and the bottom pager holds full lists. Page 0 of each pager is for views and page 1 is for
 * stocks. initViewState finds the views, builds both pagers and then attaches listeners, in that
 * order. loadData and onRefreshData both start the views request and the stock request. Each
 * response fills a header fragment with its first item and a list fragment with the whole list.
 * The app bar offset listener switches the status bar and top bar between a white style and a
 * transparent style.
 */
package com.example.myapplication.main.home.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.calnotra.commonlib.util.Logger;
import com.example.myapplication.base.activity.RefreshActivity;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.bean.StockInvestedBean;
import com.example.myapplication.bean.ViewsBean;
import com.example.myapplication.main.api.MainApi;
import com.example.myapplication.main.home.fragment.StockInvestedListFragment;
import com.example.myapplication.main.home.fragment.StockTopFragment;
import com.example.myapplication.main.home.fragment.TopViewHeaderFragment;
import com.example.myapplication.main.home.fragment.TopViewsListFragment;
import com.example.myapplication.view.MainTopView;
import com.example.myapplication.view.vp.DepthPageTransformer;
import com.calnotra.permit.pager.FragmentListAdapter;
import com.example.myapplication.view.vp.MViewPager;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.lzy.okgo.model.HttpParams;
import com.torbelor.common.ui.NotTextWhiteHeader;
import com.torbelor.westmoney.R;

import java.util.ArrayList;
import java.util.List;

public class ViewAllActivity extends RefreshActivity {
    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    //TopView
    private MViewPager topViewPager;
    private MViewPager listViewPager;
    private MainTopView topView;

     /**
      * These four fragment fields are created in initViewPagers and used by the network callbacks,
      * so they must be set before any response arrives.
      */
     TopViewHeaderFragment topViewsFragment;
     TopViewsListFragment  viewsListFragment;
    StockTopFragment topStockFragment;
    StockInvestedListFragment stockListFragment;

    /**
     * Must run before initViewPagers and initListeners, because both use the view fields assigned
     * here.
     */
    private void initViews() {
        appBarLayout = findViewById(R.id.appBarLayout);
        collapsingToolbarLayout = findViewById(R.id.collapsingToolbarLayout);
        topViewPager = findViewById(R.id.vpTop);
        listViewPager = findViewById(R.id.vpList);
        topView = findViewById(R.id.mTopView);
        // Each pager is registered as the other's follower, in both directions, so either one can
        // drive the pair.
        topViewPager.setFollowViewPager(listViewPager);
        listViewPager.setFollowViewPager(topViewPager);
    }

    private void initListeners() {
        topView.setMyClick(new MainTopView.OnTopViewClickListener() {
            @Override
            public void onCallClick(int type) {
                // Only type 1 closes the screen; every other click type is ignored.
                if (type == 1) {
                    finish();
                }
            }
        });
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout layout, int i) {
                // Queues the style change on the view's message queue so it runs after this offset
                // callback returns.
                layout.post(new Runnable() {
                    @Override
                    public void run() {
                        Logger.info("mAppBarLayout===onOffsetChanged");
                        // Example: with a scrim trigger of 300 and an offset of -400, 400 is
                        // greater than 300, so the collapsed white style is applied. An offset of
                        // -200 keeps the transparent style.
                        if (Math.abs(i) > collapsingToolbarLayout.getScrimVisibleHeightTrigger()) {
                            // LIGHT_STATUS_BAR gives dark status icons for the white background,
                            // and LAYOUT_FULLSCREEN keeps content drawn under the status bar.
                            ViewAllActivity.this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                            ViewAllActivity.this.getWindow().setStatusBarColor(ViewAllActivity.this.getResources().getColor(R.color.white));
                            topView.setBackgroundResource(R.color.white);
                            // -1 is passed in place of a drawable id for the collapsed state; the
                            // expanded state below passes the white arrow.
                            topView.setLeftIcon(-1, true);
                        } else {
                            ViewAllActivity.this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                            ViewAllActivity.this.getWindow().setStatusBarColor(ViewAllActivity.this.getResources().getColor(R.color.transparent));
                            topView.setBackgroundResource(R.color.transparent);
                            topView.setLeftIcon(R.drawable.ic_arrow_left_s24_white, true);
                        }
                    }
                });
            }
        });
    }

    private void initViewPagers() {


        //顶部 TopView
        topViewPager.setClipToPadding(false);
        // Padding of 20 px on each side with clipping off, plus a -20 px page margin, lets
        // neighbouring pages show at the edges and overlap slightly.
        topViewPager.setPadding(20, 0, 20, 0);
        topViewPager.setPageMargin(-20);

        FragmentListAdapter topAdapter = new FragmentListAdapter(getSupportFragmentManager());
        List<Fragment> topFragments = new ArrayList<>();

        topViewsFragment = TopViewHeaderFragment.newInstance("0");
        topStockFragment = StockTopFragment.newInstance("1");

        topFragments.add(topViewsFragment);
        topFragments.add(topStockFragment);

        // The limit equals the page count (2), which keeps both fragments attached so the bind
        // calls from the callbacks reach live fragments.
        topViewPager.setOffscreenPageLimit(topFragments.size());
        topAdapter.setFragments(topFragments);
        topViewPager.setAdapter(topAdapter);
        // The depth transformer is applied only to the top pager; the list pager keeps the default
        // slide.
        topViewPager.applyPageTransformer(true, new DepthPageTransformer(true));

        //详细列表
        FragmentListAdapter listAdapter = new FragmentListAdapter(getSupportFragmentManager());
        List<Fragment> listFragments = new ArrayList<>();

        // Arguments "0" and "1" match the page positions used for the top pager.
        viewsListFragment = TopViewsListFragment.newInstance("0");
        stockListFragment = StockInvestedListFragment.newInstance("1");

        listFragments.add(viewsListFragment);
        listFragments.add(stockListFragment);

        listViewPager.setOffscreenPageLimit(listFragments.size());
        listAdapter.setFragments(listFragments);
        listViewPager.setAdapter(listAdapter);

    }

    /**
     * The two requests run independently, and finishLoading runs once per response, success or failure.
     */
    private void loadViewsAndStocks() {
        loadViewsData();
        loadStockData();
    }


    private void loadViewsData() {
        HttpParams params = new HttpParams();
        MainApi.getInstance().fetchHome(context, params, new ApiCallback<List<ViewsBean>>() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                finishLoading();
            }

            @Override
            public void onSuccess(List<ViewsBean> viewsBeans) {
                super.onSuccess(viewsBeans);
                // A null or empty list leaves the header untouched, but the list fragment still
                // receives the list as-is.
                if (viewsBeans != null && !viewsBeans.isEmpty()) {
                    topViewsFragment.bindView(viewsBeans.get(0));
                }
                viewsListFragment.updateList(viewsBeans);
                finishLoading();
            }
        });
    }

    private void loadStockData() {

        HttpParams params = new HttpParams();
        MainApi.getInstance().fetchSection(context, params, new ApiCallback<List<StockInvestedBean>>() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                finishLoading();
            }

            @Override
            public void onSuccess(List<StockInvestedBean> dataBeans) {
                super.onSuccess(dataBeans);
                // Same rule as the views request: only the first stock binds the top card, and the
                // full list goes to the list fragment.
                if (dataBeans != null && !dataBeans.isEmpty()) {
                    topStockFragment.bindData(dataBeans.get(0));
                }
                stockListFragment.updateList(dataBeans);
                finishLoading();
            }
        });

    }


    @Override
    protected boolean isFullscreenStatusBar() {
        // Fullscreen status bar mode matches the LAYOUT_FULLSCREEN flag set in the offset
        // listener.
        return true;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        // Load-more is off, so the only reloads are the initial load and pull-to-refresh.
        return false;
    }

    @Override
    protected boolean isTopBarEnabled() {
        return false;
    }


    @Override
    public int getContentLayoutId() {
        return R.layout.activity_view_all;
    }

    @Override
    protected void handleExtras(Bundle extras) {

    }

    @Override
    protected void onRefreshData() {
        super.onRefreshData();
        // Pull-to-refresh and the initial load both go through loadViewsAndStocks.
        loadViewsAndStocks();
    }

    @Override
    protected void onReload() {

    }

    @Override
    protected void initViewState(Bundle savedInstanceState) {
        super.initViewState(savedInstanceState);

        // refreshLayout is inherited from RefreshActivity; its header is replaced before the
        // pagers are built.
        refreshLayout.setRefreshHeader(new NotTextWhiteHeader(this));
        initViews();

        initViewPagers();
        initListeners();
    }



    @Override
    protected void loadData() {
        loadViewsAndStocks();
    }


}
