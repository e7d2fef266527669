/*
 * Shows the stocks of one board passed in as a MaketTradeBean, in a paged list under a collapsing
 * header. handleExtras stores the bean; initViewState sets the page size and binds the header
 * views. onInitialized, loadData and onRefreshData all funnel into requestStockList, which asks
 * for the current page for the board's code. A successful response fills the header name and
 * change percent, appends the parsed StockBean page, then requests minute lines for those rows
 * through the adapter kept from createAdapter. Scrolling the app bar toggles a compact title row.
 */
package com.example.myapplication.main.myoptional127.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.util.AppUtils;
import com.calnotra.commonlib.util.ImageLoader;
import com.calnotra.commonlib.util.JsonUtils;
import com.calnotra.permit.widget.MyTextView;
import com.example.myapplication.base.activity.RecyclerActivity;
import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.base.config.StockConfig;
import com.example.myapplication.base.config.UrlConfig;
import com.example.myapplication.base.listener.OnItemClickListener;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.bean.MaketTradeBean;
import com.example.myapplication.bean.StockBean;
import com.example.myapplication.main.api.StockRequest;
import com.example.myapplication.main.market.activity.StockDetailActivity;
import com.example.myapplication.main.myoptional127.adapter.StockMoreListAdapter;
import com.example.myapplication.view.MainTopView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.lzy.okgo.model.HttpParams;
import com.torbelor.westmoney.R;

import java.util.List;

public class BoardMarketMoreListActivity extends RecyclerActivity<StockBean> {

    /**
     * Set only in handleExtras; requestStockList and updateHeader dereference it with no null
     * check, so handleExtras has to run before either.
     */
    private MaketTradeBean tradeBean;

    StockMoreListAdapter stockAdapter;
    AppBarLayout appBarLayout;
    CollapsingToolbarLayout collapsingToolbar;
    private LinearLayout titleLayout;
    private MyTextView title1;
    private MyTextView title2;

    MainTopView topView;

    private ImageView tagImage1;
    private ImageView tagImage;

    private MyTextView changeText;

    String stockCode = "";

    private void initViews() {
        appBarLayout = findViewById(R.id.appBarLayout);
        collapsingToolbar = findViewById(R.id.collapsingToolbarLayout);
        titleLayout = findViewById(R.id.llTitle);
        title1 = findViewById(R.id.tvTitle1);
        title2 = findViewById(R.id.tvTitle2);
        changeText = findViewById(R.id.tvZDF);
        tagImage1 = findViewById(R.id.ivListTag1);
        tagImage = findViewById(R.id.ivListTag);

        topView = findViewById(R.id.mTopView);

        initListeners();
    }

    private void initListeners() {
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                // The visibility change is posted to the app bar's queue, so it runs after the
                // current offset callback instead of inside it.
                appBarLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        // AppBarLayout reports 0 when fully expanded and more negative values as
                        // it collapses; with a scrim trigger of 200, an offset of -250 shows the
                        // compact title row and -150 hides it.
                        if (Math.abs(offset) > collapsingToolbar.getScrimVisibleHeightTrigger()) {
                            titleLayout.setVisibility(View.VISIBLE);
                        } else {
                            titleLayout.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });

