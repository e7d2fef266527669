/*
 * A two-column staggered grid of concepts. Tapping one builds a RankBean from the concept and
 * opens the ranking detail screen, which needs an Activity context because of the cast.
 * setConceptsListData replaces the grid contents with a copy of the given list.
 */
package com.example.myapplication.main.explore.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.myapplication.base.listener.OnItemClickListener;
import com.example.myapplication.bean.ExploreConceptsBean;
import com.example.myapplication.bean.RankBean;
import com.example.myapplication.main.explore.adapter.ConceptsAdapter;
import com.example.myapplication.main.ranking.RankingDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class ExploreConceptsListView extends LinearLayout {

    private RecyclerView recyclerView;
    private StaggeredGridLayoutManager layoutManager;
    private ConceptsAdapter adapter;
    /**
     * Starts empty and is handed to the adapter at construction.
     */
    private List<ExploreConceptsBean> concepts = new ArrayList<>();

    public ExploreConceptsListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExploreConceptsListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        recyclerView = new RecyclerView(this.getContext());
        // Two spans stacked vertically, so items of differing heights pack into two columns.
        layoutManager = new StaggeredGridLayoutManager(2, RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ConceptsAdapter(getContext(), concepts);
        recyclerView.setAdapter(adapter);
        // Nested scrolling is turned off on the grid.
        recyclerView.setNestedScrollingEnabled(false);
        adapter.setOnItemClickListener(new OnItemClickListener<ExploreConceptsBean>() {
            @Override
            public void setOnItemClickListener(RecyclerView.Adapter adapter, int position, ExploreConceptsBean data) {
                RankBean rankBean = new RankBean();
                // The concept's resource id becomes the rank code, and its single name fills both
                // the Chinese and the English name.
                rankBean.setCode(data.getResourceId());
                rankBean.setNameCN(data.getName());
                rankBean.setNameEN(data.getName());
                RankingDetailActivity.start((Activity) getContext(), rankBean);
            }
        });

        addView(recyclerView);
    }

    /**
     * clear() empties the previously held list before a copy of the caller's list is adopted and
     * passed to the adapter.
     */
    public void setConceptsListData(List<ExploreConceptsBean> beans) {
        this.concepts.clear();
        // The argument must be non-null; the ArrayList copy constructor throws on null.
        this.concepts = new ArrayList<>(beans);
        if (null != adapter) {
            this.adapter.setItems(this.concepts);
        }
    }
}
