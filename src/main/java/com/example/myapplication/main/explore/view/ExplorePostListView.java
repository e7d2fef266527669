/*
 * Shows a section of the explore screen made of a header view and a horizontal RecyclerView of
 * posts backed by a PostAdapter. The constructor inflates the layout first, then sets up the
 * adapter, then the header click, because both later steps use views found during inflation.
 * setPostData stores the infoId and fieldMask taken from the response bean and hands the post list
 * to the adapter. Tapping a post opens its detail page by post id, while tapping the header opens
 * the hot list with the last stored infoId and fieldMask; both casts need the view's context to be
 * an Activity.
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
import com.example.myapplication.main.explore.adapter.PostAdapter;
import com.example.myapplication.main.explore.activity.PostHotListActivity;
import com.example.myapplication.main.market.activity.StockPostsDetailActivity;
import com.torbelor.westmoney.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 探索页的热门文章列表View
 * 包含标题区和水平列表区
 */
public class ExplorePostListView extends LinearLayout {
    
    // UI 组件
    private ExploreNewItemView postView;
    private RecyclerView recyclerPost;
    
    // 适配器
    private PostAdapter adapter;
    
    // 数据
    private List<DynamicBean> posts = new ArrayList<>();
    /**
     * Starts empty and keeps its last value when a later bean carries no info, so the header tap
     * may send an id from an earlier call.
     */
    private String infoId = "";
    /**
     * Stays 0 until setPostData receives a non-null bean.
     */
    private int fieldMask;
    
    /**
     * Constructor used by XML inflation; it delegates with a defStyleAttr of 0.
     */
    public ExplorePostListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public ExplorePostListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must run before the two calls below, which dereference recyclerPost and postView found
        // here.
        inflateLayout();
        initAdapter();
        initClickListener();
    }
    
    /**
     * 初始化适配器
     */
    private void initAdapter() {
        // 禁用 RecyclerView 的默认变更动画
        RecyclerView.ItemAnimator itemAnimator = recyclerPost.getItemAnimator();
        // Only an existing animator is touched; turning off change animations lets item updates
        // redraw in place without a cross-fade.
        if (itemAnimator != null) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        
        // 设置水平布局管理器
        recyclerPost.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        
        // 创建并设置适配器
        adapter = new PostAdapter(getContext(), posts);
        // The adapter starts with the initially empty list; setPostData later replaces its items.
        recyclerPost.setAdapter(adapter);
        
        // 设置 item 点击监听
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void setOnItemClickListener(RecyclerView.Adapter adapter, int position, Object item) {
                // Bridges the generic callback to the typed handler by casting the item to
                // DynamicBean.
                onItemClick(adapter, position, (DynamicBean) item);
            }
            
            public void onItemClick(RecyclerView.Adapter adapter, int position, DynamicBean item) {
                // 进入文章详情页
                StockPostsDetailActivity.start((Activity) getContext(), item.getId());
            }
        });
    }
    
    /**
     * 绑定视图
     */
    private void inflateLayout() {
        // Inflating with this view as root attaches the layout's children directly under this
        // LinearLayout.
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.layout_explore_post, this);
        
        // 根据ID找到对应的控件
        postView = view.findViewById(R.id.view_explore_post);
        recyclerPost = view.findViewById(R.id.explore_recycler_post);
    }
    
    /**
     * 设置点击事件
     */
    private void initClickListener() {
        postView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到热门文章列表页面
                PostHotListActivity.start((Activity) getContext(), infoId, fieldMask);
            }
        });
    }
    
    /**
     * 设置文章数据
     * @param posts 文章列表
     * @param allHotBean 包含fieldMask, infoId的响应体bean
     */
    public void setPostData(List<DynamicBean> posts, ExploreAllHotBean allHotBean) {
        // A null bean leaves infoId and fieldMask unchanged, but the post list below is still
        // replaced.
        if (allHotBean != null) {
            ExploreAllHotBean.InfoBean info = allHotBean.getInfo();
            if (info != null) {
                this.infoId = info.getId();
            }
            this.fieldMask = allHotBean.getFieldMask();
        }
        
        // 设置数据
        this.posts = posts;
        // The adapter gets the same list reference that is stored in posts.
        adapter.setItems(posts);
    }
}
