/*
 * Shows the boards that match a search keyword in a list, and opens a board's detail screen when
 * one is tapped. Results arrive from outside through setData, which stores the list and keyword,
 * then either switches the load service to the search-empty state or shows the content and hands
 * the list to the adapter. initContent builds the list and the click handler, and a click saves
 * the keyword to search history before opening RankingDetailActivity. onHiddenChanged hands the
 * stored list back to the adapter each time the tab is shown again.
 */
package com.example.myapplication.main.search.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.util.AppUtils;
import com.example.myapplication.base.fragment.BaseRefreshFragment;
import com.example.myapplication.bean.SearchBean;
import com.example.myapplication.bean.SearchBoardBean;
import com.example.myapplication.core.listener.OnItemClickListener;
import com.example.myapplication.core.util.SearchHistoryUtil;
import com.example.myapplication.base.decoration.DividerItemDecoration;
import com.example.myapplication.main.ranking.RankingDetailActivity;
import com.example.myapplication.main.search.adapter.SearchBoardAdapter;
import com.example.myapplication.main.search.state.SearchEmptyFragment;
import com.torbelor.westmoney.R;

import java.util.List;

/**
 * 文件描述：板块Fragment
 */
public class SearchTab2Fragment extends BaseRefreshFragment {
    private SearchBoardAdapter adapter;
    private RecyclerView recyclerView;
    List<SearchBoardBean> boards;
    private String keyword;

    /**
     * Puts the type and a false lazy-load flag into the arguments bundle before the fragment is
     * attached.
     */
    public static SearchTab2Fragment newInstance(int type) {
        SearchTab2Fragment fragment = new SearchTab2Fragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putBoolean("intent_boolean_lazyLoad", false);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initClickListener() {
        adapter.setOnItemClickListener(new OnItemClickListener<SearchBoardBean>() {
            @Override
            public void onItemClick(RecyclerView.Adapter adapter, int position, SearchBoardBean bean) {
                // Only a non-empty keyword is saved to history, so a tap with no search text
                // records nothing.
                if (!TextUtils.isEmpty(keyword)) {
                    SearchHistoryUtil.save(new SearchBean(keyword));
                }
                RankingDetailActivity.startForBoard(activity, bean);
            }
        });
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.rv1);
        // The load service wraps the list, which lets showSearchEmpty and showContent switch between
        // the empty state and the list.
        setupLoadService(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.addItemDecoration(new DividerItemDecoration(activity, LinearLayoutManager.VERTICAL));
        adapter = new SearchBoardAdapter(activity, null);
        recyclerView.setAdapter(adapter);
    }

    private void showSearchEmpty() {
        if (loadService != null) {
            loadService.showState(SearchEmptyFragment.class);
        }
    }

    public void setData(List<SearchBoardBean> boardBeans, String keyword) {
        boards = boardBeans;
        this.keyword = keyword;
        // With a null or empty keyword the list is still stored, but the empty or content state is
        // left unchanged.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        // Both null and an empty list lead to the search-empty state.
        if (boardBeans == null || boardBeans.size() <= 0) {
            showSearchEmpty();

        } else {
            showContent();
            // The adapter exists only after initContent, so data set earlier is kept only in
            // boards until onHiddenChanged passes it on.
            if (adapter != null) {
                adapter.setData(boardBeans, keyword);
            }
        }
    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected void onLazyInit(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) args.getInt("type");
        super.onLazyInit(savedInstanceState);
    }

    @Override
    protected void onLazyResume() {
        super.onLazyResume();
    }

    @Override
    protected void onLazyPause() {
        super.onLazyPause();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        AppUtils.recordClick();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The adapter and boards checks are needed because setData may store null or may run
        // before the list exists.
        if (!isHidden() && adapter != null && boards != null) {
            adapter.setData(boards, keyword);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRetry() {
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_search_tab2;
    }

    @Override
    public void initContent() {
        // Pull-to-refresh is turned off, which is why onRefresh does nothing.
        refreshLayout.setEnableRefresh(false);
        // initRecyclerView must run first because initClickListener attaches its listener to the
        // adapter created there.
        initRecyclerView();
        initClickListener();
    }

    @Override
    protected void onRefresh() {

    }
}
