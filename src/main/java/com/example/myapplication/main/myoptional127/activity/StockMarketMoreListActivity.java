/*
 * Shows one of two ranked stock lists, chosen by an int type passed through the intent: type 0
 * uses the favor list, any other value the discuss list. The type drives the header icons and
 * titles, the includes parameter of the request, which list is read from the TopStockBean
 * response, and a flag given to TopStockAdapter. There is no paging: one request with showAll
 * returns the whole list, and onInitialized, loadData and onRefreshData all repeat that same
 * request. A successful response sets the stock count and either fills the list or shows the
 * no-more-data text when it is empty. Scrolling the app bar toggles a compact title row, and
 * tapping a row opens the stock's detail screen.
 */
package com.example.myapplication.main.myoptional127.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.permit.widget.MyTextView;
import com.example.myapplication.base.activity.RecyclerActivity;
import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.base.listener.OnItemClickListener;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.bean.StockBean;
import com.example.myapplication.bean.TopStockBean;
import com.example.myapplication.main.api.StockRequest;
import com.example.myapplication.main.market.activity.StockDetailActivity;
import com.example.myapplication.main.myoptional127.adapter.TopStockAdapter;
import com.example.myapplication.view.MainTopView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.lzy.okgo.model.HttpParams;
import com.torbelor.westmoney.R;

import java.util.List;

public class StockMarketMoreListActivity extends RecyclerActivity<TopStockBean.TopStockSymbolBean> {

    /**
     * Treated as a two-way switch everywhere: 0 means favor, every other value means discuss.
     */
    private int type = 0;

    TopStockAdapter topStockAdapter;
    AppBarLayout appBarLayout;
    CollapsingToolbarLayout collapsingToolbar;
    private LinearLayout titleLayout;
    private MyTextView title1;
    private MyTextView title2;
    private TextView stockCountText;
    private ImageView tagImage1;
    private ImageView tagImage;

    MainTopView topView;
    private TextView noMoreText;

    private void initViews() {
        appBarLayout = findViewById(R.id.appBarLayout);
        collapsingToolbar = findViewById(R.id.collapsingToolbarLayout);
        titleLayout = findViewById(R.id.llTitle);
        title1 = findViewById(R.id.tvTitle1);
        title2 = findViewById(R.id.tvTitle2);
        stockCountText = findViewById(R.id.tvStockNumber);
        tagImage1 = findViewById(R.id.ivListTag1);
        tagImage = findViewById(R.id.ivListTag);

        topView = findViewById(R.id.mTopView);
        noMoreText = findViewById(R.id.tv_nomore_data);

        initListeners();
        // Run after the views are bound, because it writes to them, and it reads type as stored by
        // handleExtras.
        updateTitle();
    }

    private void updateTitle() {
        // Both icons and both titles get identical content, one copy for the expanded header and
        // one for the compact row.
        if (type == 0) {
            tagImage.setImageResource(R.drawable.icon_market_stok_list_optional);
            tagImage1.setImageResource(R.drawable.icon_market_stok_list_optional);
            title1.setText(getString(R.string.market_top_stock_most_concerned));
            title2.setText(getString(R.string.market_top_stock_most_concerned));
        } else {
            tagImage.setImageResource(R.drawable.icon_market_stock_list_hot);
            tagImage1.setImageResource(R.drawable.icon_market_stock_list_hot);
            title1.setText(getString(R.string.market_top_stock_topic_stock));
            title2.setText(getString(R.string.market_top_stock_topic_stock));
        }
    }

