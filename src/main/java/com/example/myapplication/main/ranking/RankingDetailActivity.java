/*
 * Shows the detail page for one target, picked by a type and a code that default to "rank": a
 * collapsing header with background image, name and summary, a pull-to-refresh list of stocks
 * sorted by percentage change, and follow and share buttons in the top bar. handleExtras takes the
 * code and type from whichever start extra was passed, and initViewState then builds the views and
 * calls loadDetail. The detail response fills the header and, for rank targets, rebuilds rankBean
 * and the follow state. Its symbol list goes to a quote request whose stocks fill the adapter, and
 * quotes for the visible rows are fetched after that and each time scrolling stops. Follow and
 * share run only after login, and follow changes are posted on EventBus.
 */
package com.example.myapplication.main.ranking;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.calnotra.commonlib.util.CustomToastUtils;
import com.calnotra.commonlib.util.ImageLoader;
import com.calnotra.commonlib.util.Logger;
import com.calnotra.permit.bean.UserBean;
import com.calnotra.permit.util.UserSession;
import com.example.myapplication.base.activity.CoreActivity;
import com.example.myapplication.base.config.UrlConfig;
import com.example.myapplication.base.listener.OnItemClickListener;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.ApiUrls;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.base.share.SystemShare;
import com.example.myapplication.base.util.ShareHelper;
import com.example.myapplication.base.util.WeChatShareHelper;
import com.example.myapplication.bean.MarketRecommentBean;
import com.example.myapplication.bean.RankBean;
import com.example.myapplication.bean.RankingShareBean;
import com.example.myapplication.bean.RecommendStockDetailBean;
import com.example.myapplication.bean.SearchBoardBean;
import com.example.myapplication.bean.ShareBean;
import com.example.myapplication.bean.StockBean;
import com.example.myapplication.dialog.ShareImageDialog;
import com.example.myapplication.main.api.StockRequest;
import com.example.myapplication.main.api.StockGroupRequest;
import com.example.myapplication.main.login.router.LoginRouter;
import com.example.myapplication.main.market.activity.StockDetailActivity;
import com.example.myapplication.main.myoptional.adapter.StockListAdapter;
import com.example.myapplication.main.myoptional.fragment.HomeOptionalFragment;
import com.example.myapplication.main.ranking.adapter.RankingStyleAdapter;
import com.example.myapplication.main.search.event.SearchItem;
import com.example.myapplication.view.MainTopView;
import com.example.myapplication.view.SaxoTextView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.torbelor.common.ui.RankWhiteHeader;
import com.torbelor.westmoney.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the view references plus the target on show: code and targetType select what loadDetail
 * fetches, while rankBean, isFollow and isCollapsed drive the top bar, the follow icon and the
 * share actions.
 */
public class RankingDetailActivity extends CoreActivity {
    MainTopView topView;
    private ImageView bgImage;
    private SaxoTextView conceptsName;
    private SaxoTextView conceptsDes;
    private ShimmerRecyclerView shimmerRv;
    private ShimmerRecyclerView shimmerRv2;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView listView;
    private RankingStyleAdapter adapter;
    private LinearLayoutManager layoutManager;
    private LinearLayout noDataLayout;
    private Button retryButton;
    /**
     * Empty until handleExtras runs; for rank responses loadDetail replaces it with the code the
     * server returns, so later refresh, retry and follow requests use that value.
     */
    String code = "";
    /**
     * Only a daily-recommendation extra changes this; every other start path fetches with "rank".
     */
    String targetType = "rank";
    AppBarLayout appBarLayout;
    CollapsingToolbarLayout collapsingToolbar;
    private TextView bgTitle;
    /**
     * Set by the app bar offset listener; updateFollowIcon reads it to pick the icon set that
     * suits the white or the transparent top bar.
     */
    private boolean isCollapsed = false;
    /**
     * Cached follow state that toggleFollow reads to choose between adding and cancelling;
     * updateFollowIcon and loadDetail keep it in step with the server.
     */
    private boolean isFollow = false;
    /**
     * When present with a target type other than "rank", the right-hand top bar controls are
     * hidden and updateFollowIcon does nothing.
     */
    private MarketRecommentBean.DailyBean dailyBean;
    SearchBoardBean searchBean;
    /**
     * Needed for sharing and for the local followed list; it comes from the start extra or is
     * rebuilt from a rank response, and stays null otherwise.
     */
    RankBean rankBean;