        topView.setMyClick(new MainTopView.OnTopViewClickListener() {
            @Override
            public void onCallClick(int flag) {
                // Only flag 1 closes the screen; any other flag from the top view is ignored.
                if (flag == 1) {
                    finish();
                }
            }
        });
    }

    @Override
    protected boolean isTopBarEnabled() {
        return false;
    }

    @Override
    protected boolean isFullscreenStatusBar() {
        return false;
    }

    @Override
    protected void handleExtras(Bundle extras) {
        // The key matches the one written by start; if the extra is absent the cast yields null
        // and the next line throws.
        tradeBean = (MaketTradeBean) extras.getSerializable("maket_trade_bean");
        stockCode = tradeBean.getC();
    }

    @Override
    protected void onReload() {

    }

    @Override
    protected void initViewState(Bundle savedInstanceState) {
        // Assigned before super.initViewState; requestStockList sends this value as num on every
        // call.
        pageSize = 20;
        super.initViewState(savedInstanceState);

        initViews();

        setLoadSir(recyclerView);
    }

    @Override
    protected void loadData() {
        loadStockList();
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();

        // Triggers the first page load once the base class reports initialization.
        loadStockList();
    }

    public static void start(Activity activity, MaketTradeBean trade) {
        start(activity, trade, 0);
    }

    public static void start(Activity activity, MaketTradeBean trade, int position) {
        // A null activity makes this a no-op rather than a crash.
        if (activity != null) {
            Intent intent = new Intent(activity, BoardMarketMoreListActivity.class);
            intent.putExtra("maket_trade_bean", trade);
            activity.startActivity(intent);
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_market_board_more_list;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (!AppUtils.isClickAllowed()) return;
        int id = v.getId();
    }

    @Override
    protected void onRefreshData() {
        super.onRefreshData();

        loadStockList();
    }

    private void loadStockList() {
        requestStockList();
    }

    private void requestStockList() {
        HttpParams params = new HttpParams();
        // The board is identified by the bean's code; num and page come from the base class's
        // paging fields, and sort is always 0 here.
        params.put("code",tradeBean.getC(), new boolean[0]);
        params.put("num",pageSize, new boolean[0]);
        params.put("page", pageIndex, new boolean[0]);
        params.put("sort", 0, new boolean[0]);

        StockRequest.getInstance().fetchWithParamsSecondary(new OkRequest(context), params, new ApiCallback<String>() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
            }

            @Override
            public void onSuccess(String res) {
                super.onSuccess(res);
                // The response carries both the Chinese and English board names; only one is
                // shown, picked by locale below.
                String name = JsonUtils.getJsonString(res, "N");
                String name_en = JsonUtils.getJsonString(res, "N_en");
                // QC is a fraction; updateHeader scales it by 100 before display.
                double zdf = JsonUtils.getJsonDouble(res, "QC");
                // Passed on as the second argument to setDoubleWithSignAndSuffix in updateHeader.
                int colorDigit = JsonUtils.getJsonInt(res, "decimal");

                // English name is used whenever the locale is not Chinese.
                updateHeader(!StockConfig.isChineseLocale() ? name_en : name, zdf, colorDigit);

                List<StockBean> list = JsonUtils.fromJsonList(JsonUtils.getJsonString(res, "stocklist"), StockBean.class);
                // The parsed page is handed to the base class, which owns the adapter's data list.
                setLoadMoreData(list);

                // Runs after the page is added so the adapter already holds the rows; stockAdapter
                // must have been created by createAdapter first.
                StockRequest.getInstance().loadMinuteLines(new OkRequest(context), stockAdapter, list);
            }
        });
    }

    @Override
    public boolean hasDivider() {
        return false;
    }

    @Override
    public BaseRecyclerAdapter<StockBean> createAdapter() {
        // The adapter is kept in a field because requestStockList passes it to loadMinuteLines.
        stockAdapter = new StockMoreListAdapter(context, getDataList(), 0, 1);
        stockAdapter.setOnItemClickListener(new OnItemClickListener<StockBean>() {
            @Override
            public void setOnItemClickListener(RecyclerView.Adapter adapter, int position, StockBean item) {
                // A tapped row opens the stock detail screen for that StockBean.
                StockDetailActivity.openFromStock(activity, item);
            }
        });
        return stockAdapter;
    }

    private void updateHeader(String name, double changePercent, int colorDigit) {

        // The same name goes to both titles, one for the expanded header and one for the compact
        // row.
        title1.setText(name);
        title2.setText(name);

        // The tag image is loaded only when the bean has an element image path; otherwise tagImage
        // keeps whatever it showed before.
        if (!TextUtils.isEmpty(tradeBean.getElementImg())) {
            String url = UrlConfig.getImageUrl(tradeBean.getElementImg());
            ImageLoader.getInstance().loadDefaultImage(context, url, tagImage);
        }

        // For QC = 0.0123 this shows 1.23 with a sign and a "%" suffix, e.g. "+1.23%".
        changeText.setDoubleWithSignAndSuffix(changePercent * 100, colorDigit, true, "%");
    }

}
