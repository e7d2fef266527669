/*
 * Lists the notes under one tag, which arrives with a field mask through the launch intent, in a
 * paged list with pull-to-refresh and load-more. dynamicList holds every loaded row: the adapter
 * is built on it, each page is appended to it, and its size is sent as the offset of the next
 * request. lastId and isEnd carry the paging cursor between calls, and a refresh resets them and
 * clears the list before reloading from the start. Each response path first finishes the refresh
 * and load-more indicators, then shows or hides the empty view according to dynamicList. The
 * collapsing app bar switches the title bar between white and transparent.
 */
package com.example.myapplication.main.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.activity.ActivityStack;
import com.calnotra.commonlib.util.JsonUtils;
import com.calnotra.commonlib.util.Logger;
import com.example.myapplication.base.activity.BaseActivity2;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.bean.DynamicAllBean;
import com.example.myapplication.bean.DynamicBean;
import com.example.myapplication.bean.DynamicParentAllBean;
import com.example.myapplication.main.api.UserApi;
import com.example.myapplication.main.author.AuthorNewsDetailActivity;
import com.example.myapplication.main.me.adapter.OfficialListAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.lzy.okgo.model.HttpParams;
import com.torbelor.refresh.footer.ClassicsFooter;
import com.torbelor.common.ui.NotTextHeader;
import com.torbelor.westmoney.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

public class CreatorOfficialListActivity extends BaseActivity2 {
    private RelativeLayout titleBar;
    private AppBarLayout appBar;
    private OfficialListAdapter adapter;
    private ImageView backButton;

    private SmartRefreshLayout refreshLayout;

    private RecyclerView recyclerView;

    private LinearLayout emptyView;

    private String tagId;
    private int fieldMask;

    /**
     * Both values travel as intent extras under the keys that setupViews reads back; a null caller
     * starts nothing.
     */
    public static void start(Activity activity, String tagId, int fieldMask) {
        if (activity != null) {
            Intent to = new Intent(activity, CreatorOfficialListActivity.class);
            to.putExtra("tagId", tagId);
            to.putExtra("fieldMask", fieldMask);
            activity.startActivity(to);
        }
    }

    /**
     * The same list object is passed to the adapter constructor and later to setData.
     */
    private ArrayList<DynamicBean> dynamicList = new ArrayList<>();