    /**
     * Each start overload puts one extra under its own key, which handleExtras reads back; a null
     * activity starts nothing.
     */
    public static void start(Activity activity, String code) {
        if (activity != null) {
            Intent intent = new Intent(activity, RankingDetailActivity.class);
            intent.putExtra("ranking_code", code);
            activity.startActivity(intent);
        }
    }

    public static void start(Activity activity, SearchBoardBean bean) {
        if (activity != null) {
            Intent intent = new Intent(activity, RankingDetailActivity.class);
            intent.putExtra("search_bean", bean);
            activity.startActivity(intent);
        }
    }

    public static void start(Activity activity, RankBean bean) {
        if (activity != null) {
            Intent intent = new Intent(activity, RankingDetailActivity.class);
            intent.putExtra("ranking_bean", bean);
            activity.startActivity(intent);
        }
    }

    public static void start(Activity activity, MarketRecommentBean.DailyBean bean) {
        if (activity != null) {
            Intent intent = new Intent(activity, RankingDetailActivity.class);
            intent.putExtra("market_dailyBean", bean);
            activity.startActivity(intent);
        }
    }

    @Override
    protected boolean isFullscreenStatusBar() {
        return true;
    }

    @Override
    protected void handleExtras(Bundle extras) {
        // The extras are read in a fixed order and each later one that is present overwrites code,
        // so a ranking_code string wins over a RankBean, which wins over a SearchBoardBean, which
        // wins over the daily bean. Only the daily bean sets targetType. For example, a
        // SearchBoardBean with code A plus a ranking_code of B loads B.
        dailyBean = (MarketRecommentBean.DailyBean) extras.getSerializable("market_dailyBean");
        if (dailyBean != null) {
            code = dailyBean.getTargetId();
            targetType = dailyBean.getTargetType();
        }
        searchBean = (SearchBoardBean) extras.getSerializable("search_bean");
        if (searchBean != null) {
            code = searchBean.getCode();
        }
        rankBean = (RankBean) extras.getSerializable("ranking_bean");
        if (rankBean != null) {
            code = rankBean.getCode();
        }
        // An empty or absent string leaves the code chosen above untouched.
        String code1 = extras.getString("ranking_code", "");
        if (!TextUtils.isEmpty(code1)) {
            code = code1;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // appBarLayout and collapsingToolbar are used right after this call, so initViewState must
        // already have assigned them by the time it returns.
        super.onCreate(savedInstanceState);
        // --- 滚动监听 ---
        appBarLayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {

            Logger.info("info", "==onOffsetChanged=verticalOffset=" + verticalOffset + "collapsingToolbarLayout.getScrimVisibleHeightTrigger()" + collapsingToolbar.getScrimVisibleHeightTrigger());
            // Posting moves the window and top bar changes onto the view's message queue instead
            // of running them inside the offset callback.
            appBarLayout.post(new Runnable() {
                @Override
                public void run() {
                    // verticalOffset is 0 when fully expanded and grows negative as the header
                    // scrolls away; with a scrim trigger of 200, an offset of -250 switches to the
                    // collapsed look and -150 back to the expanded one. This runs on every offset
                    // change, so each branch reapplies its whole state.
                    if (Math.abs(verticalOffset) > collapsingToolbar.getScrimVisibleHeightTrigger()) {

                        // Must be set before updateFollowIcon below, which reads it to choose the
                        // collapsed icon set.
                        isCollapsed = true;
                        // 动态设置状态栏字体颜色
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

                        // The light status bar flag set just above gives dark status bar icons,
                        // which stay visible on this white status bar.
                        getWindow().setStatusBarColor(getResources().getColor(R.color.white));
                        // --- 滚动到收缩阶段 (CollapsingToolbarLayout 收缩时) ---
                        topView.setBackgroundResource(R.color.white);
                        topView.setLeftIcon(-1,true);
                        topView.setRight2Res(R.drawable.icon_share_blue);
                        // The collapsed title comes from rankBean, so a target without one stays
                        // untitled, since the expanded branch clears the title.
                        if (rankBean != null) {
                            topView.setTitle(rankBean.getName());
                        }
                        // Called again so the follow icon switches to the set matching the new top
                        // bar background.
                        updateFollowIcon(isFollow);
                        bgTitle.setVisibility(View.GONE);
                    } else {
                        isCollapsed = false;
                        // 动态设置状态栏字体颜色
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

                        // 状态栏背景透明
                        getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
                        // --- 滚动到展开阶段 (恢复原始透明背景) ---
                        topView.setBackgroundResource(R.color.transparent);
                        topView.setLeftIcon(R.drawable.ic_arrow_left_s24_white,true);
                        topView.setRight2Res(R.drawable.icon_share_white);
                        topView.setTitle("");
                        updateFollowIcon(isFollow);
                        bgTitle.setVisibility(View.VISIBLE);
                    }
                }
            });


        });


    }

