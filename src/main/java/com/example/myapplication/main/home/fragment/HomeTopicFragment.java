/*
 * Loads topics page by page using an offset and a lastId cursor, attaches at most one stock quote
 * to each topic, and shows them in a list. loadTopics stores the end flag and the cursor from each
 * response. parseAssetIds sends the first related asset id of each topic to the quote request, and
 * bindTopics links matching quotes and appends the page to topicList. completeLoad(lastIsEnd) runs
 * once a page is shown or found empty, so lastIsEnd must already hold that response's flag.
 * Clicking a topic opens its detail screen by id.
 */
package com.example.myapplication.main.home.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.commonlib.util.ImageLoader;
import com.calnotra.commonlib.util.Logger;
import com.example.myapplication.base.fragment.RefreshFragment;
import com.example.myapplication.base.listener.OnItemClickListener;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.bean.StockBean;
import com.example.myapplication.bean.TopicBean;
import com.example.myapplication.bean.TopicListBean;
import com.example.myapplication.main.api.MainApi;
import com.example.myapplication.main.api.StockRequest;
import com.example.myapplication.main.home.adapter.TopicAdapter;
import com.example.myapplication.main.home.activity.TopicDetailActivity;
import com.lzy.okgo.model.HttpParams;
import com.torbelor.westmoney.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeTopicFragment extends RefreshFragment {
    private RecyclerView recyclerView;
    private LinearLayout emptyLayout;
    private ShimmerRecyclerView shimmerRecyclerView;
    /**
     * Cursor sent with the next request. It is null until the first successful response sets it.
     */
    private String lastId;
    /**
     * End flag of the latest response, read later by the quote callbacks when they complete the
     * load.
     */
    private boolean lastIsEnd;
    private TopicAdapter topicAdapter;
    private static int pageSize = 10;
    /**
     * Backing list shared with the adapter. It is only appended to, and its size is the offset for
     * the next request.
     */
    private ArrayList<TopicBean> topicList = new ArrayList<TopicBean>();
    private boolean isScrolling = false;
    private NestedScrollView nestedScrollView;

    /**
     * Only the first related asset of each topic is used, and a topic whose first asset id is
     * empty adds nothing. With no ids, the page is shown at once without quotes. A JSON exception
     * completes the load without showing the page.
     */
    private void parseAssetIds(final List<TopicBean> list) {
        try {
            JSONObject jsonObj = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            for (TopicBean programme : list) {
                List<TopicBean.RelatedAssetsBean> assets = programme.getRelatedAssets();
                if (assets != null && assets.size() > 0) {
                    if (!TextUtils.isEmpty(assets.get(0).getId()))
                        jsonArray.put(assets.get(0).getId());
                }
            }
            jsonObj.put("info", jsonArray);
            Logger.debug("json: " + jsonObj.toString());
            if (jsonArray.length() > 0) {
                requestStockQuotes(jsonObj, list);
            } else {
                showTopics(list, null);
                completeLoad(lastIsEnd);
            }
        } catch (Exception e) {
            e.printStackTrace();
            completeLoad(lastIsEnd);
        }
    }

    /**
     * Ignores a null or empty list, so the callbacks can pass their list through unchecked.
     */
    private void showTopics(List<TopicBean> list, List<StockBean> stockBeans) {
        if (list != null && list.size() > 0) {
            bindTopics(list, stockBeans);
        }
    }


    private void requestStockQuotes(JSONObject jsonObj, final List<TopicBean> list) {
        StockRequest.getInstance().postJson(new OkRequest(activity), jsonObj, new ApiCallback<List<StockBean>>() {
            @Override
            public void onFailed(int code, String errorMsg) {
                super.onFailed(code, errorMsg);
                // On failure, load-more is also switched off after completeLoad; onSuccess does
                // not do this.
                stopRefreshing();
                completeLoad(lastIsEnd);
                updateLoadMoreState(false);
                showTopics(list, null);
            }

            @Override
            public void onSuccess(List<StockBean> stockBeans) {
                super.onSuccess(stockBeans);
                showTopics(list, stockBeans);
                completeLoad(lastIsEnd);
            }
        });
    }

    /**
     * Matches each quote's getC() against the first asset id, and if several quotes match, the
     * last one is kept. Without quotes, the topics are still appended but with no linked stock.
     */
    private void bindTopics(List<TopicBean> list, List<StockBean> stockBeans) {
        if (stockBeans != null && stockBeans.size() > 0) {
            for (TopicBean programme : list) {
                List<TopicBean.RelatedAssetsBean> assets = programme.getRelatedAssets();
                if (assets != null && assets.size() > 0) {
                    for (StockBean stockBean : stockBeans) {
                        if (stockBean.getC().equals(assets.get(0).getId())) {
                            programme.setStockBean(stockBean);
                        }
                    }
                }
            }
        }
        topicList.addAll(list);
        topicAdapter.setTopics(topicList);
        hideShimmer();
    }


    /**
     * Uses the same scroll handling as the news list: image loading pauses while the list is
     * dragged or settling and resumes at the next idle state.
     */
    private void initTopicList() {
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        topicAdapter = new TopicAdapter(activity, topicList);
        topicAdapter.setOnItemClickListener(new OnItemClickListener<TopicBean>() {
            @Override
            public void setOnItemClickListener(RecyclerView.Adapter adapter, int position, TopicBean item) {
                TopicDetailActivity.start(activity, item.getId());
            }
        });
        recyclerView.setAdapter(topicAdapter);
        recyclerView.setHasFixedSize(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_SETTLING || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    isScrolling = true;
                    ImageLoader.getInstance().pauseLoading(activity);
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (isScrolling) {
                        ImageLoader.getInstance().resumeLoading(activity);
                    }
                    isScrolling = false;
                }
            }
        });
    }

    /**
     * The offset is the number of topics already shown. After one page of 10 is bound, the next
     * request asks from offset 10 with the lastId returned by the first response.
     */
    private void loadTopics() {
        HttpParams params = new HttpParams();
        params.put("offset", topicList.size());
        params.put("size", pageSize);
        params.put("lastId", lastId);
        MainApi.getInstance().fetchWithParams(activity, params, new ApiCallback<TopicListBean>() {
            @Override
            public void onFailed(int code, String errorMsg) {
                super.onFailed(code, errorMsg);
                showError();
                hideShimmer();
                stopRefreshing();
                updateLoadMoreState(false);
                Logger.error("onCodeError: " + errorMsg + ", code: " + code);
            }

            @Override
            public void onSuccess(TopicListBean data) {
                super.onSuccess(data);
                // A null body returns at once, leaving the shimmer and the load state as they are.
                if (data == null) {
                    return;
                }
                List<TopicBean> records = data.getRecords();
                lastIsEnd = data.isEnd();
                if (records != null && records.size() > 0) {
                    // Topics are added later, through the quote request. lastId below is set
                    // before they appear; load-more completes once they are added.
                    parseAssetIds(records);
                }
                lastId = data.getLastId();

                // The empty view shows only when records is null or empty and nothing is loaded
                // yet.
                if ((records == null || records.size() == 0) && topicList.size() == 0) {
                    hideShimmer();
                    showEmptySmall();
                }
                // An empty page completes the load here with its own end flag. A non-empty page
                // completes later, in the quote path.
                if (records == null || records.size() == 0) {
                    completeLoad(data.isEnd());
                }
            }
        });
    }


    /**
     * Shows the content and the shimmer again, then requests from the current offset and lastId,
     * keeping the topics already loaded.
     */
    @Override
    protected void reloadData() {
        //执行重新加载的data
        showContent();
        if (shimmerRecyclerView != null) {
            shimmerRecyclerView.setVisibility(View.VISIBLE);
            shimmerRecyclerView.showShimmerAdapter();
        }
        loadTopics();
        Logger.debug("-------------------onRetryBtnClick--------------------");

    }

    @Override
    protected void afterViewCreated() {
        loadTopics();
    }

    /**
     * There is no counter to advance: the offset comes from topicList and the cursor from the last
     * response.
     */
    @Override
    protected void loadMore() {
        loadTopics();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_tab_topic;
    }

    /**
     * Views must be found before initTopicList and initData use them. Pull-to-refresh is then
     * switched off in a posted runnable, which runs after setupContent returns.
     */
    @Override
    public void setupContent() {
        recyclerView = (RecyclerView) findViewInRoot(R.id.rv_home_topic);
        emptyLayout = (LinearLayout) findViewInRoot(R.id.ll_empty);
        shimmerRecyclerView = (ShimmerRecyclerView) findViewInRoot(R.id.shimmer_recycler_view);
        nestedScrollView = (NestedScrollView) findViewInRoot(R.id.nested_scrollview);
        initTopicList();
        initData(emptyLayout);
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setEnableRefresh(false);
            }
        });
    }


    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    /**
     * Hides the placeholder adapter and removes the shimmer view from layout. It does nothing if
     * the view was not found.
     */
    public void hideShimmer() {
        if (shimmerRecyclerView != null) {
            shimmerRecyclerView.hideShimmerAdapter();
            shimmerRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the shimmer when the tab becomes visible on devices where CommonUtils.isPhone() is
     * false.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !CommonUtils.isPhone()) {
            hideShimmer();
        }
    }
}
