/*
 * Detail screen for a market index, built on BaseQuoteTabActivity: a StockBaseDataView header over
 * a tab pager whose tabs depend on StockConfig flags. initTabs builds the tab titles and fragments
 * in matching order and attaches them to the pager. refreshBaseData pushes the current stockBean
 * into the header and the market fragment. onEvent takes websocket volume pushes for the same
 * stock code, merges them on the UI thread and refreshes.
 */
package com.example.myapplication.main.market.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.calnotra.commonlib.color.FontHelper;
import com.calnotra.commonlib.util.JsonUtils;
import com.calnotra.commonlib.util.Logger;
import com.example.myapplication.base.config.StockConfig;
import com.example.myapplication.base.config.UrlConfig;
import com.example.myapplication.bean.StockBean;
import com.example.myapplication.bean.eventbus.EventWSBean;
import com.example.myapplication.main.business.order.OrderTabPagerAdapter;
import com.example.myapplication.main.market.view.StockBaseDataView;
import com.example.myapplication.main.news2.NewsStockFragment;
import com.example.myapplication.main.market.fragment.IndexDetailFragment;
import com.example.myapplication.main.market.fragment.WebFragment;
import com.example.myapplication.ws.protocol.WsMessageType;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.torbelor.westmoney.R;

import java.util.ArrayList;
import java.util.List;

public class IndexDetailActivity extends BaseQuoteTabActivity {

    private StockBaseDataView baseDataView;

    private IndexDetailFragment marketFragment;

    /**
     * Does nothing when either argument is null. The bean travels under the "stock_bean" key.
     */
    public static void start(Activity from, StockBean stockBean) {
        if (from == null || stockBean == null) return;
        Intent intent = new Intent(from, IndexDetailActivity.class);
        intent.putExtra("stock_bean", stockBean);
        from.startActivity(intent);
    }

    @Override
    protected void readArguments(Bundle bundle) {
        super.readArguments(bundle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_index_detail2;
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
    }

    @Override
    protected void initViews() {
        baseDataView = findViewById(R.id.indexView);
        super.initViews();
    }

    @Override
    protected void initTabs() {
        super.initTabs();

        updateTabVisibility();

        // Three layouts result. Good-student mode gives tab1 and tab2 with news and web. The
        // Chinese locale gives tab0 and tab2 with market and web. Otherwise all three tabs show
        // with market, news and web.
        String[] tabTitles;
        List<Fragment> fragments = new ArrayList<>();
        if (StockConfig.isGoodStudent()) {
            tabTitles = new String[]{getString(R.string.market_tab1), getString(R.string.market_tab2)};
        } else {
            //大陆 指数详情page显示的tab: 新闻tab 就不显示了
            if (StockConfig.isChineseLocale()) {
                tabTitles = new String[]{getString(R.string.market_tab0), getString(R.string.market_tab2)};
            } else {
                tabTitles = new String[]{getString(R.string.market_tab0), getString(R.string.market_tab1), getString(R.string.market_tab2)};
            }
            // marketFragment is created only outside good-student mode and stays null there, which
            // is why every later use checks it for null.
            marketFragment = IndexDetailFragment.newInstance(stockCode);
            fragments.add(marketFragment);
        }

        // News is skipped for the Chinese locale outside good-student mode, matching the titles
        // above that leave tab1 out.
        if (StockConfig.isGoodStudent() || !StockConfig.isChineseLocale()) {
            fragments.add(NewsStockFragment.newInstance(stockCode));
        }

        // The web tab always comes last. Its URL is indexWebUrl followed by stockCode, then
        // "&lang=" and the current FontHelper language.
        fragments.add(WebFragment.newInstance(UrlConfig.indexWebUrl + stockCode + "&lang=" + FontHelper.getLanguage()));

        OrderTabPagerAdapter pagerAdapter = new OrderTabPagerAdapter(getSupportFragmentManager());
        pagerAdapter.setFragments(fragments);
        viewPager.setAdapter(pagerAdapter);

        // The titles array and the fragments list must have the same length and order, or the
        // labels will not match the pages.
        tabLayout.setViewPager(viewPager, tabTitles);
    }

    @Override
    protected void initTabListener() {
        super.initTabListener();
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Rebinds the market fragment with the latest bean when tab 0 is chosen. In
                // good-student mode tab 0 is news and marketFragment is null, so nothing happens.
                if (position == 0) {
                    if (marketFragment != null) {
                        marketFragment.bindStock(stockBean, viewType);
                    }
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    private void updateTabVisibility() {
        if (StockConfig.isGoodStudent()) {
            // Good-student mode hides the bottom bar and its divider; every other mode shows both.
            bottomLayout.setVisibility(View.GONE);
            bottomDivider.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
            bottomDivider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void refreshBaseData() {
        super.refreshBaseData();
        // Nothing is bound until stockBean is set. The market fragment is refreshed together with
        // the header whenever it exists.
        if (stockBean != null) {
            baseDataView.bindStock(stockBean, viewType);
            if (marketFragment != null) {
                marketFragment.bindStock(stockBean, viewType);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void onEvent(EventWSBean eventWSBean) {
        Logger.info("IndexDetailActivity", "onEvent(EventWSBean)=threadName=" + Thread.currentThread().getName());
        // Heartbeats are ignored; only volume pushes are handled.
        if (eventWSBean.getCode() == WsMessageType.CMD_HEARTBEAT) {
        } else if (eventWSBean.getCode() == WsMessageType.CMD_VOLUME_PUSH) {
            // The push is dropped when its JSON does not parse, when no bean is loaded yet, or
            // when its stock code differs from the one on screen.
            StockBean stockBean = JsonUtils.fromJson(eventWSBean.getContent(), StockBean.class);
            if (null == stockBean) return;
            if (this.stockBean == null) {
                return;
            }
            if (!this.stockBean.getStockCode().equals(stockBean.getStockCode())) {
                return;
            }
            // The raw push content also goes to the base class through updateStockContent before
            // the UI update is posted.
            updateStockContent(eventWSBean.getContent());
            // The merge into this.stockBean and the view refresh are posted to the main thread
            // with runOnUiThread, because refreshBaseData binds views.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    IndexDetailActivity.this.stockBean.updateBean(stockBean);
                    refreshBaseData();
                }
            });
        }
    }
}