    @Override
    protected void initViewState(Bundle savedInstanceState) {
        // Builds the views and starts the first fetch; loadDetail reads code and targetType
        // directly, so handleExtras must have filled them before this runs.
        setContentView(R.layout.activity_ranking_detail2);
        // 初始化 AppBarLayout 和 CollapsingToolbarLayout
        appBarLayout = findViewById(R.id.appBarLayout);
        collapsingToolbar = findViewById(R.id.collapsingToolbarLayout);

        // 初始化视图和控件
        initViews();
        loadDetail(targetType, code);
        // For a daily target of another type the follow controls are hidden; updateFollowIcon
        // returns early for the same case, so they are never redrawn.
        if (dailyBean != null && !dailyBean.getTargetType().equals("rank")) {
            topView.setRightTvVisibility(false);
            topView.setRigthMsgShow(false);
        }
    }

    private void initViews() {
        topView = findViewById(R.id.mTopView);
        bgImage = findViewById(R.id.ivBg);
        conceptsName = findViewById(R.id.tvConceptsName);
        conceptsDes = findViewById(R.id.tvConceptsDes);
        shimmerRv = findViewById(R.id.shimmerRv);
        shimmerRv2 = findViewById(R.id.shimmerRv2);
        refreshLayout = findViewById(R.id.refreshLayout);
        listView = findViewById(R.id.rvList);
        bgTitle = findViewById(R.id.tv_bg_title);

        // Starts with no data; rows arrive only through loadStockList after the detail response.
        adapter = new RankingStyleAdapter(activity, null, StockListAdapter.unsetPosition);
        layoutManager = new LinearLayoutManager(activity);
        listView.setLayoutManager(layoutManager);
        listView.setAdapter(adapter);

        noDataLayout = findViewById(R.id.llNoData);
        retryButton = findViewById(R.id.btnR);

        // setupListeners registers on topView, the adapter and the list, so it must follow their
        // creation above.
        setupListeners();
        // 重点：开启刷新
        setupRefresh();
    }


