/*
 * Shows the detail screen for one stock code passed in the launch intent. When loading starts,
 * loadData fires two requests. The first is a chain in which listing status, then quote data, then
 * statistics are each requested only from the previous step's success callback. The second fetches
 * concept tags. The chain fills the header, title, price-target, rating and company views, while
 * only the concept request ends the refresh state. stockCode and statusBean are the state these
 * callbacks share.
 */
package com.example.myapplication.main.market.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.calnotra.permit.widget.MyTextView;
import com.example.myapplication.base.activity.RefreshActivity;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.bean.ExploreConceptsBean;
import com.example.myapplication.bean.StockBean;
import com.example.myapplication.bean.StockDetailStatusBean;
import com.example.myapplication.bean.StockStatsBean;
import com.example.myapplication.main.api.StockRequest;
import com.example.myapplication.main.api.StockGroupRequest;
import com.example.myapplication.main.api.UserApi;
import com.example.myapplication.main.explore.view.ExploreConceptsListView;
import com.example.myapplication.main.market.view.AnalysisRatingLayout2;
import com.example.myapplication.main.market.view.AnalysisTargetsLayout;
import com.example.myapplication.main.market.view.StockDetailView;
import com.example.myapplication.main.market.view.StockTopDetailDataView;
import com.example.myapplication.main.market.view.TopDetailTitleView;
import com.example.myapplication.view.MainTopView;
import com.lzy.okgo.model.HttpParams;
import com.torbelor.westmoney.R;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stock detail screen that displays statistics, concept tags and company profile information.
 */
public class StockDetailStatsActivity extends RefreshActivity {

    /**
     * Set only by a successful status request and read in loadStockInfo to derive the go-private
     * flag, so it must be assigned before loadStockInfo runs, which loadStatus ensures.
     */
    StockDetailStatusBean statusBean;
    private MainTopView topView;
    private TopDetailTitleView titleView;
    private NestedScrollView scrollView;
    private StockTopDetailDataView stockDataView;
    private ExploreConceptsListView conceptsView;
    private StockDetailView stockDetailView;
    private AnalysisRatingLayout2 ratingLayout;
    private AnalysisTargetsLayout targetsLayout;
    private MyTextView themeNameView;
    private MyTextView companyNameView;
    private MyTextView industryView;
    private MyTextView summaryView;
    private LinearLayout companyLayout;

    /**
     * Starts empty and is replaced only by a non-empty "code" extra; if it is still empty after
     * handleExtras, the screen closes.
     */
    String stockCode = "";

