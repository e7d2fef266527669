/*
 * Builds a views ranking home screen: a list of up to twenty featured posts with their trade
 * snapshots, plus buttons for an activity web page, writing a post, the full list and sharing. The
 * refresh base class supplies the layout from getContentLayoutId. initViewState binds views,
 * listeners and the adapter. loadData, pull-to-refresh and a block-user event all lead to
 * loadFeatured. That method always asks for the first page (offset 0, size 20), loads snapshots
 * for the records and replaces the adapter list. Sharing asks UrlConfig for a share URL built from
 * the account number, then opens a dialog that hands off to the chosen channel.
 */
package com.example.myapplication.main.ranking.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.permit.bean.UserBean;
import com.calnotra.permit.util.UserSession;
import com.example.myapplication.base.activity.RefreshActivity;
import com.example.myapplication.base.activity.WebViewActivity;
import com.example.myapplication.base.config.UrlConfig;
import com.example.myapplication.base.listener.OnItemClickListener;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.util.AnalyticsHelper;
import com.example.myapplication.base.util.ShareHelper;
import com.example.myapplication.base.util.SnackBarHelper;
import com.example.myapplication.base.util.WeChatShareHelper;
import com.example.myapplication.bean.DynamicAllBean;
import com.example.myapplication.bean.DynamicBean;
import com.example.myapplication.bean.ShareBean;
import com.example.myapplication.bean.SimTradeSnapshotsBean;
import com.example.myapplication.bean.eventbus.EventBlockUser;
import com.example.myapplication.dialog.ShareLinkDialog;
import com.example.myapplication.main.api.UserApi;
import com.example.myapplication.main.login.router.LoginRouter;
import com.example.myapplication.main.market.activity.StockPostsDetailActivity;
import com.example.myapplication.main.post.activity.EditPostsActivity;
import com.example.myapplication.main.ranking.adapter.DynamicPostsAdapter;
import com.example.myapplication.main.ranking.view.ViewsTopTenGainersView;
import com.example.myapplication.view.MainTopView;
import com.example.myapplication.view.snapshot.TradeSnapshotLoader;
import com.lzy.okgo.model.HttpParams;
import com.torbelor.westmoney.R;

import java.text.MessageFormat;
import java.util.List;

public class ViewRankHomeActivity extends RefreshActivity {

    ViewsTopTenGainersView topTenGainersView;
    MainTopView topView;
    RecyclerView recyclerView;
    LinearLayout featuredMoreLayout;
    ImageView editPostsButton;
    DynamicPostsAdapter rankAdapter;

    /**
     * A null user gives an empty account number in the URL; the top bar reaches this only after
     * checkLogin passes.
     */
    private void share() {

        UserBean user = UserSession.getUser();
        String accountNo = user == null ? "" : user.getAccountNo();

        // MessageFormat fills the account number into the placeholders of the VIEWS_SHARE_URL
        // pattern.
        final String url = MessageFormat.format(UrlConfig.VIEWS_SHARE_URL, accountNo);
        // The dialog opens only in this callback and uses the URL that requestShareUrl returns;
        // the local url is not used after this call.
        UrlConfig.requestShareUrl(activity, url, "", new UrlConfig.UrlCallback() {
            @Override
            public void onUrlCallBack(String newUrl) {
                final ShareBean bean = new ShareBean("REAL MONEY FOR BEST VIEWS",
                        newUrl,
                        "Select Chinese stocks and start transactions in Marketly!",
                        "");

                final ShareLinkDialog shareDialog = ShareLinkDialog.newInstance();
                shareDialog.setShareContent(newUrl);
                shareDialog.show(getSupportFragmentManager(), "dialog");
                // Each click id maps to one channel, and ids other than these five do nothing;
                // copy-link copies the returned URL directly, while the other channels get the
                // bean that carries it.
                shareDialog.setListener(new ShareLinkDialog.LinkShareListener() {
                    @Override
                    public void viewClick(int type) {
                        if (type == R.id.ll_share_wx) {
                            WeChatShareHelper.shareLink(activity, bean);
                        } else if (type == R.id.ll_share_pyq) {
                            WeChatShareHelper.shareLinkToTimeline(activity, bean);
                        } else if (type == R.id.ll_share_link) {
                            ShareHelper.copyToClipboard(newUrl, activity);
                        } else if (type == R.id.ll_share_facebook) {
                            ShareHelper.share(activity, bean);
                        } else if (type == R.id.ll_share_twitter) {
                            ShareHelper.shareTwitterDefault(activity, bean);
                        }
                    }
                });
            }
        });
    }

    /**
     * Fields are assigned here before setListeners and setupRecycler dereference them.
     */
    private void initViews() {
        topView = findViewById(R.id.mTopView);
        topTenGainersView = findViewById(R.id.viewTTG);
        recyclerView = findViewById(R.id.rvList);
        featuredMoreLayout = findViewById(R.id.llViewFVMore);
        editPostsButton = findViewById(R.id.ivEditPosts);
        setListeners();
        setupRecycler();

    }