    private void initRefresh() {
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setRefreshHeader(new NotTextHeader(this));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting the cursor and clearing the list makes the next request ask for offset
                // 0 with no lastId, so the first page replaces everything loaded before.
                lastId = "";
                isEnd =true;
                dynamicList.clear();
                loadOfficialList();
            }
        });

        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more reuses the cursor and offset left by the last successful page and
                // resets nothing.
                loadOfficialList();
            }
        });
    }

    private void initRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new OfficialListAdapter(activity, dynamicList);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new com.example.myapplication.base.listener.OnItemClickListener<DynamicBean>() {
            @Override
            public void setOnItemClickListener(RecyclerView.Adapter adapter, int position, DynamicBean item) {
                AuthorNewsDetailActivity.start(activity, item.getId());
            }
        });
    }

    /**
     * Cursor taken from each non-empty page; while it is empty or "0", no cursor is sent.
     */
    private String lastId = "";


    /**
     * Whether the server reported the last page; finishLoadMore turns it into the footer's
     * no-more-data flag.
     */
    private boolean isEnd = true;

    private int pageSize = 10;


    private void loadOfficialList() {
        HttpParams httpParams = new HttpParams();

        // The cursor is left out on the first request and whenever the server returned "0", so the
        // offset alone places the page.
        if (!TextUtils.isEmpty(lastId) && !"0".equals(lastId)) {
            httpParams.put("lastId", lastId);
        }
        // The offset counts the rows already held: after two full pages of 10 it is 20, and after
        // a refresh it is 0.
        httpParams.put("offset", dynamicList.size());
        httpParams.put("size", pageSize);
        httpParams.put("includes", "article");
        httpParams.put("fieldMask", fieldMask);

        UserApi.getInstance().loadUserNotesById(activity, httpParams, tagId, new ApiCallback<String>() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                // Any failure finishes the indicators; the empty view shows only when the list is empty.
                showLoadFailed();
                Logger.debug("onCodeError  code: " + code + "  msg: " + msg);
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                showLoadFailed();
                Logger.debug("onError  msg: " + e.getMessage());
            }

            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                // An empty body or unparsable JSON returns without touching the list, after
                // finishing the refresh state.
                if (TextUtils.isEmpty(data)) {
                    showLoadFailed();
                    return;
                }
                DynamicParentAllBean dynamicParentAllBean = JsonUtils.fromJson(data, DynamicParentAllBean.class);
                if (dynamicParentAllBean == null) {
                    showLoadFailed();
                    return;
                }
                DynamicAllBean dynamicAllBean = dynamicParentAllBean.getData();
                // lastId and isEnd change when the page has records; an empty page keeps the
                // previous values unless it carries the end flag.
                if (dynamicAllBean != null && dynamicAllBean.getRecords() != null && dynamicAllBean.getRecords().size() > 0) {
                    dynamicList.addAll(dynamicAllBean.getRecords());
                    lastId = dynamicAllBean.getLastId();
                    // The whole accumulated list is handed to the adapter each time, not just the
                    // new page.
                    adapter.setData(dynamicList);
                    isEnd = dynamicAllBean.isEnd();
                } else if (dynamicAllBean != null && dynamicAllBean.isEnd()) {
                    isEnd = true;
                }
                // The order matters: this call clears the no-more-data state and finishLoadMore
                // then sets it from isEnd. In the other order the flag would always end up
                // cleared.
                setupStatusBar();
                finishLoadMore(isEnd);
                // An empty list after the response shows the placeholder and turns off both
                // gestures through showEmpty.
                if (dynamicList == null || dynamicList.size() == 0) {
                    showEmpty();
                } else {
                    hideEmpty();
                }
            }
        });
    }

    /**
     * Besides showing the placeholder, this turns off pull-to-refresh and load-more, so gestures
     * trigger no further request until hideEmpty turns them back on.
     */
    private void showEmpty() {
        emptyView.setVisibility(View.VISIBLE);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
    }

    /**
     * Every failure path ends here. The indicators finish and no-more-data is cleared, so
     * load-more can be retried. The placeholder appears only when nothing has been loaded, and
     * unlike showEmpty the gestures stay enabled.
     */
    private void showLoadFailed() {
        setupStatusBar();
        finishLoadMore(false);
        if (dynamicList.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void hideEmpty() {
        emptyView.setVisibility(View.GONE);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
    }

    private TextView centerTitle;


    @Override
    protected void setupViews(Bundle savedInstanceState) {
        Intent intent = getIntent();
        tagId = intent.getStringExtra("tagId");
        fieldMask = intent.getIntExtra("fieldMask", 0);
        initRecycler();
        initRefresh();

        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener(){
            @Override
            public void onOffsetChanged(AppBarLayout layout, int offset) {
                // The title check is posted to the view's message queue instead of running inside
                // the offset callback.
                layout.post(new Runnable() {
                    @Override
                    public void run() {
                        // The offset is 0 when the bar is expanded and negative while it
                        // collapses, hence the absolute value: with a 60 px centred title, an
                        // offset of -61 switches to the white bar and -60 keeps it transparent.
                        if (Math.abs(offset) > centerTitle.getHeight()) {
                            // 折叠超过居中标题高度：白色标题栏、深色图标
                            backButton.setImageResource(R.drawable.icon_arrow_left_black);
                            titleText.setVisibility(View.VISIBLE);
                            titleBar.setBackgroundColor(Color.parseColor("#ffffff"));
                            applyStatusBar(true);
                        } else {
                            // 未超过居中标题高度：透明标题栏、白色图标
                            backButton.setImageResource(R.drawable.icon_arrow_left_white);
                            titleText.setVisibility(View.GONE);
                            titleBar.setBackgroundColor(Color.TRANSPARENT);
                            applyStatusBar(false);
                        }
                    }
                });
            }
        });


        // The first page is requested only after the recycler and refresh layout are configured,
        // because the response writes to both.
        loadOfficialList();
    }

    /**
     * The parameter is the no-more-data flag, not an enable switch: true puts the footer into its
     * end state. With no refreshLayout the call does nothing.
     */
    public void finishLoadMore(boolean enable) {
        if (refreshLayout == null) {
            return;
        }
        refreshLayout.finishLoadMore();
        refreshLayout.setNoMoreData(enable);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_creator_official_list;
    }

    @Override
    protected boolean isStatusBarTransparent() {
        return true;
    }

    @Override
    protected boolean needsStatusBarTint() {
        return false;
    }

    @Override
    protected void bindListeners() {
        refreshLayout = findViewById(R.id.refreshLayout);
        centerTitle = findViewById(R.id.tv_title_center);
        titleBar = findViewById(R.id.rl_title);
        backButton = findViewById(R.id.iv_creator_back);
        titleText = findViewById(R.id.tv_creator_title);
        recyclerView = findViewById(R.id.recycler_view);
        appBar = findViewById(R.id.appBarLayout);
        emptyView = findViewById(R.id.ll_author_empty);
    }


    private TextView titleText;

    @Override
    protected void loadData() {
        super.loadData();

        backButton.setOnClickListener(this);
    }

    /**
     * Despite its name, this only finishes a running refresh and clears the no-more-data flag.
     * Every response path calls it before finishLoadMore sets the flag again.
     */
    public void setupStatusBar() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.resetNoMoreData();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_creator_back:
                ActivityStack.getInstance().finishActivity(CreatorOfficialListActivity.class);
                break;
        }
    }
}
