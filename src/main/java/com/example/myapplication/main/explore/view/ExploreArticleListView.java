/*
 * A vertical article list under a clickable header. Tapping an article opens its detail page by
 * id. Tapping the header opens the hot-article list, using the exploreId and fieldMask kept from
 * the last setArticleData call. Both click paths cast the context to Activity, so the view must be
 * inflated with an Activity context.
 */
package com.example.myapplication.main.explore.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.example.myapplication.base.listener.OnItemClickListener;
import com.example.myapplication.bean.DynamicBean;
import com.example.myapplication.bean.ExploreAllHotBean;
import com.example.myapplication.main.author.AuthorNewsDetailActivity;
import com.example.myapplication.main.explore.activity.ArticleHotListActivity;
import com.example.myapplication.main.explore.adapter.ArticleAdapter;
import com.torbelor.westmoney.R;

import java.util.ArrayList;
import java.util.List;

public class ExploreArticleListView extends LinearLayout {

    private ExploreNewItemView headerView;
    private RecyclerView recyclerView;
    private ArticleAdapter adapter;
    private List<DynamicBean> articles = new ArrayList<>();
    /**
     * Null, and fieldMask zero, until setArticleData receives a non-null bean; a header click
     * before that passes these defaults.
     */
    private String exploreId;
    private int fieldMask;

    public ExploreArticleListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExploreArticleListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_explore_article, this);
        // findViews must run first, because initRecyclerView and initHeaderClick use the views it
        // looks up.
        findViews(view);
        initRecyclerView();
        initHeaderClick();
    }

    private void initRecyclerView() {
        // Change animations are turned off so that item updates redraw in place instead of
        // cross-fading.
        SimpleItemAnimator animator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        if (animator != null) {
            animator.setSupportsChangeAnimations(false);
        }
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new ArticleAdapter(getContext(), articles);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener<DynamicBean>() {
            @Override
            public void setOnItemClickListener(RecyclerView.Adapter adapter, int position, DynamicBean data) {
                AuthorNewsDetailActivity.start((Activity) getContext(), data.getId());
            }
        });
    }

    private void findViews(View view) {
        headerView = view.findViewById(R.id.view_explore_article);
        recyclerView = view.findViewById(R.id.explore_recycler_article);
    }

    private void initHeaderClick() {
        headerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ArticleHotListActivity.start((Activity) getContext(), exploreId, fieldMask);
            }
        });
    }

    /**
     * A null bean leaves the previous exploreId and fieldMask untouched. A null info still lets
     * fieldMask update while exploreId keeps its old value.
     */
    public void setArticleData(List<DynamicBean> data, ExploreAllHotBean bean) {
        if (bean != null) {
            ExploreAllHotBean.InfoBean infoBean = bean.getInfo();
            if (infoBean != null) {
                this.exploreId = infoBean.getId();
            }
            fieldMask = bean.getFieldMask();
        }
        // The view and the adapter both hold the caller's list.
        this.articles = data;
        this.adapter.setItems(data);
    }
}
