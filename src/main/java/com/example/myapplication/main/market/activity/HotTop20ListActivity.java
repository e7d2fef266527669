/*
 * Shows a ranked list of up to 20 stocks for the code passed in the launch Intent, in one of two
 * modes chosen by the "type" extra, with a sort direction the user can flip. start packs title,
 * code, direction and type into the Intent, and handleExtras reads them back before the views are
 * built. loadData and onRefreshData both call fetchStocks, which sends code, num and sort and
 * hands the result to setLoadMoreData, then asks for minute lines through the adapter. Tapping the
 * sort header flips sortOrder and refetches from the first page. Scrolling shows or hides a pinned
 * title row.
 */
package com.example.myapplication.main.market.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.util.AppUtils;
import com.example.myapplication.base.activity.RecyclerActivity;
import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.base.listener.OnItemClickListener;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.bean.StockBean;
import com.example.myapplication.main.api.StockRequest;
import com.example.myapplication.main.myoptional127.adapter.StockMoreListAdapter;
import com.lzy.okgo.model.HttpParams;
import com.torbelor.westmoney.R;

import java.util.List;

/**
 * Builds on RecyclerActivity, which supplies the inherited recyclerView, pageIndex, getDataList,
 * activity and the refresh and load-more hooks used below.
 */
public class HotTop20ListActivity extends RecyclerActivity<StockBean> {
    String code;
    String title;
    StockMoreListAdapter adapter;
    /**
     * Sent as the "sort" parameter; 0 shows the red down arrow and any other value the red up
     * arrow. It starts from the "direction" extra, or 0 when that is absent.
     */
    private int sortOrder = 0;
    private ImageView tagIcon;
    private TextView titleText;
    private ImageView listTagIcon;
    private TextView listTitleText;
    private LinearLayout zdfLayout;
    private ImageView zdfArrow;
    private TextView zdfTitle;
    /**
     * Value 1 selects the volume mode: the cj drawables, the "Volume" header and an adapter built
     * with a last argument of 3. Any other value takes the else branches instead.
     */
    private int type = 1;
    private LinearLayout titleLayout;
    private NestedScrollView contentScrollView;

    @Override
    protected boolean isTopBarEnabled() {
        return false;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    protected void handleExtras(Bundle bundle) {
        // getString yields null when "title" or "code" is missing, and code is then sent to the
        // server as it stands.
        title = bundle.getString("title");
        code = bundle.getString("code");
        sortOrder = bundle.getInt("direction", 0);
        type = bundle.getInt("type", 1);
    }

    @Override
    protected void initViewState(Bundle bundle) {
        super.initViewState(bundle);
        initViews();
        setLoadSir(recyclerView);
    }


    @Override
    protected void loadData() {
        fetchStocks();
    }

    @Override
    protected void onReload() {

    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        finishRefresh(false);
    }

    private void initViews() {
        tagIcon = (ImageView) findViewById(R.id.ivTag);
        titleText = (TextView) findViewById(R.id.tvTitle);
        zdfLayout = (LinearLayout) findViewById(R.id.llZdf);
        zdfArrow = (ImageView) findViewById(R.id.ivZdf);
        zdfLayout.setOnClickListener(this);
        findViewById(R.id.iv_top_back).setOnClickListener(this);
        zdfTitle = (TextView) findViewById(R.id.tvZdfTitle);
        // Sets the arrow from the sortOrder read out of the Intent, so the header matches the
        // first fetch before any tap.
        zdfArrow.setImageResource(sortOrder == 0 ? R.drawable.icon_arrow_zdf_down_red : R.drawable.icon_arrow_zdf_up_red);
        // 顶部的控件
        listTagIcon = (ImageView) findViewById(R.id.ivListTag1);
        listTitleText = (TextView) findViewById(R.id.tvTitle1);
        titleLayout = (LinearLayout) findViewById(R.id.llTitle);
        contentScrollView = (NestedScrollView) findViewById(R.id.nsv_content);
        initExtra();

        // The same choice of type picks both header icons and titles here and the adapter in
        // createAdapter, so the two places must stay in step.
        if (type == 1) {
            tagIcon.setImageResource(R.drawable.ic_market_detail_hot_cj);
            listTagIcon.setImageResource(R.drawable.ic_market_hot_cj);
            titleText.setText(getString(R.string.market_index_detail_group_title1));
            listTitleText.setText(getString(R.string.market_index_detail_group_title1));
            zdfTitle.setText("Volume");
        } else { // 最领涨
            tagIcon.setImageResource(R.drawable.ic_market_detail_hot_lz);
            listTagIcon.setImageResource(R.drawable.ic_market_hot_lz);
            titleText.setText(getString(R.string.market_index_detail_group_title2));
            listTitleText.setText(getString(R.string.market_index_detail_group_title2));
            zdfTitle.setText(getString(R.string.optional_zdf));
        }

        // 滚动监听
        contentScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // 根据滚动位置控制标题显示
                if (scrollY >= tagIcon.getHeight()) { // 当内容区域超出顶部区域时显示标题
                    // The height of tagIcon is read on every scroll event. With a 48px icon, a
                    // scrollY of 48 or more shows the row and 47 hides it again.
                    titleLayout.setVisibility(View.VISIBLE);
                } else {
                    titleLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initExtra() {
        
    }

    @Override
    public BaseRecyclerAdapter<StockBean> createAdapter() {
        // Both modes pass the same arguments except the last, 3 for type 1 and 1 otherwise. The
        // adapter is kept in a field because fetchStocks passes it to loadMinuteLines.
        if (type == 1) {
            adapter = new StockMoreListAdapter(activity, getDataList(), 0, 2, 3);
        } else {
            adapter = new StockMoreListAdapter(activity, getDataList(), 0, 2, 1);
        }
        // Each row click casts the item to StockBean and opens its detail screen through
        // StockDetailActivity.openFromStock.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void setOnItemClickListener(RecyclerView.Adapter adapter, int position, Object item) {
                openStockDetail(adapter, position, (StockBean) item);
            }

            public void openStockDetail(RecyclerView.Adapter adapter, int position, StockBean item) {
                StockDetailActivity.openFromStock(activity, item);
            }
        });
        return adapter;
    }

