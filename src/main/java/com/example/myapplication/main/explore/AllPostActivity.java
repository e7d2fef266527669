/*
 * Shows a paged, pull-to-refresh list of posts. initViewState inflates the layout, binds the
 * views, wires the refresh layout and adapter, shows a loading dialog and calls loadPosts for the
 * first page. loadPosts sends offset, size and, after the first page, the lastId cursor. On
 * success it appends the records to the posts list, starts loading trade snapshots, and updates
 * the paging state, the refresh header and footer, and the empty view. Pull-to-refresh clears
 * posts and the cursor before requesting again, and the two onEvent methods edit or remove posts
 * in place and redraw the list.
 */
package com.example.myapplication.main.explore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.commonlib.util.JsonUtils;
import com.example.myapplication.base.activity.TopBarActivity;
import com.example.myapplication.base.listener.OnItemClickListener;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.util.ShareCollector;
import com.example.myapplication.bean.DynamicAllBean;
import com.example.myapplication.bean.DynamicBean;
import com.example.myapplication.bean.DynamicParentAllBean;
import com.example.myapplication.bean.SimTradeSnapshotsBean;
import com.example.myapplication.main.api.UserApi;
import com.example.myapplication.main.feeds.adapter.DynamicAdapter;
import com.example.myapplication.main.market.activity.StockPostsDetailActivity;
import com.example.myapplication.main.me.adapter.UserIdeasAdapter;
import com.example.myapplication.main.post.bean.NamePair;
import com.example.myapplication.main.post.bean.PostDraft;
import com.example.myapplication.view.snapshot.TradeSnapshotLoader;
import com.lzy.okgo.model.HttpParams;
import com.torbelor.refresh.footer.ClassicsFooter;
import com.torbelor.common.ui.ClassicsHeader;
import com.torbelor.westmoney.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 全部帖子页面
 */
public class AllPostActivity extends TopBarActivity {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout emptyView;

    //页面数据
    private List<DynamicBean> posts = new ArrayList<>();
    /**
     * Created in initListeners over the same posts list that loadPosts appends to and the onEvent
     * handlers edit, so those changes only need a notify call.
     */
    private UserIdeasAdapter postAdapter;

    //分页参数
    private String lastId = "";
    /**
     * Server's end-of-list flag from the last successful page; loadPosts passes it to
     * setNoMoreData so the footer stops auto-loading once it is true.
     */
    private boolean isEnd = true;
    private int pageSize = 20;      //每页显示20条
    /**
     * Set by load-more and cleared only by pull-to-refresh; while it is set, the adapter update
     * after a page arrives is delayed by 300 ms instead of 0.
     */
    private boolean isLoadingMore = false;

    /**
     * Does nothing when activity is null; no extras are put on the intent.
     */
    public static void start(Activity activity) {
        if (null != activity) {
            Intent intent = new Intent(activity, AllPostActivity.class);
            activity.startActivity(intent);
        }
    }

    /**
     * No extras are read, matching start, which passes none.
     */
    @Override
    protected void handleExtras(Bundle bundle) {
    }

