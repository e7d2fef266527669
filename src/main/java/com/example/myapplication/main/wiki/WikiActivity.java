/*
 * Shows a paged list of wiki records on a RecyclerActivity, with a shimmer placeholder list until
 * the first response arrives. The initial load, loadData, pull-to-refresh and reload after an
 * error all go through loadWikiList. That method uses the adapter's current item count as the
 * offset and passes the returned records and end flag to setData. Because it reads that count,
 * createAdapter must have run before any load. Tapping a row opens a detail URL built from the
 * record id in a web view activity.
 */
package com.example.myapplication.main.wiki;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.calnotra.commonlib.util.Logger;
import com.example.myapplication.base.activity.RecyclerActivity;
import com.example.myapplication.base.activity.WebViewNoTitleActivity;
import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.base.config.UrlConfig;
import com.example.myapplication.base.listener.OnItemClickListener;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.bean.WikBean;
import com.example.myapplication.main.api.StockRequest;
import com.example.myapplication.main.wiki.adapter.WikiListAdapter;
import com.lzy.okgo.model.HttpParams;
import com.torbelor.westmoney.R;

public class WikiActivity extends RecyclerActivity<WikBean.RecordsBean> {

    private WikiListAdapter wikiAdapter;
    private LinearLayout noDataLayout;

    // loading动画
    private ShimmerRecyclerView shimmerRecyclerView;
    private boolean isLoaded = false;
    /**
     * Records asked for per request; the offset is the adapter's count, e.g. 0, then 10, then 20
     * after two full pages.
     */
    private static int pageSize = 10;

    private void initViews() {
        noDataLayout = findViewById(R.id.llNoData);
        shimmerRecyclerView = findViewById(R.id.shimmer_recycler_view);

        // Gives the no-data layout to the base class before the shimmer starts.
        setLoadSir(noDataLayout);
        showShimmer();
    }

    /**
     * 展示loading...
     */
    private void showShimmer() {
        // Without a shimmer view in the layout nothing is toggled and the real list keeps its
        // current state.
        if (shimmerRecyclerView != null) {
            // Refresh and load-more are switched off so no gesture starts another request while
            // the placeholder shows.
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setEnableLoadMore(false);
            recyclerView.setVisibility(View.GONE);
            shimmerRecyclerView.showShimmerAdapter();
            shimmerRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏loading...
     */
    private void hideShimmer() {
        if (shimmerRecyclerView != null) {
            // Called from the error path and from a non-null success, so either response ends the
            // placeholder.
            refreshLayout.setEnableRefresh(true);
            refreshLayout.setEnableLoadMore(true);
            recyclerView.setVisibility(View.VISIBLE);
            shimmerRecyclerView.hideShimmerAdapter();
            shimmerRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化标题
     */
    private void initTitle() {
        setTopBarTitle(getString(R.string.string_wiki_title));
    }


    @Override
    protected void handleExtras(Bundle extras) {
    }

    @Override
    protected void onReload() {
        // The offset is still the adapter's count, so after a failed first page the retry asks
        // again from 0.
        showLoading();
        loadWikiList();
    }

    @Override
    protected void initViewState(Bundle savedInstanceState) {
        // super runs first; showShimmer then uses the inherited refreshLayout and recyclerView.
        super.initViewState(savedInstanceState);
        initViews();
        initTitle();
    }

    @Override
    protected void loadData() {
        loadWikiList();
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        // First fetch; the adapter built in createAdapter must already exist, since its item count
        // becomes the offset.
        loadWikiList();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_wiki;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    protected void onRefreshData() {
        super.onRefreshData();
        // Runs after the base refresh handling and reads the adapter's count at that moment as the
        // offset.
        loadWikiList();
    }

    @Override
    public boolean hasDivider() {
        return false;
    }

    @Override
    public BaseRecyclerAdapter<WikBean.RecordsBean> createAdapter() {
        // Kept in a field because loadWikiList reads its item count; it wraps the base class's
        // data list.
        wikiAdapter = new WikiListAdapter(context, getDataList());
        wikiAdapter.setOnItemClickListener(new OnItemClickListener<WikBean.RecordsBean>() {
            @Override
            public void setOnItemClickListener(RecyclerView.Adapter adapter, int position, WikBean.RecordsBean data) {
                // The record id goes into the detail URL and is also passed as the second argument
                // to the web view activity.
                String wikiUrl = UrlConfig.buildUrl(UrlConfig.WIKI_DETAIL_URL, "" + data.getId());
                WebViewNoTitleActivity.start(context, wikiUrl, data.getId() + "");
            }
        });
        return wikiAdapter;
    }

    /**
     * 加载百科列表
     */
    private void loadWikiList() {
        HttpParams params = new HttpParams();
        // Offset equals the rows already held, e.g. 20 after two full pages of 10, so the next
        // page continues from there.
        params.put("offset", wikiAdapter.getItemCount());//分页偏移量
        params.put("size", pageSize);//每页条数
        params.put("includes", "complex");
        StockRequest.getInstance().requestBw(
                new OkRequest(context),
                params,
                new ApiCallback<WikBean>() {
                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        // The placeholder is removed on failure as well as on success.
                        showError();
                        hideShimmer();
                        Logger.error("loadWikiListData code: " + code + " ===> msg: " + msg);
                    }

                    @Override
                    public void onSuccess(WikBean wikBean) {
                        super.onSuccess(wikBean);
                        // A null body leaves the shimmer showing and the list unchanged.
                        if (wikBean != null) {
                            hideShimmer();
                            // setData gets the page and the response's end flag; how they merge
                            // into the list is up to the base class.
                            setData(wikBean.getRecords(), wikBean.isIsEnd());
                            // The empty view shows only when the whole list is still empty
                            // afterwards, e.g. a first page with zero records.
                            if (getDataList() == null || getDataList().size() == 0) {
                                showEmpty();
                            }
                        }
                    }
                });
    }

    public static void start(Activity activity) {
        // A null activity is ignored, and nothing is started.
        if (activity != null) {
            Intent intent = new Intent(activity, WikiActivity.class);
            activity.startActivity(intent);
        }
    }
}
