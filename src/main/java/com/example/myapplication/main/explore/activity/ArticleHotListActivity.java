/*
 * Shows a paged vertical list of articles for one article id, fetched through
 * UserApi.loadUserNotesById with includes set to "article". start passes articleId and fieldMask
 * as extras, and setupViews reads them, builds the adapter and refresh layout, then fires the
 * first load. Each load sends the current list size as offset, plus the lastId cursor once the
 * server has returned a usable one. A reply appends its records, moves lastId and isEnd forward,
 * ends the refresh and load-more animations, and shows or hides the empty view. Scrolling the app
 * bar switches the title bar between a transparent state with a white arrow and a white bar
 * showing the title.
 */
package com.example.myapplication.main.explore.activity;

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
import com.calnotra.commonlib.color.FontHelper;
import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.commonlib.util.JsonUtils;
import com.calnotra.commonlib.util.Logger;
import com.example.myapplication.base.activity.BaseActivity2;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.listener.OnItemClickListener;
import com.example.myapplication.bean.DynamicAllBean;
import com.example.myapplication.bean.DynamicBean;
import com.example.myapplication.bean.DynamicParentAllBean;
import com.example.myapplication.main.api.UserApi;
import com.example.myapplication.main.author.AuthorNewsDetailActivity;
import com.example.myapplication.main.explore.adapter.ArticleAdapter;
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

public class ArticleHotListActivity extends BaseActivity2 {
    private String articleId;
    private int fieldMask;
    private ImageView backButton;
    private TextView titleView;
    private RecyclerView recyclerView;
    private ArticleAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private ArrayList<DynamicBean> articles = new ArrayList<>();
    /**
     * Paging cursor copied from the last non-empty reply; while it is empty or "0", loadArticles
     * leaves it out of the request.
     */
    private String lastId = "";
    /**
     * Starts true and changes only from a reply that carries records; finishLoading passes it to
     * setNoMoreData after every reply.
     */
    private boolean isEnd = true;
    private int pageSize = 10;
    private AppBarLayout appBarLayout;
    private LinearLayout emptyLayout;
    private RelativeLayout titleLayout;
    private ImageView titleCenterImage;

