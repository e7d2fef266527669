/*
 * A strip of rank entries that builds its own horizontally scrolling list in code and loads its
 * data as soon as it is constructed. The constructors funnel into one, which creates the view and
 * adapter, attaches the item click handler, and then requests the entries through
 * FeedRequest.loadComments. A successful response replaces the list and hands it to the adapter,
 * an error is shown as a toast, and a tapped entry opens RankingDetailActivity. refresh clears the
 * current list and requests again.
 */
package com.example.myapplication.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.calnotra.commonlib.util.ToastUtils;
import com.example.myapplication.bean.RankBean;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.core.listener.OnItemClickListener;
import com.example.myapplication.main.api.FeedRequest;
import com.lzy.okgo.model.HttpParams;
import com.example.myapplication.main.news.adapter.RankAdapter;
import com.example.myapplication.main.ranking.RankingDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class FlowRankLayout extends LinearLayout {
    private Context context;
    private RecyclerView recyclerView;
    private RankAdapter adapter;
    private List<RankBean> rankList = new ArrayList<>();

    public FlowRankLayout(@NonNull Context context) {
        this(context, null);
    }

    public FlowRankLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The order matters: setItemClickListener uses the adapter that initView creates, and loadData
     * runs last.
     */
    public FlowRankLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
        setItemClickListener();
        initAttrs(attrs);
        loadData();
    }

    private void initAttrs(AttributeSet attrs) {

    }

    private void setItemClickListener() {
        adapter.setOnItemClickListener(new OnItemClickListener<RankBean>() {
            @Override
            public void onItemClick(RecyclerView.Adapter adapter, int position, RankBean bean) {
                // The context is cast to Activity, so the view must be created with an Activity
                // context or a tap throws ClassCastException.
                RankingDetailActivity.startForRank((Activity) context,bean);
            }
        });
    }


    private void initView() {
        recyclerView = new RecyclerView(context);
        recyclerView.setHasFixedSize(true);
        // Three spans with horizontal orientation lay the entries out in three rows that scroll
        // sideways.
        StaggeredGridLayoutManager layoutManager=new StaggeredGridLayoutManager(3,StaggeredGridLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new RankAdapter(context, rankList);
        recyclerView.setAdapter(adapter);
        addView(recyclerView);
    }


    private void loadData() {
        FeedRequest.getInstance().loadComments(new OkRequest(context), new HttpParams(), new ApiCallback<List<RankBean>>() {
            @Override
            public void onError(int i, String s) {
                super.onError(i, s);
                // On error the server message is shown and the current list and adapter are left
                // as they were.
                ToastUtils.show(s);
            }

            @Override
            public void onSuccess(List<RankBean> rankBeans) {
                super.onSuccess(rankBeans);
                // The field now refers to the response list, so a later refresh clears that list.
                rankList = rankBeans;
                adapter.setData(rankList);
            }
        });
    }

    public void refresh() {
        // The current list is emptied at once, but the adapter is given new data only when the
        // request succeeds.
        rankList.clear();
        loadData();
    }

    public void setOnFlowItemClickListener(OnFlowItemClickListener onFlowItemClickListener) {
    }

    public interface OnFlowItemClickListener {

    }

    public RankAdapter getAdapter() {
        return adapter;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }
}