    /**
     * A null caller is ignored rather than crashing; the code goes under the "code" key that
     * handleExtras reads back.
     */
    public static void start(Activity context, String code) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, StockDetailStatsActivity.class);
        intent.putExtra("code", code);
        context.startActivity(intent);
    }

    @Override
    protected boolean isTopBarEnabled() {
        return false;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    protected boolean isFullscreenStatusBar() {
        return false;
    }

    @Override
    protected void handleExtras(@NonNull Bundle intent) {
        // A missing extra falls back to "", so a missing or empty code both lead to finish below.
        String code = intent.getString("code", "");
        if (!TextUtils.isEmpty(code)) {
            stockCode = code;
        }
        if (TextUtils.isEmpty(stockCode)) {
            finish();
        }
    }

    @Override
    protected void initViewState(@Nullable Bundle savedInstanceState) {
        super.initViewState(savedInstanceState);
        bindViews();
    }

    /**
     * Listeners are attached only after every view is looked up, because setListeners dereferences
     * topView, scrollView and titleView.
     */
    private void bindViews() {
        topView = findViewById(R.id.mTopView);
        titleView = findViewById(R.id.thMsg);
        scrollView = findViewById(R.id.nsv);
        stockDataView = findViewById(R.id.stDetail);
        conceptsView = findViewById(R.id.rankRv);
        stockDetailView = findViewById(R.id.vStockDetail);
        ratingLayout = findViewById(R.id.arl);
        targetsLayout = findViewById(R.id.atl);
        themeNameView = findViewById(R.id.tvThemeName);
        companyNameView = findViewById(R.id.tvCompanyName);
        industryView = findViewById(R.id.tvIndustry);
        summaryView = findViewById(R.id.tvSummary);
        companyLayout = findViewById(R.id.llCompany);
        setListeners();
    }

    private void setListeners() {
        topView.setMyClick(new MainTopView.OnTopViewClickListener() {
            @Override
            public void onCallClick(int p) {
                // Only callback value 1 closes the screen; any other value is ignored here.
                if (p == 1) {
                    finish();
                }
            }
        });
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(@NonNull NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The floating title appears once the scroll offset reaches the title's own
                // height, for example with a height of 120, scrollY 119 keeps it gone and 120
                // shows it.
                titleView.setVisibility(scrollY >= titleView.getHeight() ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    protected void loadData() {
        // Neither request waits on the other here, so status data and concept tags can arrive in
        // either order.
        loadStatus();
        loadConcepts();
    }

    @Override
    protected void onReload() {
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_stock_detail_stats;
    }

    private void loadStatus() {
        // A failure only delegates to the base callback, so quote and statistics loading never
        // start and those views keep their initial content.
        StockGroupRequest.getInstance().loadStockStatus(new OkRequest(context), new HttpParams(), stockCode, new ApiCallback<StockDetailStatusBean>() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
            }

            @Override
            public void onSuccess(StockDetailStatusBean bean) {
                super.onSuccess(bean);
                try {
                    statusBean = bean;
                    loadStockInfo();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void loadStockInfo() {
        try {
            // The body is {"needlevel":1,"info":[stockCode]}, asking for a single code, which is
            // why only the first returned element is used below.
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(stockCode);
            jsonObject.put("needlevel", 1);
            jsonObject.put("info", jsonArray);
            StockRequest.getInstance().postJson(new OkRequest(context), jsonObject, new ApiCallback<List<StockBean>>() {
                @Override
                public void onFailed(int code, String msg) {
                    super.onFailed(code, msg);
                }

                @Override
                public void onSuccess(List<StockBean> data) {
                    super.onSuccess(data);
                    // A null or empty list leaves the header untouched and also skips
                    // loadStockStats, so the target and rating layouts are never filled.
                    if (data != null && data.size() > 0) {
                        StockBean stockBean;
                        try {
                            stockBean = data.get(0);
                            if (statusBean != null) {
                                // The flag is the inverse of listing: a listed stock gets false, a
                                // delisted one true.
                                stockBean.setGoPrivateStatus(!statusBean.isListing());
                            }
                            stockDataView.setData(stockBean);

                            // The bean's own getDecimal value is handed in alongside it.
                            stockDetailView.bindStock(stockBean, stockBean.getDecimal());
                            titleView.setData(stockBean);

                            // The quote bean is passed on because the statistics step falls back
                            // to its getL, getH and getLP values when no usable price target
                            // exists.
                            loadStockStats(stockBean);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadStockStats(StockBean stockBean) {
        UserApi.getInstance().loadUserRankById(context, new HttpParams(), stockCode, new ApiCallback<StockStatsBean>() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
            }

            @Override
            public void onSuccess(StockStatsBean result) {
                super.onSuccess(result);
                if (result != null) {
                    showCompanyProfile(result.getCompanyProfile());

                    // A target counts only when its high is above zero; e.g. high 0 uses the
                    // quote's getL and getH as the range with -1.0 in place of an average.
                    if (result.getPriceTarget() != null && result.getPriceTarget().getHigh() > 0) {
                        StockStatsBean.PriceTargetDTO priceTargetDTO = result.getPriceTarget();
                        targetsLayout.setPriceData(priceTargetDTO.getLow(), priceTargetDTO.getHigh(), stockBean.getLP(), priceTargetDTO.getAverage());
                    } else {
                        targetsLayout.setPriceData(stockBean.getL(), stockBean.getH(), stockBean.getLP(), -1.0);
                    }

                    // Zero or negative ratings are normalised to -1.0, the same value used when no
                    // statistics come back at all.
                    if (result.getRecommendationRating() <= 0) {
                        ratingLayout.setPriceData(-1.0);
                    } else {
                        ratingLayout.setPriceData(result.getRecommendationRating());
                    }
                } else {
                    // With no statistics the company block is hidden, but targetsLayout is not
                    // touched in this branch.
                    ratingLayout.setPriceData(-1.0);
                    showCompanyProfile((StockStatsBean.CompanyProfileBean) null);
                }
            }
        });
    }

    /**
     * A null profile hides the whole company block; otherwise each text field falls back to ""
     * when its value is null or empty, so no stale text is kept.
     */
    private void showCompanyProfile(@Nullable StockStatsBean.CompanyProfileBean companyProfileBean) {
        if (companyProfileBean == null) {
            companyLayout.setVisibility(View.GONE);
        } else {
            companyLayout.setVisibility(View.VISIBLE);
            companyNameView.setText(TextUtils.isEmpty(companyProfileBean.getCompanyName()) ? "" : companyProfileBean.getCompanyName());
            // Industry is a nested object, so it is null-checked separately before its name is
            // read.
            if (companyProfileBean.getIndustry() != null) {
                industryView.setText(TextUtils.isEmpty(companyProfileBean.getIndustry().getName()) ? "" : companyProfileBean.getIndustry().getName());
            } else {
                industryView.setText("");
            }
            summaryView.setText(TextUtils.isEmpty(companyProfileBean.getSummary()) ? "" : companyProfileBean.getSummary());
        }
    }

    private void loadConcepts() {
        HttpParams httpParams = new HttpParams();
        // Only the stock code is sent, under the "symbol" key.
        httpParams.put("symbol", stockCode);
        UserApi.getInstance().loadUserRankPaged(context, httpParams, new ApiCallback<List<ExploreConceptsBean>>() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                // Both failure and success call finishLoading, so the refresh indicator stops
                // whichever way this request ends.
                finishLoading();
            }

            @Override
            public void onSuccess(List<ExploreConceptsBean> tickets) {
                super.onSuccess(tickets);
                // With no tags the theme heading is hidden and setConceptsListData is not called.
                if (tickets == null || tickets.size() == 0) {
                    themeNameView.setVisibility(View.GONE);
                } else {
                    themeNameView.setVisibility(View.VISIBLE);
                    conceptsView.setConceptsListData(tickets);
                }
                finishLoading();
            }
        });
    }
}
