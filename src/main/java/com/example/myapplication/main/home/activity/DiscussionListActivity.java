/*
 * Shows a scrolling list of tags in two stages: loadTags first fetches a category list, records
 * its size on the adapter and appends it, then always chains into loadTagPage for paged tag
 * records. loadTagPage sends the current list size as the offset plus the cursor lastId from the
 * previous page, stores the new cursor and sets the no-more-data state from the response.
 * Pull-to-refresh clears lastId and restarts both stages, and onInitialized requests another page
 * directly. Tapping a tag reports an event and opens it with type 1, which
 * TagDetailActivity.startWithType routes to TopicDetailActivity.
 */
package com.example.myapplication.main.home.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calnotra.commonlib.color.FontHelper;
import com.calnotra.commonlib.util.Logger;
import com.calnotra.permit.widget.MyTextView;
import com.example.myapplication.base.activity.RecyclerActivity;
import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.base.listener.OnItemClickListener;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.util.SnackBarHelper;
import com.example.myapplication.bean.TagBean;
import com.example.myapplication.bean.TagListBean;
import com.example.myapplication.main.api.EventTracker;
import com.example.myapplication.main.api.MainApi;
import com.example.myapplication.main.home.adapter.TagAdapter;
import com.lzy.okgo.model.HttpParams;
import com.torbelor.westmoney.R;

import java.util.List;

public class DiscussionListActivity extends RecyclerActivity<TagBean> {
    private TagAdapter tagAdapter;
    private String lastId;
    MyTextView titleView;

    /**
     * The activity is only null-checked; navigation goes through the router path, so no Intent or
     * extras are built here.
     */
    public static void start(Activity activity) {
        if (activity != null) {
            ARouter.getInstance()
                    .build("/westmoneyapp/ACT_DISCUSSION_SQUARE_DETAIL")
                    .navigation();

        }
    }

    @Override
    protected void handleExtras(Bundle extras) {
    }

    @Override
    protected void onReload() {
        loadTags();
    }

    @Override
    protected void initViewState(Bundle savedInstanceState) {
        super.initViewState(savedInstanceState);
        initTitle();
        initListView();
        setLoadSir(recyclerView);
    }

    @Override
    protected void loadData() {
        loadTags();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_discussion_list;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public boolean hasDivider() {
        return false;
    }

    @Override
    public BaseRecyclerAdapter<TagBean> createAdapter() {
        // The adapter wraps the base class's data list, so anything setLoadMoreData adds is what
        // the adapter draws.
        tagAdapter = new TagAdapter(activity, getDataList(),TagAdapter.MODE_COLORED);
        tagAdapter.setOnItemClickListener(new OnItemClickListener<TagBean>() {
            @Override
            public void setOnItemClickListener(RecyclerView.Adapter adapter, int position, TagBean tagBean) {
                // Clicks rejected by the shared throttle are dropped before any tracking or
                // navigation.
                if (!SnackBarHelper.isClickAllowed()) {
                    return;
                }
                String tagId;
                // Prefers getId and falls back to getTagId when the id is null or empty, since
                // either field may carry the identifier.
                tagId = TextUtils.isEmpty(tagBean.getId()) ? tagBean.getTagId() : tagBean.getId();

                EventTracker.getInstance().reportPageAndType(activity, "25", 1);
                // Type 1 is not 0, so startWithType opens TopicDetailActivity with this id instead
                // of the tag detail screen.
                TagDetailActivity.startWithType(activity, tagId, 1);
            }
        });
        return tagAdapter;
    }

    private void initTitle() {
        titleView = findViewById(R.id.mTitle);
        // Style code 1 is the default, and 3 is used when FontHelper reports English.
        int fontStyle = 1;
        if (FontHelper.isEnglish()) {
            fontStyle = 3;
        }
        titleView.setMyTypeFace(fontStyle);
    }

    private void initListView() {
    }


    /**
     * Categories come first; loadTagPage runs only after this request succeeds, so a failure here
     * stops the page request too.
     */
    private void loadTags() {
        // Resets the base class page counter before a fresh load; the tag page request itself is
        // driven by offset and lastId.
        pageIndex = 1;
        MainApi.getInstance().fetchCategory(activity, new ApiCallback<List<TagBean>>() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                showError();
                finishLoading();
                finishRefresh(false);
            }

            @Override
            public void onSuccess(List<TagBean> dataList) {
                super.onSuccess(dataList);
                if (dataList != null && dataList.size() > 0) {
                    // bigCount is set to the category count only when categories arrived; an empty
                    // or null list leaves it unchanged.
                    tagAdapter.setBigCount(dataList.size());
                    setLoadMoreData(dataList);
                }
                // Runs even when no categories came back, so tag records still load.
                loadTagPage();
            }
        });
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        loadTagPage();
    }

    @Override
    protected void onRefreshData() {
        super.onRefreshData();
        // An empty cursor makes loadTagPage omit lastId, so the first page is fetched again.
        lastId = "";
        loadTags();
    }

    private void loadTagPage() {
        HttpParams httpParams = new HttpParams();
        // offset is the size of getDataList at call time, e.g. 20 items already held sends offset
        // 20.
        httpParams.put("offset", getDataList().size());
        httpParams.put("size", pageSize);
        // Null or empty lastId leaves the parameter out entirely.
        if (!TextUtils.isEmpty(lastId)) {
            httpParams.put("lastId", lastId);
        }
        MainApi.getInstance().fetchWithParams(activity, httpParams, new ApiCallback<TagListBean>() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                showError();
                finishLoading();
                finishRefresh(false);
                Logger.error("onCodeError: " + msg + ", code: " + code);
            }

            @Override
            public void onSuccess(TagListBean dataList) {
                super.onSuccess(dataList);
                if (dataList != null) {
                    List<TagBean> bean = dataList.getRecords();
                    if (bean != null && bean.size() > 0) {
                        setLoadMoreData(bean);
                    }
                    // Stored even when records were empty; a null cursor is skipped by the isEmpty
                    // check on the next request.
                    lastId = dataList.getLastId();

                    // The small empty view appears only when records is null and the list holds
                    // nothing; an empty but non-null records list does not reach this branch.
                    if (bean == null && getDataList().size() == 0) {
                        showEmptySmall();
                    }

                    finishLoading();
                    // The server's isEnd flag decides whether load-more stays available.
                    setNoMoreData(dataList.isEnd());
                }
            }
        });
    }
}