    /**
     * Must run after setContentView in initViewState, because each lookup reads the inflated
     * activity_all_post layout.
     */
    private void initViews() {
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.rv_all_user_ideas);
        emptyView = findViewById(R.id.ll_author_empty);
    }

    private void initListeners() {
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));

        // Pull-to-refresh restarts paging: with posts emptied and lastId blank, the next loadPosts
        // sends offset 0 and no lastId, so the first page is fetched again, and pageSize and
        // isLoadingMore return to their start values.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // 下拉刷新
                posts.clear();
                // Notifying right after the clear stops the RecyclerView from binding rows the
                // list no longer holds while the request is in flight.
                postAdapter.notifyDataSetChanged();
                // Reset paging parameters
                lastId = "";
                isEnd = true;
                pageSize = 20;
                isLoadingMore = false;
                loadPosts();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more only marks the flag; the paging position itself comes from
                // posts.size() and lastId inside loadPosts.
                isLoadingMore = true;
                loadPosts();
            }
        });

        // Set up RecyclerView
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter is created here, so initListeners must run before the first loadPosts, whose
        // callbacks call methods on postAdapter.
        postAdapter = new UserIdeasAdapter(mContext, posts);
        recyclerView.setAdapter(postAdapter);

        postAdapter.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(RecyclerView.Adapter adapter, int position, DynamicBean entity) {
                StockPostsDetailActivity.start(activity, entity.getId());
            }

            // The interface callback is named setOnItemClickListener; it casts the item to
            // DynamicBean and forwards to onItemClick, which opens the detail page for that post
            // id.
            @Override
            public void setOnItemClickListener(RecyclerView.Adapter adapter, int position, Object entity) {
                onItemClick(adapter, position, (DynamicBean)entity);
            }
        });

        // Turning off change animations keeps a row from cross-fading when notifyItemChanged
        // updates a single post in onEvent(PostDraft).
        androidx.recyclerview.widget.SimpleItemAnimator animator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        if (animator != null) {
            animator.setSupportsChangeAnimations(false);
        }
    }

    /**
     * Builds the page request: offset is the number of posts already held and size is pageSize.
     * For example, after one full page of 20, the next request sends offset 20, size 20 and the
     * lastId returned with that page.
     */
    private void loadPosts() {
        HttpParams params = new HttpParams();
        
        // Add lastId parameter for pagination
        if (!TextUtils.isEmpty(lastId) && !"0".equals(lastId)) {
            // lastId is left out when it is empty or "0", so the first request after start or
            // refresh carries only offset and size.
            params.put("lastId", lastId);
        }
        
        // Add offset parameter
        params.put("offset", posts.size());
        
        // Add size parameter
        params.put("size", pageSize);
        
        UserApi.getInstance().loadUserTopicsPaged(mContext, params, new ApiCallback<String>() {
            @Override
            public void onFailed(int errorCode, String errorMsg) {
                // A failed request shows the empty view and ends the header and footer as failed,
                // whichever of them started the request.
                super.onFailed(errorCode, errorMsg);
                showEmptyView();
                finishWithoutData();
            }

            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                // An empty or unparsable response ends the refresh or load-more and dismisses the
                // dialog before returning.
                if (TextUtils.isEmpty(data)){
                   finishWithoutData();
                   return;
                }
                DynamicParentAllBean mResponseBean = JsonUtils.fromJson(data, DynamicParentAllBean.class);
                if (mResponseBean == null){
                   finishWithoutData();
                   return;
                }
                postAdapter.setOwnerId(mResponseBean.getTimestamp());
                DynamicAllBean dynamicAllBean = mResponseBean.getData();
                if (dynamicAllBean == null){
                   finishWithoutData();
                   return;
                }
                // Records are appended only when the page is non-empty; an empty page leaves posts
                // and lastId as they were but still applies the end flag below.
                if (dynamicAllBean.getRecords() != null && dynamicAllBean.getRecords().size() > 0){
                    TradeSnapshotLoader loader = new TradeSnapshotLoader();
                    // Snapshots load alongside the list; per-line results are ignored and only
                    // completion of all of them triggers a full redraw.
                    loader.loadDynamicSnapshots(mContext, dynamicAllBean.getRecords(), new TradeSnapshotLoader.LoadCallback() {
                        @Override
                        public void onLineLoaded(SimTradeSnapshotsBean bean, int position) {

                        }

                        @Override
                        public void onAllLoaded(List<SimTradeSnapshotsBean> allBeans) {
                             postAdapter.notifyDataSetChanged();
                        }
                    });
                    // posts grows at once, so the offset of the next request already counts these
                    // rows, while the adapter receives the list only after the Handler delay.
                    posts.addAll(dynamicAllBean.getRecords());
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            postAdapter.setItems(posts);
                            postAdapter.setSelfMode(false);
                        }
                    }, isLoadingMore ? 300 : 0);

                    // The cursor for the next page comes from this response and is replaced only
                    // when records arrived.
                    lastId = dynamicAllBean.getLastId();
                }

                isEnd = dynamicAllBean.isEnd();
                // finishRefreshAndLoad clears the no-more-data state, then setNoMoreData
                // re-applies it from isEnd; swapping the two calls would always leave load-more
                // enabled.
                finishRefreshAndLoad();
                setNoMoreData(isEnd);

                // The empty view follows the whole list, not the last page, so an empty later page
                // keeps the existing posts visible.
                if (posts == null || posts.size() == 0) {
                    showEmptyView();
                } else {
                    hideEmptyView();
                }
                // Dismisses the loading dialog that initViewState shows before the first request.
                CommonUtils.dismissDialog();
            }
        });
    }

    /**
     * Passing false to finishRefresh and finishLoadMore reports the attempt as unsuccessful. Both
     * are called because this runs for refresh and load-more requests alike, and the loading
     * dialog is dismissed too.
     */
    private void finishWithoutData() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(false);
            refreshLayout.finishLoadMore(false);
        }
        CommonUtils.dismissDialog();
    }

    private void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
    }

    private void hideEmptyView() {
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void onRightClick(int viewId) {

    }

    /**
     * Ends any load-more in progress, then sets the footer's no-more-data state to the argument;
     * loadPosts passes isEnd, so true stops further auto-loading.
     */
    public void setNoMoreData(boolean hasMore) {
        if (refreshLayout == null){
          return;
        }
        refreshLayout.finishLoadMore();
        refreshLayout.setNoMoreData(hasMore);
    }

    /**
     * Ends the refresh header and clears an earlier no-more-data state, so a refreshed list can
     * load more again unless setNoMoreData sets it afterwards.
     */
    public void finishRefreshAndLoad() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.resetNoMoreData();
        }
    }

    @Override
    protected void initViewState(Bundle savedInstanceState) {
        // The order matters: the layout must be inflated before initViews looks up views, and
        // initListeners must build the adapter before loadPosts can deliver results to it.
        setContentView(R.layout.activity_all_post);
       setTopBarTitle(getString(R.string.explore_post_title));

        initViews();
        initListeners();
        CommonUtils.showLoading(mContext, mContext.getString(R.string.app_loading));
        loadPosts();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the ShareCollector timer for this context when the activity is destroyed.
        ShareCollector.getInstance(this).cancelTimer();
    }

    /**
     * Matches event.getFirst() against ids: a comment item whose target has that id gets its title
     * blanked and its type set from event.getSecond(). Nothing happens while the adapter is not
     * built or the list is empty.
     */
    public void onEvent(NamePair event) {
        if (event != null) {
            if (postAdapter != null && posts != null && posts.size() != 0) {
                Iterator<DynamicBean> iterator = posts.iterator();
                while (iterator.hasNext()) {
                    DynamicBean postDraft = iterator.next();
                    if (DynamicAdapter.TAG_COMMENT.equals(postDraft.getType())) {
                        DynamicBean.TargetBean targetBean = postDraft.getTarget();
                        if (targetBean != null && targetBean.getId().equals(event.getFirst())) {
                            targetBean.setTitle("");
                            targetBean.setType(event.getSecond());
                        }
                    }

                    // 移除对应的帖子
                    if (DynamicAdapter.TAG_POST.equals(postDraft.getType())) {
                        if (postDraft.getId().equals(event.getFirst())) {
                            // A post item with the matching id is removed through the iterator,
                            // which avoids ConcurrentModificationException while looping; every
                            // match is removed, then the whole list is redrawn once.
                            iterator.remove();
                        }
                    }
                }
                postAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Finds the first post whose id equals event.getSummary() and copies the event's title into
     * both content and source comment and its content into publish time. It then redraws only that
     * row and stops at the first match.
     */
    public void onEvent(PostDraft event) {
        if (event != null) {
            if (postAdapter != null && posts != null && posts.size() != 0) {
                for (int i = 0; i < posts.size(); i++) {
                    DynamicBean postDraft = posts.get(i);
                    if (postDraft != null && postDraft.getId().equals(event.getSummary())) {
                        postDraft.setContent(event.getTitle());
                        postDraft.setSourceComment(event.getTitle());
                        postDraft.setPublishTime(event.getContent());
                        postAdapter.notifyItemChanged(i);
                        break;
                    }
                }
            }
        }
    }
}