    private void setListeners() {
        featuredMoreLayout.setOnClickListener(this);
        editPostsButton.setOnClickListener(this);
        findViewById(R.id.llViewTopBtn).setOnClickListener(this);

        // Button number 1 closes the screen, and 3 logs an analytics event and shares if the user
        // is logged in; any other number is ignored.
        topView.setMyClick(new MainTopView.OnTopViewClickListener() {
            @Override
            public void onCallClick(int num) {
                if (num == 1) {
                    finish();
                } else if (num == 3) {
                    AnalyticsHelper.getInstance().logEvent("views_share");
                    if (LoginRouter.getInstance().checkLogin(activity)) {
                        share();
                    }
                }
            }
        });

    }

    private void setupRecycler() {
        // The adapter starts with a null list; records arrive later through resetList in
        // loadFeatured.
        rankAdapter = new DynamicPostsAdapter(activity, null);
        rankAdapter.setOnItemClickListener(new OnItemClickListener<DynamicBean>() {
            @Override
            public void setOnItemClickListener(RecyclerView.Adapter adapter, int position, DynamicBean item) {
                // The event name carries the one-based position: a tap on the third row logs
                // "featuredviews_click_No3" with the post id.
                AnalyticsHelper.getInstance().logEvent("featuredviews_click_No" + (position + 1), item.getId());
                StockPostsDetailActivity.start(activity, item.getId());
            }
        });
        recyclerView.setAdapter(rankAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);

    }

    @Override
    protected boolean isTopBarEnabled() {
        return false;
    }

    @Override
    protected void handleExtras(Bundle extras) {

    }

    private void reload() {
        loadFeatured();
    }


    /**
     * The request is queued and finishLoading runs straight away, before any response, so the
     * refresh animation ends regardless of the result.
     */
    private void loadFeatured() {

        HttpParams params = new HttpParams();
        params.put("offset", 0);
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
                // Null or empty records return early, so the adapter keeps its previous list and
                // no snapshots are loaded.
                if (response.getRecords() == null || response.getRecords().size() <= 0) {
                    return;
                }

                final TradeSnapshotLoader snapshotLoader = new TradeSnapshotLoader();
                // Snapshots load per record; only the all-loaded callback acts, redrawing every
                // row once all snapshots are in.
                snapshotLoader.loadDynamicSnapshots(activity, response.getRecords(), new TradeSnapshotLoader.LoadCallback() {
                    @Override
                    public void onLineLoaded(SimTradeSnapshotsBean bean, int position) {

                    }

                    @Override
                    public void onAllLoaded(List<SimTradeSnapshotsBean> datas) {
                        rankAdapter.notifyDataSetChanged();
                    }
                });


                // Posting with zero delay defers resetList to a later pass of this thread's
                // looper, so the list swap runs after this callback has returned.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rankAdapter.resetList(response.getRecords());
                    }
                }, 0);
            }
        });

        finishLoading();
    }

    private void refreshData() {
        reload();
    }

    @Override
    protected boolean isFullscreenStatusBar() {
        return false;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    public void onRightClick(int btnId) {

    }

    @Override
    protected void onReload() {
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_view_rank_home;
    }

    @Override
    protected void initViewState(Bundle savedInstanceState) {
        super.initViewState(savedInstanceState);
        initViews();
        setListeners();
    }

    @Override
    protected void loadData() {
        refreshData();
    }

    /**
     * The base handler runs first, then the SnackBarHelper check can drop the click; only three
     * ids are routed here.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (!SnackBarHelper.isClickAllowed()) {
            return;
        }
        // The ids are: activity web page with a built URL, post editor, and the full featured list
        // after an analytics event.
        switch (v.getId()) {
            case R.id.llViewTopBtn:
                String url = UrlConfig.buildUrl(UrlConfig.VIEWS_ACTIVITY_URL);
                WebViewActivity.start(activity, url, getString(R.string.activity_description));
                break;
            case R.id.ivEditPosts:
                EditPostsActivity.startEditPosts(activity);
                break;
            case R.id.llViewFVMore:
                AnalyticsHelper.getInstance().logEvent("views_seemore2");
                ViewsRankAllActivity.start(activity);
                break;
        }

    }


    /**
     * A block-user event refetches the first page so the list is rebuilt from the server.
     */
    public void onEvent(EventBlockUser event) {
        reload();
    }

    /**
     * Pull-to-refresh reloads the same first page; with isLoadMoreEnabled false there are no
     * further pages to fetch.
     */
    @Override
    protected void onRefreshData() {
        super.onRefreshData();
        reload();
    }


}
