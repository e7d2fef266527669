/*
 * Shows a user's ideas as a paged list that loads more pages at the bottom and switches to an
 * empty view when it holds no records. afterViewCreated reads the user from the arguments and
 * calls reset, which clears the paging state and requests the first page. After that, the
 * load-more footer calls loadNextPage for each further page, and every response is appended to the
 * shared dynamics list that the adapter shows. Each reset bumps a generation counter, which lets
 * callbacks from older requests be dropped. EventBus-style onEvent handlers edit, remove or reload
 * items in place.
 */
package com.example.myapplication.main.me.creator;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.calnotra.commonlib.util.JsonUtils;
import com.calnotra.commonlib.util.Logger;
import com.example.myapplication.base.fragment.LoadSirFragment;
import com.example.myapplication.base.listener.OnItemClickListener;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.util.ShareCollector;
import com.example.myapplication.base.util.SnackBarHelper;
import com.example.myapplication.bean.DynamicAllBean;
import com.example.myapplication.bean.DynamicBean;
import com.example.myapplication.bean.DynamicParentAllBean;
import com.example.myapplication.bean.DynamicUserBean;
import com.example.myapplication.bean.SimTradeSnapshotsBean;
import com.example.myapplication.bean.eventbus.EventMainTabIndex;
import com.example.myapplication.main.api.UserApi;
import com.example.myapplication.main.feeds.adapter.DynamicAdapter;
import com.example.myapplication.main.market.activity.StockPostsDetailActivity;
import com.example.myapplication.main.market.event.MarketPlaceholder;
import com.example.myapplication.main.me.adapter.UserIdeasAdapter;
import com.example.myapplication.main.post.bean.NamePair;
import com.example.myapplication.main.post.bean.PostDraft;
import com.example.myapplication.main.post.bean.TextHolder;
import com.example.myapplication.view.snapshot.TradeSnapshotLoader;
import com.lzy.okgo.model.HttpParams;
import com.torbelor.refresh.footer.ClassicsFooter;
import com.torbelor.westmoney.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UserIdeasFragment extends LoadSirFragment {

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout emptyLayout;
    private NestedScrollView emptyScrollView;

    /**
     * Supplies the userId request parameter and the adapter's mode flags. requestDynamics needs it
     * set, and afterViewCreated sets it from the "dynamicUserBean" argument.
     */
    private DynamicUserBean userBean;
    /**
     * A single list shared with the adapter. Responses append to it and reset clears it, so its
     * size also serves as the offset of the next page.
     */
    private List<DynamicBean> dynamics = new ArrayList<>();
    private UserIdeasAdapter adapter;
    /**
     * Paging cursor taken from the last non-empty page. When it is empty or "0", no cursor is
     * sent.
     */
    private String lastId = "";
    /**
     * Starts true, so the footer shows no more data until a response says otherwise. Failures keep
     * the last value.
     */
    private boolean isEnd = true;
    private int pageSize = 10;
    /**
     * Set by the first load-more and cleared only by reset. While it is true, new rows reach the
     * adapter after a 300 ms delay instead of at once.
     */
    private boolean loadingMore = false;
    /**
     * Each reset increments it. A request captures the value when it is sent, and its callbacks
     * return early if the value has changed, so an old page cannot be appended after a reload.
     */
    private int requestGeneration = 0;

    private void initList() {
        // Pull-to-refresh is off, so reloads come only from reset, which events trigger.
        this.refreshLayout.setEnableRefresh(false);
        this.refreshLayout.setEnableLoadMore(true);
        this.refreshLayout.setEnableAutoLoadMore(true);
        this.refreshLayout.setRefreshFooter(new ClassicsFooter(this.activity2));
        // The footer calls loadNextPage when the user nears the end. Automatic load-more fires it
        // without a drag.
        this.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                loadNextPage();
            }
        });
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.activity2));
        // The adapter gets the same list instance as dynamics, so later addAll calls and removals
        // in this class are what it shows.
        adapter = new UserIdeasAdapter(this.activity2, dynamics);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener<DynamicBean>() {
            @Override
            public void setOnItemClickListener(RecyclerView.Adapter adapter, int position, DynamicBean item) {
                StockPostsDetailActivity.start((Activity) getContext(), item.getId());
            }
        });
        // Change animations are turned off so that notifyItemChanged and notifyDataSetChanged
        // redraw rows without a cross-fade.
        SimpleItemAnimator simpleItemAnimator = (SimpleItemAnimator) this.recyclerView.getItemAnimator();
        if (simpleItemAnimator != null) {
            simpleItemAnimator.setSupportsChangeAnimations(false);
        }
        adapter.setListener(new UserIdeasAdapter.OnIdeaRemovedListener() {
            @Override
            public void onIdeaRemoved(int position, ArrayList<DynamicBean> item) {
                // If the item list holds one entry or none at removal time, the view switches to
                // the empty state.
                if (item.size() <= 1) {
                    showEmptyView();
                }
            }
        });
    }

    private void showEmptyView(){
        // emptyLayout is null until findViews has run, so calls made before the views exist do
        // nothing.
        if (emptyLayout == null) {
            return;
        }
        emptyLayout.setVisibility(View.VISIBLE);
        emptyScrollView.setVisibility(View.VISIBLE);
        this.recyclerView.setVisibility(View.GONE);
        // Load-more is disabled while the list is empty, so the footer cannot request pages for a
        // list that shows nothing.
        this.refreshLayout.setEnableLoadMore(false);
    }

    private void showList(){
        if (emptyLayout == null) {
            return;
        }
        emptyLayout.setVisibility(View.GONE);
        emptyScrollView.setVisibility(View.GONE);
        this.recyclerView.setVisibility(View.VISIBLE);
        this.refreshLayout.setEnableLoadMore(true);
    }

    /**
     * The flag stays set for the rest of this reset cycle, which delays later appends as described
     * on the field.
     */
    private void loadNextPage(){
        loadingMore = true;
        requestDynamics();
    }

    private void requestDynamics(){
        HttpParams httpParams = new HttpParams();
        // Example: after reset, lastId is "", so only offset, size and userId are sent. After a
        // page whose lastId is "57", the next request also carries lastId=57.
        if (!TextUtils.isEmpty(lastId) && !"0".equals(lastId)) {
            httpParams.put("lastId", lastId);
        }
        // The offset is the number of records already held, for example 10 after one full page of
        // 10.
        httpParams.put("offset", dynamics.size());
        httpParams.put("size", pageSize);
        httpParams.put("userId", userBean.getCode());
        final int generation = requestGeneration;
        UserApi.getInstance().loadUserTopicsPaged(activity2, httpParams, new ApiCallback<String>() {
            @Override
            public void onFailed(int code, String message) {
                super.onFailed(code, message);
                // A stale response from before a reset just returns. It touches neither the footer
                // nor the list.
                if (generation != requestGeneration) {
                    return;
                }
                finishRefreshing();
                // A failure keeps the previous isEnd, so the footer keeps its earlier no-more-data
                // state.
                finishLoad(isEnd);
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                if (generation != requestGeneration) {
                    return;
                }
                // An empty or unparsable body returns here without finishing the footer or
                // changing the views.
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                DynamicParentAllBean dynamicAllBean = JsonUtils.fromJson(s, DynamicParentAllBean.class);
                if (dynamicAllBean == null) {
                    return;
                }
                adapter.setOwnerId(dynamicAllBean.getTimestamp());
                DynamicAllBean pageData = dynamicAllBean.getData();
                // lastId and the list change only for a non-empty page. An empty page still
                // updates isEnd below.
                if (pageData.getRecords() != null && pageData.getRecords().size() > 0) {
                    // Trade snapshots for the new records load asynchronously, and a full redraw
                    // follows once all of them are in. Per-line results are ignored.
                    new TradeSnapshotLoader().loadDynamicSnapshots(activity2, pageData.getRecords(), new TradeSnapshotLoader.LoadCallback() {
                        @Override
                        public void onLineLoaded(SimTradeSnapshotsBean bean, int position) {

                        }

                        @Override
                        public void onAllLoaded(List<SimTradeSnapshotsBean> beans) {
                            adapter.notifyDataSetChanged();
                        }
                    });
                    adapter.setSelfMode(userBean.isFrom());
                    adapter.setUseCurrentUser(userBean.isMyPersonal());
                    adapter.setBlocked(userBean.isBlock());
                    // Records go into the shared list at once, so dynamics.size() is already the
                    // next offset even while setItems is still delayed.
                    dynamics.addAll(pageData.getRecords());
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            adapter.setItems(dynamics);
                        }
                    }, loadingMore ? 300 : 0);
                    lastId = pageData.getLastId();
                }
                isEnd = pageData.isEnd();
                Logger.debug("loadDynamicList  mLastId: " + lastId + "  mIsEnd: " + isEnd);

                // finishRefreshing clears the no-more-data flag first, then finishLoad sets it
                // from isEnd. This order leaves the footer matching the response.
                finishRefreshing();
                finishLoad(isEnd);
                // The empty check uses the whole accumulated list, so an empty later page still
                // leaves the list shown.
                if (dynamics == null || dynamics.size() == 0) {
                    showEmptyView();
                } else {
                    showList();
                }
            }
        });
    }

    @Override
    protected void onLazyResume() {
        super.onLazyResume();
    }

    /**
     * Ends the footer's loading animation and records whether more pages exist. It does nothing
     * before the views are found.
     */
    public void finishLoad(boolean noMoreData) {
        if (this.refreshLayout == null) {
            return;
        }
        this.refreshLayout.finishLoadMore();
        this.refreshLayout.setNoMoreData(noMoreData);
    }

    @Override
    protected void reloadData() {

    }

    @Override
    protected void afterViewCreated() {
        // The arguments are read before reset because requestDynamics reads userBean.getCode().
        Bundle bundle = getArguments();
        if (bundle != null) {
            userBean = (DynamicUserBean) bundle.getSerializable("dynamicUserBean");
        }
        reset();
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        super.loadData(savedInstanceState);
        // The root view is inflated and its views found before initList wires the adapter and
        // footer to them.
        inflateRootView(R.layout.fragment_user_ideas);
        findViews();
        initList();
    }

    public void findViews() {
        recyclerView = (RecyclerView) findViewInRoot(R.id.rv_user_ideas);
        refreshLayout = (SmartRefreshLayout) findViewInRoot(R.id.user_dynamic_refreshLayout);
        emptyLayout = (LinearLayout) findViewInRoot(R.id.ll_author_empty);
        emptyScrollView = (NestedScrollView) findViewInRoot(R.id.sv_no_empty);
        // Routes this click to the fragment's onClick.
        findViewInRoot(R.id.layout_tv_dynamic_look).setOnClickListener(this);
    }

    /**
     * Starts paging over. It invalidates stale callbacks, clears the list and cursor, and requests
     * the first page. The adapter is notified only if initList has already created it.
     */
    public void reset() {
        loadingMore = false;
        requestGeneration++;
        dynamics.clear();
        lastId = "";
        isEnd = true;
        pageSize = 10;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        requestDynamics();
    }

    public void finishRefreshing() {
        if (this.refreshLayout != null) {
            this.refreshLayout.finishRefresh();
            this.refreshLayout.resetNoMoreData();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Clicks that isClickAllowed rejects are dropped before the id check.
        if (!SnackBarHelper.isClickAllowed()) return;
        int id = v.getId();
        if (id == R.id.layout_tv_dynamic_look) {
            // Asks over EventBus for the main tab at index 1.
            EventBus.getDefault().post(new EventMainTabIndex(1));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the timer held by the ShareCollector instance obtained for this activity.
        ShareCollector.getInstance(this.activity2).cancelTimer();
    }

    /**
     * Any MarketPlaceholder event reloads the list from the first page and scrolls to the top.
     */
    public void onEvent(MarketPlaceholder marketPlaceholder) {
        reset();
        this.recyclerView.scrollToPosition(0);
    }

    /**
     * Acts on the id in event.getFirst(). Comment entries aimed at that id get their target title
     * cleared and their target type set to event.getSecond(). Post entries with that id are
     * removed.
     */
    public void onEvent(NamePair event) {
        List<DynamicBean> beans;
        if (event == null || adapter == null || (beans = dynamics) == null || beans.size() == 0)
            return;
        // An Iterator is used so entries can be removed during the loop without a
        // ConcurrentModificationException.
        Iterator<DynamicBean> iterator = dynamics.iterator();
        while (iterator.hasNext()) {
            DynamicBean bean = iterator.next();
            if (DynamicAdapter.TAG_COMMENT.equals(bean.getType())) {
                DynamicBean.TargetBean targetBean = bean.getTarget();
                if (targetBean != null && targetBean.getId().equals(event.getFirst())) {
                    targetBean.setTitle("");
                    targetBean.setType(event.getSecond());
                }
            }
            if (DynamicAdapter.TAG_POST.equals(bean.getType())) {
                if (bean.getId().equals(event.getFirst())) {
                    iterator.remove();
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Finds the first entry whose id equals event.getSummary(). It copies the title into that
     * entry's content and source comment, copies the content into its publish time, and redraws
     * only that row.
     */
    public void onEvent(PostDraft event) {
        if (event == null || adapter == null || dynamics == null || dynamics.size() == 0)
            return;
        for (int i = 0; i < dynamics.size(); i++) {
            DynamicBean bean = dynamics.get(i);
            if (bean == null)
                continue;
            if (bean.getId().equals(event.getSummary())) {
                bean.setContent(event.getTitle());
                bean.setSourceComment(event.getTitle());
                bean.setPublishTime(event.getContent());
                adapter.notifyItemChanged(i);
                return;
            }
        }
    }

    /**
     * Waits 600 ms, then queues reset and scroll-to-top on the RecyclerView's message queue.
     * Nothing happens for a null event or before the RecyclerView exists.
     */
    public void onEvent(TextHolder holder) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (holder != null) {
                    if (recyclerView != null) {
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                reset();
                                recyclerView.scrollToPosition(0);
                            }
                        });
                    }
                }
            }
        }, 600);
    }
}