    /**
     * 按涨跌幅比例排序
     */
    private void sortStocks(int sortMode, List<StockBean> data) {
        // Sorts the caller's list in place by percentage change from the previous close, (LP - PC)
        // / PC * 100; SORT_DESC puts the largest change first, any other mode the smallest first.
        Collections.sort(data, new Comparator<StockBean>() {
            /*** 比较两个股票数据*/
            public int compareStocks(StockBean bean1, StockBean bean2) {
                double change_ratio1 =
                        ((bean1.getLP() - bean1.getPC()) / bean1.getPC()) * 100;
                double change_ratio2 =
                        ((bean2.getLP() - bean2.getPC()) / bean2.getPC()) * 100;
                if (sortMode == HomeOptionalFragment.SORT_DESC) {
                    return Double.compare(change_ratio2, change_ratio1);
                } else {
                    return Double.compare(change_ratio1, change_ratio2);
                }
            }

            @Override
            public int compare(StockBean o1, StockBean o2) {
                return compareStocks(o1, o2);
            }
        });
    }

    /**
     * 初始化下拉刷新
     */
    private void setupRefresh() {
        // 启用下拉刷新
        refreshLayout.setEnableRefresh(true);
        //关闭加载更多
        refreshLayout.setEnableLoadMore(false);

        // 1. 设置头部样式
        refreshLayout.setRefreshHeader(new RankWhiteHeader(this));

        // 2. 设置刷新监听器
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // 执行数据刷新逻辑

                if (adapter.getData() != null) {
                    // Clearing the adapter's own list empties the screen while refreshing; if the
                    // new response carries no stocks, loadStockList is never called and the list
                    // stays empty.
                    adapter.getData().clear();
                    adapter.notifyDataSetChanged();
                }
                // 发起数据刷新请求
                loadDetail(targetType, code);
            }
        });
    }

    private void setupListeners() {
        topView.setMyClick(new MainTopView.OnTopViewClickListener() {
            @Override
            public void onCallClick(int type) {
                // Top bar click types: 1 closes the page, 2 toggles follow and 3 opens sharing,
                // the last two only from the login-success callback.
                switch (type) {
                    case 1:
                        finish();
                        break;
                    case 2:
                        LoginRouter.getInstance().requireLogin(activity, new LoginRouter.LoginSuccessListener() {
                            @Override
                            public void onLoginSuccess() {
                                toggleFollow();
                            }
                        });
                        break;
                    case 3:
                        LoginRouter.getInstance().requireLogin(activity, new LoginRouter.LoginSuccessListener() {
                            @Override
                            public void onLoginSuccess() {
                                shareStock();
                            }
                        });
                        break;
                }
            }
        });


        adapter.setOnItemClickListener(new OnItemClickListener<StockBean>() {
            @Override
            public void setOnItemClickListener(RecyclerView.Adapter recycleViewAdapter, int position, StockBean itemData) {
                StockDetailActivity.openFromStock(activity, itemData);
            }
        });
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Quotes are fetched only once scrolling settles, so a fling ends in one range
                // request for the rows left on screen rather than one per scroll step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    RecyclerView.LayoutManager layoutManager = listView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager lm = (LinearLayoutManager) layoutManager;

                        int first = lm.findFirstVisibleItemPosition();
                        int last = lm.findLastVisibleItemPosition();

                        if (adapter != null) {
                            List<StockBean> data = adapter.getData();
                            if (data == null || data.size() == 0) {
                                return;
                            }
                            //为了避免数组越界,做个保护   若当前展示positon 大于总数量，则取数据最后一个作为last
                            if (last >= data.size()) {
                                last = data.size() - 1;
                            }

                            //滚动停止，批量拉取可见区的数据
                            loadVisibleQuotes(first, last);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry repeats the fetch with the current targetType and code, which may already
                // hold a server-corrected code.
                loadDetail(targetType, code);
            }
        });
    }


    /**
     * Each call builds a fresh OkRequest and passes the adapter along with the row range from
     * first to last.
     */
    private void loadVisibleQuotes(int first, int last) {
        //批量请求可见区的数据
        StockRequest.getInstance().loadMinuteLinesRange(new OkRequest(activity), adapter, first, last);
    }


    private void loadDetail(String targetType, String code) {
        // The parameters shadow the fields of the same names, which is why the success path writes
        // the field through RankingDetailActivity.this.code.
        StockRequest.getInstance().fetchFormatted(requestContext, targetType, code, new ApiCallback<RecommendStockDetailBean>() {
            @Override
            public void onFailed(int code, String message) {
                // A failure ends the refresh animation and the skeletons but leaves noDataLayout
                // as it was, so the retry button is shown only after a null success response.
                super.onFailed(code, message);
                refreshLayout.finishRefresh();
                stopShimmer();
            }

            @Override
            public void onSuccess(RecommendStockDetailBean beans) {
                super.onSuccess(beans);
                if (beans != null) {
                    noDataLayout.setVisibility(View.GONE);
                    refreshLayout.finishRefresh();
                    stopShimmer();
                    // Only rank responses update code, follow state and rankBean; the new RankBean
                    // gets the same name and summary in both its CN and EN fields.
                    if (beans.getTargetType().equals("rank")) {
                        // Writes the field rather than the shadowing parameter, so later refresh,
                        // retry, follow and share calls use the server's code.
                        RankingDetailActivity.this.code = beans.getCode();
                        isFollow = beans.isFollow();
                        updateFollowIcon(beans.isFollow());
                        rankBean = new RankBean();
                        rankBean.setDescEN(beans.getSummary());
                        rankBean.setDescCN(beans.getSummary());
                        rankBean.setNameCN(beans.getName());
                        rankBean.setNameEN(beans.getName());
                        rankBean.setCode(beans.getCode());
                    }
                    // bgColor is expected as hex without a leading '#', e.g. "FF5722" becomes
                    // "#FF5722". Color.parseColor throws IllegalArgumentException on anything it
                    // cannot parse. A missing or empty bgColor keeps the title's own background.
                    if (!TextUtils.isEmpty(beans.getBgColor())) {
                        bgTitle.setBackgroundColor(Color.parseColor("#" + beans.getBgColor()));
                    }
                    String imageUrl = UrlConfig.getImageUrl(beans.getBgImg());
                    // 加载背景（支持 GIF）
                    ImageLoader.getInstance()
                            .loadGifOrImage(activity, imageUrl, bgImage);


                    conceptsName.setText(beans.getName());
                    conceptsDes.setText(beans.getSummary());

                    // A null or empty stock list skips the quote request and leaves the adapter as
                    // it was.
                    if (beans.getStocklist() != null && beans.getStocklist().size() > 0) {
                        loadStockList(beans.getStocklist());
                    }

                } else {
                    refreshLayout.finishRefresh();
                    stopShimmer();
                    noDataLayout.setVisibility(View.VISIBLE);
                }


            }
        });

    }


    /**
     * Sends the symbols, in response order, as the JSON body {"info": [symbol, ...]}; the returned
     * quotes, not this list, become the adapter's data. Any exception while building or sending
     * the request is caught and printed.
     */
    private void loadStockList(List<RecommendStockDetailBean.StocklistBean> list) {
        try {
            JSONObject object = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < list.size(); i++) {
                jsonArray.put(list.get(i).getSymbol());
            }
            object.put("info", jsonArray);
            StockRequest.getInstance().postJson(new OkRequest(activity), object, new ApiCallback<List<StockBean>>() {
                @Override
                public void onFailed(int code, String message) {
                    super.onFailed(code, message);
                }

                @Override
                public void onSuccess(List<StockBean> beans) {
                    super.onSuccess(beans);
                    // A null or empty quote list leaves the adapter untouched; otherwise the
                    // quotes are sorted by descending change before being shown.
                    if (beans != null && beans.size() > 0) {
                        sortStocks(HomeOptionalFragment.SORT_DESC, beans);
                        adapter.setData(beans);

                        // Posting waits until the list has laid out the new rows, so the layout
                        // manager can report which positions are on screen.
                        listView.post(new Runnable() {
                            @Override
                            public void run() {
                                int first = layoutManager.findFirstVisibleItemPosition();
                                int last = layoutManager.findLastVisibleItemPosition();
                                Logger.info("linearLayoutManager", "==kaka=fistPosition=" + first + "=lastPosition=" + last);

                                // When last is 0, a fixed window replaces it: with 25 stocks last
                                // becomes 10, so rows 0 to 10 are fetched, and with 4 stocks it
                                // becomes 3, the final index.
                                if (last == 0) {
                                    if (10 < listView.getAdapter().getItemCount()) {
                                        last = 10;
                                    } else {
                                        last = listView.getAdapter().getItemCount() - 1;
                                    }

                                }
                                //批量拉取可见区的数据
                                loadVisibleQuotes(first, last);
                            }
                        });

                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The image URL is ApiUrls.RANK_SHARE_IMAGE with the rank code appended; title and description
     * come from the bean and the link is the resolved share URL.
     */
    private ShareBean createShareBean(RankBean item, String url) {
        String image = ApiUrls.RANK_SHARE_IMAGE + item.getCode();
        ShareBean shareBean = new ShareBean(item.getName(), url, item.getDesc(), image);
        return shareBean;
    }

    /**
     * Opens the system share sheet with the URL as plain text, titled with the rank name; nothing
     * happens without a rankBean.
     */
    private void shareText(String url) {
        if (rankBean == null) {
            return;
        }
        new SystemShare.Builder(this).setContentType("text/plain").setTextContent(url).setTitle(rankBean.getName()).build().shareBySystem();
    }


    /**
     * 停止骨架屏动画
     */
    private void stopShimmer() {
        // Both skeleton lists are hidden together on each completion path of loadDetail.
        shimmerRv.hideShimmerAdapter();
        shimmerRv2.hideShimmerAdapter();
    }

    /**
     * Picks the request from the cached isFollow, which changes only after a request succeeds.
     */
    private void toggleFollow() {
        if (isFollow) {
            cancelFollow();

        } else {
            addFollow();

        }
    }

    /**
     * Follows the current code by sending {"code": code} through putStockList. On success rankBean
     * joins the local followed list when there is one, the icon and isFollow switch to followed, a
     * toast confirms, and SearchItem(code, true) is posted on the default EventBus for other
     * subscribers. A failure shows the server message as a toast.
     */
    private void addFollow() {
        try {
            JSONObject object = new JSONObject();
            object.put("code", code);
            StockGroupRequest.getInstance().putStockList(new OkRequest(activity), object, new ApiCallback<String>() {
                @Override
                public void onFailed(int code, String message) {
                    super.onFailed(code, message);
                    CustomToastUtils.showAppToast(message);
                }

                @Override
                public void onSuccess(String beans) {
                    super.onSuccess(beans);
                    if (rankBean != null) {
                        StockGroupRequest.getInstance().addFollowedRank(rankBean);
                    }
                    updateFollowIcon(true);
                    CustomToastUtils.showAppToast(getString(R.string.me_rank_add_success));
                    EventBus.getDefault().post(new SearchItem(code, true));

                }
            });
        } catch (Exception e1) {

        }
    }

    /**
     * Counterpart of addFollow through postStockSearch with the same body: on success rankBean
     * leaves the local followed list, the icon and isFollow switch back, and SearchItem(code,
     * false) is posted. A failure here shows no toast.
     */
    private void cancelFollow() {
        try {

            JSONObject object = new JSONObject();
            object.put("code", code);
            StockGroupRequest.getInstance().postStockSearch(new OkRequest(activity), object, new ApiCallback<String>() {
                @Override
                public void onFailed(int code, String message) {
                    super.onFailed(code, message);
                }

                @Override
                public void onSuccess(String beans) {
                    super.onSuccess(beans);
                    if (rankBean != null) {
                        StockGroupRequest.getInstance().removeFollowedRank(rankBean);
                    }
                    updateFollowIcon(false);
                    EventBus.getDefault().post(new SearchItem(code, false));
                }
            });
        } catch (Exception e1) {

        }
    }

    /**
     * 更新收藏图标
     */
    private void updateFollowIcon(boolean isOpt) {
        // For non-rank daily targets it returns before touching isFollow or the icon.
        if (dailyBean != null && !dailyBean.getTargetType().equals("rank")) {
            return;
        }

        // Keeps the cached state equal to what the icon shows, so toggleFollow sends the matching
        // request on the next tap.
        this.isFollow = isOpt;
        // The collapsed state uses the optional-list icons against the white bar; the expanded
        // state uses the ranking follow icons over the header image.
        if (isCollapsed) {
            topView.setRightRes(isOpt ? R.drawable.icon_my_optional_sel_on_24 : R.drawable.icon_my_optional_sel_off_24);
        } else {
            topView.setRightRes(isOpt ? R.drawable.icon_ranking_follow : R.drawable.icon_ranking_follow_un);
        }


    }


    /**
     * Sharing needs rankBean for its code, name and description; without one the share button does
     * nothing.
     */
    private void shareStock() {
        if (rankBean == null) {
            return;
        }
        // The match URL built from the rank share type and code is passed to requestShareUrl, and
        // the dialog opens only in its callback, with the resolved url.
        String matchUrl = UrlConfig.buildShareUrl(UrlConfig.RANK_SHARE_TYPE, rankBean.getCode(), "");
        UrlConfig.requestShareUrl(activity, matchUrl, rankBean.getCode(), new UrlConfig.UrlCallback() {
            @Override
            public void onUrlCallBack(String url) {

                ShareImageDialog dialog = ShareImageDialog.newInstance(rankBean.getCode());
                dialog.show(getSupportFragmentManager(), "dialog");
                // The listener is attached right after show; each option id sends the same url
                // through one channel.
                dialog.setListener(new ShareImageDialog.ShareClickListener() {
                    @Override
                    public void onShareClick(int viewId) {
                        if (viewId == R.id.ll_share_image) {
                            //生成海报
                            RankingShareBean rankingShareBean = new RankingShareBean();
                            rankingShareBean.setRankBean(rankBean);
                            // The poster is built from the stocks and the line info map the
                            // adapter holds at the moment of the tap.
                            rankingShareBean.setList(adapter.getData());
                            //分时图数据
                            rankingShareBean.setFenShiMap(adapter.getLineInfoMap());
                            RankingDetailPosterActivity.startRankingPoster(activity, rankingShareBean);

                        } else if (viewId == R.id.ll_share_pyq) {
                            ShareBean shareBean = createShareBean(rankBean, url);
                            //分享到朋友圈
                            WeChatShareHelper.shareLinkToTimeline(activity, shareBean);

                        } else if (viewId == R.id.ll_share_link) {
                            ShareBean shareBean = createShareBean(rankBean, url);
                            WeChatShareHelper.shareLink(activity, shareBean);

                        } else if (viewId == R.id.ll_share_more) {
                            //更多分享
                            shareText(url);

                        } else if (viewId == R.id.llShareLink) {
                            // Copies the resolved share URL to the clipboard.
                            ShareHelper.copyToClipboard(url, activity);
                        } else if (viewId == R.id.ll_share_twitter) {

                            ShareBean shareBean = new ShareBean();
                            shareBean.setTitle(rankBean.getName());
                            shareBean.setContent(rankBean.getDesc());
                            shareBean.setUrl(url);
                            String image = ApiUrls.RANK_SHARE_IMAGE + rankBean.getCode();
                            shareBean.setImageUrl(image);

                            UserBean user = UserSession.getUser();
                            // Without a logged-in user the account segment is empty, leaving
                            // nothing between the slashes before "/themes/" in the tweet text.
                            String topicCode = user != null ? user.getAccountNo() : "";
                            shareBean.setTwitterContent("Check out trends on @ExampleMarkets >>/" + topicCode + "/themes/" + rankBean.getCode());
                            ShareHelper.shareTwitter(activity, shareBean, 90001);

                        }
                    }
                });


            }
        });

    }
}