    private void initListeners() {
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                // Posting defers the visibility change until after the current offset callback
                // returns.
                appBarLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        // The offset is 0 when expanded and negative while collapsing; with a
                        // trigger of 200, -250 shows the compact row and -150 hides it.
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
                // Only flag 1 finishes the screen; other flags are ignored.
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
    public int getContentLayoutId() {
        return R.layout.activity_stock_market_more_list;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        // Load-more is off since the request asks for the full list at once and has no page
        // parameters.
        return false;
    }

    @Override
    protected void handleExtras(Bundle savedInstanceState) {
        // The argument is the intent extras bundle; Bundle.getInt returns 0 when "type" is
        // missing, so a launch without it shows the favor list.
        type = savedInstanceState.getInt("type");
    }

    @Override
    protected void onReload() {

    }

    @Override
    protected void initViewState(Bundle savedInstanceState) {
        // This page size is not sent by loadTopStocks, which asks for everything via showAll.
        pageSize = 20;
        super.initViewState(savedInstanceState);

        initViews();

        setLoadSir(recyclerView);
    }

    @Override
    protected void loadData() {
        loadTopStocks();
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();

        // Initial load; refresh and loadData re-run the same full request.
        loadTopStocks();
    }

    @Override
    protected void onRefreshData() {
        super.onRefreshData();

        loadTopStocks();
    }

    public static void start(Activity activity) {
        // Defaults to type 0, the favor list.
        start(activity, 0);
    }

    public static void start(Activity activity, int type) {
        if (activity != null) {
            Intent intent = new Intent(activity, StockMarketMoreListActivity.class);
            intent.putExtra("type", type);
            activity.startActivity(intent);
        }
    }

    private void loadTopStocks() {
        HttpParams params = new HttpParams();
        // Asks the server for only the list matching type; the response is read back from the same
        // field below.
        params.put("includes", type == 0 ? "favor" : "discuss", new boolean[0]);
        params.put("showAll", true, new boolean[0]);

        StockRequest.getInstance().requestPlain(new OkRequest(context), params, new ApiCallback<TopStockBean>() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
            }

            @Override
            public void onSuccess(TopStockBean model) {
                super.onSuccess(model);

                // A null model leaves the count, list and empty-state text unchanged.
                if (model != null) {
                    List<TopStockBean.TopStockSymbolBean> list;
                    // Uses the activity's type, qualified because the callback is an anonymous
                    // class.
                    if (StockMarketMoreListActivity.this.type == 0) {
                        list = model.getFavor();
                    } else {
                        list = model.getDiscuss();
                    }

                    // Null and empty lists are handled alike: the count reads 0, finishLoading
                    // ends the loading state without adding rows, and the no-more-data text
                    // appears.
                    if (list == null || list.size() == 0) {
                        stockCountText.setText(context.getString(R.string.market_top_stock_number, 0));
                        finishLoading();
                        noMoreText.setVisibility(View.VISIBLE);
                    } else {
                        // For a list of 15 items the count string is formatted with 15, and the
                        // empty-state text is hidden again in case an earlier load showed it.
                        stockCountText.setText(context.getString(R.string.market_top_stock_number, list.size()));
                        setLoadMoreData(list);
                        noMoreText.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public boolean hasDivider() {
        return false;
    }


    @Override
    public BaseRecyclerAdapter<TopStockBean.TopStockSymbolBean> createAdapter() {
        // The adapter is told which list it shows through a boolean that is true only for type 0.
        topStockAdapter = new TopStockAdapter(context, getDataList(), type == 0);
        topStockAdapter.setOnItemClickListener(new OnItemClickListener<TopStockBean.TopStockSymbolBean>() {
            @Override
            public void setOnItemClickListener(RecyclerView.Adapter adapter, int position, TopStockBean.TopStockSymbolBean item) {
                // Rows without a symbol do nothing on tap; otherwise a StockBean carrying just the
                // symbol as stock code is built to open the detail screen.
                TopStockBean.TopStockSymbolBean.SymbolBean symbolBean = item.getSymbol();
                if (symbolBean != null) {
                    StockBean stockBean = new StockBean();
                    stockBean.setStockCode(symbolBean.getSymbol());
                    StockDetailActivity.openFromStock(activity, stockBean);
                }
            }
        });
        return topStockAdapter;
    }
}
