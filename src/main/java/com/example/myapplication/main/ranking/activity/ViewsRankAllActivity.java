/*
 * Pages through the full list of featured posts, twenty at a time, inside the base recycler
 * screen. loadRecords asks for the next page, using the number of rows already held as the offset
 * and, when one is known, the last id from the previous page. Each returned record is reset to its
 * untranslated state, and trade snapshots are loaded for it. The page then goes to setData with
 * the server's end flag. Pull-to-refresh clears lastId before loading. loadData and onReload show
 * a loading dialog that the response callbacks dismiss.
 */
package com.example.myapplication.main.ranking.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.util.CommonUtils;
import com.example.myapplication.base.activity.RecyclerActivity;
import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.base.listener.OnItemClickListener;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.bean.DynamicAllBean;
import com.example.myapplication.bean.DynamicBean;
import com.example.myapplication.bean.SimTradeSnapshotsBean;
import com.example.myapplication.main.api.UserApi;
import com.example.myapplication.main.market.activity.StockPostsDetailActivity;
import com.example.myapplication.main.ranking.adapter.DynamicPostsAdapter;
import com.example.myapplication.view.snapshot.TradeSnapshotLoader;
import com.lzy.okgo.model.HttpParams;
import com.torbelor.westmoney.R;

import java.util.List;

public class ViewsRankAllActivity extends RecyclerActivity<DynamicBean> {

    /**
     * Cursor taken from the previous page; it is not sent when it is empty or "0".
     */
    String lastId;
    DynamicPostsAdapter postsAdapter;

    private void loadRecords() {
        HttpParams params = new HttpParams();
        // For example, after one page of 20 rows that returned lastId "88", the next request sends
        // lastId=88, offset=20, size=20.
        if (!TextUtils.isEmpty(lastId) && !"0".equals(lastId)) {
            params.put("lastId", lastId);
        }
        // The offset is the current row count, for example 40 after two full pages.
        params.put("offset", getDataList().size());
        params.put("size", 20);
        UserApi.getInstance().loadUserArticles(activity, params, new ApiCallback<DynamicAllBean>() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                CommonUtils.dismissDialog();
            }

            @Override
            public void onSuccess(final DynamicAllBean response) {
                super.onSuccess(response);
                if (response.getRecords() != null && response.getRecords().size() > 0) {

                    // Null entries are skipped; every other record starts untranslated, with its
                    // content copied as the source comment.
                    for (int i = 0; i < response.getRecords().size(); i++) {
                        DynamicBean dynamicBean = response.getRecords().get(i);
                        if (dynamicBean != null) {
                            dynamicBean.setTranslate(false);
                            dynamicBean.setSource(false);
                            dynamicBean.setSourceComment(dynamicBean.getContent());
                        }
                    }


                    final TradeSnapshotLoader snapshotLoader = new TradeSnapshotLoader();
                    snapshotLoader.loadDynamicSnapshots(activity, response.getRecords(), new TradeSnapshotLoader.LoadCallback() {
                        @Override
                        public void onLineLoaded(SimTradeSnapshotsBean bean, int position) {

                        }

                        @Override
                        public void onAllLoaded(List<SimTradeSnapshotsBean> datas) {
                            // Redraws the adapter once every record's snapshot is in; the
                            // per-record callback does nothing.
                            postsAdapter.notifyDataSetChanged();
                        }
                    });
                    // Rows are handed over before the snapshots finish, and the adapter is
                    // refreshed again when they arrive.
                    setData(response.getRecords(), response.isEnd());
                    if (getDataList() == null || getDataList().size() == 0) {
                        showEmpty();
                    }
                    CommonUtils.dismissDialogDelayed();
                    // Stored after setData so the next page request carries it.
                    lastId = response.getLastId();
                } else {
                    // A null or empty record list dismisses the loading dialog and ends the load.
                    // The empty state shows only when no rows are held. lastId is left unchanged.
                    CommonUtils.dismissDialogDelayed();
                    setData(response.getRecords(), response.isEnd());
                    if (getDataList() == null || getDataList().size() == 0) {
                        showEmpty();
                    }
                }

            }
        });
    }

    public static void start(Activity activity) {
        if (activity != null) {
            Intent intent = new Intent(activity, ViewsRankAllActivity.class);
            activity.startActivity(intent);
        }
    }

    @Override
    public void onRightClick(int btnId) {

    }

    @Override
    protected void handleExtras(Bundle extras) {

    }

    @Override
    protected void onReload() {
        // Shows a loading dialog, then requests a page using the current offset and lastId.
        CommonUtils.showLoading(this, getString(R.string.comment_refresh_ing));
        loadRecords();
    }

    @Override
    protected void initViewState(Bundle savedInstanceState) {
        super.initViewState(savedInstanceState);
        setTopBarTitle(getString(R.string.view_rank_home_featured_views));
        setLoadSir(recyclerView);
    }

    @Override
    protected void loadData() {
        CommonUtils.showLoading(this, getString(R.string.app_loading));
        loadRecords();
    }

    /**
     * Runs after base initialization and requests a page without showing a loading dialog.
     */
    @Override
    protected void onInitialized() {
        super.onInitialized();
        loadRecords();
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    protected void onRefreshData() {
        super.onRefreshData();
        // With lastId cleared, the request carries only offset and size.
        lastId = "";
        loadRecords();
    }

    @Override
    public boolean hasDivider() {
        return false;
    }

    @Override
    public int getFirstPageIndex() {
        return 0;
    }

    @Override
    public BaseRecyclerAdapter<DynamicBean> createAdapter() {
        postsAdapter = new DynamicPostsAdapter(activity, getDataList());
        postsAdapter.setOnItemClickListener(new OnItemClickListener<DynamicBean>() {
            @Override
            public void setOnItemClickListener(RecyclerView.Adapter adapter, int position, DynamicBean item) {
                // A row tap opens the post detail screen for that item's id.
                StockPostsDetailActivity.start(activity, item.getId());
            }
        });


        return postsAdapter;
    }
}
