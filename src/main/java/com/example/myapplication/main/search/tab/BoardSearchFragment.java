/*
 * Shows ranking-board search results, marks the boards the user follows, and opens the ranking
 * detail page when a board is tapped. setSearchResults stores the list and keyword, then flags
 * each board whose code matches a followed rank from StockGroupRequest before binding.
 * setUserVisibleHint works the other way: when the fragment becomes visible, it clears the flag on
 * boards that match an unfollowed rank and binds again. onEvent copies a SearchItem's selected
 * state onto the last tapped row, and onHiddenChanged binds the stored list again on show.
 */
package com.example.myapplication.main.search.tab;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.util.Logger;
import com.example.myapplication.base.fragment.RefreshFragment;
import com.example.myapplication.base.listener.OnItemClickListener;
import com.example.myapplication.base.util.SearchAllHistoryUtils;
import com.example.myapplication.bean.RankBean;
import com.example.myapplication.bean.SearchBoardBean;
import com.example.myapplication.main.api.StockGroupRequest;
import com.example.myapplication.main.myoptional.decoration.DividerItemDecoration;
import com.example.myapplication.main.ranking.RankingDetailActivity;
import com.example.myapplication.main.search.adapter.SearchRankingAdapter;
import com.example.myapplication.main.search.event.SearchItem;
import com.example.myapplication.main.search.loadsir.SearchEmptyCallback;
import com.torbelor.westmoney.R;

import java.util.List;

/**
 * 榜单搜索详情
 */
public class BoardSearchFragment extends RefreshFragment {


    /**
     * The stored results. setSearchResults and setUserVisibleHint change their sel flags in place,
     * so the same objects are bound again on show.
     */
    List<SearchBoardBean> boards;
    private SearchRankingAdapter adapter;
    private String keyword;
    /**
     * Set from the arguments in loadData and stays -1 when there are none. It is not read anywhere
     * else in this class.
     */
    private int type = -1;
    private int requestType = 0;
    /**
     * Position of the last tapped row, used by onEvent to find the row to update. It is 0 before
     * any tap.
     */
    private int selectedPosition = 0; // 当前点击事件的位置

    public static BoardSearchFragment newInstance(int type) {
        BoardSearchFragment fragment = new BoardSearchFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putBoolean("intent_boolean_lazyLoad", false);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void setAdapterListener() {
        adapter.setOnItemClickListener(new OnItemClickListener<SearchBoardBean>() {
            @Override
            public void setOnItemClickListener(RecyclerView.Adapter adapter, int position, SearchBoardBean item) {
                //保存搜索记录
                if (!TextUtils.isEmpty(keyword)) {
                    // History is saved only on a tap and only for a non-empty keyword.
                    SearchAllHistoryUtils.addHistory(keyword);
                }
                // The position must be recorded before the detail page opens, because onEvent
                // relies on it when the follow state comes back.
                selectedPosition = position;
                //跳转详情界面
                RankingDetailActivity.start(activity, item);
            }
        });
    }

    private RecyclerView recyclerView;

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewInRoot(R.id.rv1);
        initData(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Unlike the author list, this list draws vertical dividers between rows.
        recyclerView.addItemDecoration(new DividerItemDecoration(activity, LinearLayoutManager.VERTICAL));
        adapter = new SearchRankingAdapter(activity, null);
        recyclerView.setAdapter(adapter);
    }

    private void showEmptyView() {
        if (loadService != null) {
            loadService.showCallback(SearchEmptyCallback.class);
        }
    }

    @Override
    protected void reloadData() {

    }

    @Override
    protected void refreshData() {

    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // If arguments exist but lack "type", getInt returns 0 rather than keeping -1.
            type = bundle.getInt("type");
        }
        super.loadData(savedInstanceState);

    }

    public void setSearchResults(List<SearchBoardBean> list, String keyword) {
        this.boards = list;
        this.keyword = keyword;
        // An empty keyword stores the list without changing the view or marking followed boards.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        if (list == null || list.size() <= 0) {
            showEmptyView();
        } else {
            showContent();
            // Boards whose code appears among the followed ranks are marked selected in the list
            // passed in, even before the adapter exists, since the stored list is shown later.
            // This pass only sets the flag; clearing happens in setUserVisibleHint. It costs
            // boards × followed comparisons.
            List<RankBean> followList = StockGroupRequest.getInstance().getFollowedRanks();
            for (SearchBoardBean data : list) {
                for (RankBean bean: followList) {
                    if (data.getCode().equals(bean.getCode())) {
                        data.setSel(true);
                    }
                }
            }
            // Before setupContent the adapter is null. The marked list is still stored and is
            // shown later by onHiddenChanged.
            if (adapter != null) {
                adapter.setDataWithKeyword(list, keyword);
            }
        }
    }

    @Override
    protected void afterViewCreated() {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_search_tab2;
    }

    @Override
    public void setupContent() {
        // Refresh is disabled because results arrive only through setSearchResults.
        refreshLayout.setEnableRefresh(false);
        initRecyclerView();
        setAdapterListener();
    }

    //4.收到事件处理
    public void onEvent(SearchItem item) {
        if (item == null) {
            return;
        }
        List<SearchBoardBean> list;
        if (adapter != null) {
            list = adapter.getData();
            // A position left over from a longer earlier list makes this return without redrawing.
            if (list == null || selectedPosition >= list.size()) {
                return;
            }
            SearchBoardBean bean = list.get(selectedPosition);
            // The board's code is compared with the event's name, and the match sets the follow
            // flag. That flag is separate from the sel flag used by the followed and unfollowed
            // rank passes.
            if (bean != null && bean.getCode().equals(item.getName())) {
                bean.setFollow(item.getSelected());
            }
            // The whole list is redrawn even when the saved row did not match.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!isHidden()) {
            if (adapter != null && boards != null) {
                // Binding the stored boards again keeps the sel flags already applied to them.
                adapter.setDataWithKeyword(boards, keyword);
            }

        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only delegates; no search state is saved, so results must be pushed again after
        // re-creation.
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.debug("setUserVisibleHint     3  isVisibleToUser: " + isVisibleToUser);
        // Nothing runs until setupContent has built the adapter, so a visibility hint that arrives
        // earlier is ignored.
        if (isVisibleToUser && adapter != null) {
            // 每次展示前将本地的单独添加的和取消关注的数据重新更新下
            List<RankBean> unFollowList = StockGroupRequest.getInstance().getUnfollowedRanks();
            // With no unfollowed ranks, this returns before binding again, so the list keeps
            // whatever it last showed.
            if (unFollowList == null || unFollowList.size() == 0) {
                return;
            }
            if (boards == null || boards.size() == 0) {
                return;
            }
            for (SearchBoardBean data : boards) {
                for (RankBean bean: unFollowList) {
                    // Only boards still flagged are checked. For example, a flagged board whose
                    // code appears among the unfollowed ranks is cleared, while an unflagged board
                    // is skipped even if it matches.
                    if (data.isSel() && data.getCode().equals(bean.getCode())) {
                        data.setSel(false);
                    }
                }
            }
            // Binding again makes the cleared flags visible in the list.
            adapter.setDataWithKeyword(boards, keyword);
        }
    }
}