    /**
     * Returns without starting anything when activity is null; the extra keys must match the ones
     * setupViews reads back.
     */
    public static void start(Activity activity,String articleId,int fieldMask) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, ArticleHotListActivity.class);
        intent.putExtra("articleId",articleId);
        intent.putExtra("fieldMask",fieldMask);
        activity.startActivity(intent);
    }

    /*
     * @description 初始化刷新
     */
    private void initRefresh() {
        this.refreshLayout.setEnableRefresh(true);
        this.refreshLayout.setRefreshHeader(new NotTextHeader(this));
        this.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clearing the cursor, flag and list makes the next request go out with offset 0
                // and no lastId, so the first page is fetched again from scratch.
                lastId = "";
                isEnd = true;
                articles.clear();
                loadArticles();
            }
        });
        this.refreshLayout.setEnableAutoLoadMore(true);
        this.refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        this.refreshLayout.setEnableLoadMore(true);
        this.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more keeps the current cursor; for example, after two full pages the
                // request carries offset 20 and the lastId from the second reply.
                loadArticles();
            }
        });
    }

    private void initRecyclerView(){
        this.recyclerView.setLayoutManager(new LinearLayoutManager(context,RecyclerView.VERTICAL,false));

        adapter = new ArticleAdapter(context,articles);
        this.recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener<DynamicBean>() {
            @Override
            public void setOnItemClickListener(RecyclerView.Adapter adapter, int position, DynamicBean itemData) {
                // Opens the detail screen by the clicked record's id; the position argument is not
                // used.
                AuthorNewsDetailActivity.start(activity,itemData.getId());
            }
        });

    }


    private void loadArticles(){
        HttpParams params = new HttpParams();
        // A cursor of "0" is handled like an empty one, so the request then relies on offset
        // alone.
        if (!TextUtils.isEmpty(lastId)
                && !"0".equals(lastId)){
            params.put("lastId", lastId);
        }
        params.put("offset", articles.size());
        params.put("size", pageSize);
        params.put("includes", "article");
        params.put("fieldMask",fieldMask);
        UserApi.getInstance().loadUserNotesById(context, params,  articleId,new ApiCallback<String>() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                // setupStatusBar resets the no-more-data flag and finishLoading then sets it from
                // isEnd; with the calls swapped, the reset would erase the end state.
                setupStatusBar();
                finishLoading(isEnd);
                // A failure shows the empty view only when nothing is listed.
                if (articles.isEmpty()){
                    showEmpty();
                }
                Logger.debug("onCodeError  code: "+code+"  msg: "+msg);
            }

            @Override
            public void showMessage(String data) {
                super.showMessage(data);
                // An empty body or a null parse result finishes loading and returns before the
                // empty view is updated.
                if (TextUtils.isEmpty(data)){
                    setupStatusBar();
                    finishLoading(isEnd);
                    return;
                }

                DynamicParentAllBean allBean = JsonUtils.fromJson(data,DynamicParentAllBean.class);
                if (allBean == null){
                    setupStatusBar();
                    finishLoading(isEnd);
                    return;
                }
                DynamicAllBean dynamicAllBean = allBean.getData();
                // A reply with no records leaves lastId, isEnd and the adapter unchanged, so a
                // later load-more repeats the same offset and cursor.
                if (dynamicAllBean != null
                        && dynamicAllBean.getRecords() != null
                        && dynamicAllBean.getRecords().size() > 0){
                    articles.addAll(dynamicAllBean.getRecords());
                    lastId = dynamicAllBean.getLastId();
                    // The adapter is handed the same list it was built with, now holding every
                    // page received so far.
                    adapter.setItems(articles);
                    isEnd = dynamicAllBean.isEnd();
                }

                setupStatusBar();
                finishLoading(isEnd);

                // The empty view depends on the whole accumulated list, so an empty later page
                // still keeps earlier rows visible.
                if (articles == null || articles.size() == 0){
                    showEmpty();
                }else{
                    hideEmpty();
                }
            }
        });

    }

    /**
     * Load-more is switched off with the empty view so the footer cannot keep requesting while
     * nothing is listed; hideEmpty switches it back on.
     */
    private void showEmpty(){
        this.emptyLayout.setVisibility(View.VISIBLE);
        this.refreshLayout.setEnableLoadMore(false);
    }
    private void hideEmpty(){
        this.emptyLayout.setVisibility(View.GONE);
        this.refreshLayout.setEnableLoadMore(true);
    }
    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // Extras are read before loadArticles because the request uses articleId and fieldMask.
        this.articleId = this.getIntent().getStringExtra("articleId");
        this.fieldMask = this.getIntent().getIntExtra("fieldMask",0);
        // The adapter must exist before the first reply calls setItems, so both inits run before
        // loadArticles.
        initRecyclerView();
        initRefresh();
        loadArticles();
        // The check is posted so it runs after layout. When the app bar has scrolled past the
        // centre image's height, the bar turns white with a black arrow and a visible title; for
        // example, with a 120 px image an offset of -150 gives the white state, and -80 keeps it
        // transparent.
        this.appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, final int verticalOffset) {
                appBarLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        if (Math.abs(verticalOffset) > titleCenterImage.getHeight()) {
                            backButton.setImageResource(R.drawable.icon_arrow_left_black);
                            titleView.setVisibility(View.VISIBLE);
                            titleLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                            applyStatusBar(true);
                        } else {
                            backButton.setImageResource(R.drawable.icon_arrow_left_white);
                            titleView.setVisibility(View.GONE);
                            titleLayout.setBackgroundColor(Color.TRANSPARENT);
                            applyStatusBar(false);
                        }
                    }
                });

            }
        });
        // The title image depends on the language; only the non-English image is given a fixed
        // width of 88 sp converted to pixels.
        this.titleCenterImage.setImageResource(FontHelper.isEnglish()?R.drawable.icon_hot_article_en:R.drawable.icon_hot_article_zh);
        if (!FontHelper.isEnglish()){
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.titleCenterImage.getLayoutParams();
            params.width = CommonUtils.sp2px(88);
            this.titleCenterImage.setLayoutParams(params);
        }
    }



    /**
     * Stops the load-more animation and sets the footer's no-more-data state from the flag; it
     * does nothing if the views are not bound yet.
     */
    public void finishLoading(boolean isEnd) {
        if (null == this.refreshLayout) {
            return;
        }
        this.refreshLayout.finishLoadMore();
        this.refreshLayout.setNoMoreData(isEnd);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_article_hot_list;
    }

    @Override
    protected boolean isStatusBarTransparent() {
        return true;
    }

    @Override
    protected boolean needsStatusBarTint() {
        return false;
    }

    /**
     * Looks up every view field; it is called from bindListeners, so the fields stay null until
     * that method has run.
     */
    protected void bindViews() {
        this.refreshLayout = (SmartRefreshLayout) this.findViewById(R.id.refreshLayout);
        this.titleCenterImage = (ImageView)this.findViewById(R.id.iv_title_center);
        this.titleLayout = (RelativeLayout) this.findViewById(R.id.rl_title);
        this.backButton = (ImageView) this.findViewById(R.id.iv_article_back);
        this.titleView = (TextView) this.findViewById(R.id.tv_article_title);
        this.recyclerView = (RecyclerView)this.findViewById(R.id.recycler_view);
        this.appBarLayout = (AppBarLayout)this.findViewById(R.id.appBarLayout);
        this.emptyLayout = (LinearLayout)this.findViewById(R.id.ll_author_empty);

    }

    @Override
    protected void bindListeners() {
        bindViews();
        this.backButton.setOnClickListener(this);
    }

    /**
     * Despite its name, it only ends the pull-to-refresh animation and clears the footer's
     * no-more-data state.
     */
    public void setupStatusBar(){
        if (refreshLayout != null){
            this.refreshLayout.finishRefresh();
            this.refreshLayout.resetNoMoreData();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The back arrow closes this screen through ActivityStack rather than calling finish
        // directly.
        if (view.getId() == R.id.iv_article_back) {
            ActivityStack.getInstance().finishActivity(ArticleHotListActivity.class);
        }
    }

}