    @Override
    public boolean hasDivider() {
        return false;
    }

    @Override
    protected void onRefreshData() {
        super.onRefreshData();
        // Resets to the first page even though fetchStocks sends no page. This keeps the base
        // class's paging state consistent after a re-sort.
        pageIndex = getFirstPageIndex();
        fetchStocks();
    }

    private void toggleSort() {
        // Maps 0 to -1 and any other value to 0. A "direction" extra of 1 therefore becomes 0 on
        // the first tap, then -1 on the next.
        sortOrder = (sortOrder == 0) ? -1 : 0;
        zdfArrow.setImageResource(sortOrder == 0 ? R.drawable.icon_arrow_zdf_down_red : R.drawable.icon_arrow_zdf_up_red);
        onRefreshData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // super.onClick always runs first, but the back and sort handling is skipped whenever
        // AppUtils.isClickAllowed returns false.
        if (!AppUtils.isClickAllowed()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_top_back) {
            finish();
        } else if (id == R.id.llZdf) {
            toggleSort();
        }
    }

    private void fetchStocks() {
        try {
            HttpParams params = new HttpParams();

            // num is fixed at 20 and no page value is sent, so every request asks for the same
            // ranked list in the current sort; load-more is therefore disabled.
            params.put("code", code, new boolean[0]);
            params.put("num", 20, new boolean[0]);
            params.put("sort", sortOrder, new boolean[0]);

            // On failure only the base callback runs, so the current list stays on screen. On
            // success the rows go to setLoadMoreData first.
            StockRequest.getInstance().fetchWithParamsQuaternary(new OkRequest(activity), params, new ApiCallback<List<StockBean>>() {
                @Override
                public void onFailed(int code, String msg) {
                    super.onFailed(code, msg);
                }

                @Override
                public void onSuccess(List<StockBean> data) {
                    super.onSuccess(data);
                    setLoadMoreData(data);
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                            if (layoutManager instanceof LinearLayoutManager) {
                                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                                linearLayoutManager.findFirstVisibleItemPosition();
                                int lastVisibleItemPotion = linearLayoutManager.findLastVisibleItemPosition();
                                if (lastVisibleItemPotion == 0) {
                                    if (10 >= recyclerView.getAdapter().getItemCount()) {
                                        recyclerView.getAdapter().getItemCount();
                                    }
                                }
                            }
                        }
                    });

                    // Runs after setLoadMoreData so the adapter already holds the same rows the
                    // minute-line data is loaded for.
                    StockRequest.getInstance().loadMinuteLines(new OkRequest(activity), adapter, data);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void start(Activity activity, String title, String areaId, int type) {
        // Defaults the direction to 0, which gives the down arrow and the sort value 0.
        start(activity, title, areaId, 0, type);
    }

    public static void start(Activity activity, String title, String areaId, int direction, int type) {
        // A null activity makes the call do nothing. areaId is stored under "code", the key
        // handleExtras reads.
        if (activity != null) {
            Intent intent = new Intent(activity, HotTop20ListActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("code", areaId);
            intent.putExtra("direction", direction);
            intent.putExtra("type", type);
            activity.startActivity(intent);
        }
    }

    @Override
    public void onRightClick(int id) {

    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_market_hot_top20_list;
    }
}
