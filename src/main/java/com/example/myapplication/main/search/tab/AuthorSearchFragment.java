/*
 * Shows author search results in a list and opens the tapped author's home page. A caller pushes
 * results through setSearchResults, which stores the list and keyword and then shows either the
 * empty state or the content. The adapter exists only after setupContent, so results pushed
 * earlier are kept and bound again by onHiddenChanged when the fragment is shown. The tapped row's
 * position is remembered so that onEvent can copy an AuthorBean's watching state onto that one
 * row.
 */
package com.example.myapplication.main.search.tab;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.base.fragment.RefreshFragment;
import com.example.myapplication.base.listener.OnItemClickListener;
import com.example.myapplication.base.util.SearchAllHistoryUtils;
import com.example.myapplication.base.util.SnackBarHelper;
import com.example.myapplication.bean.AuthorBean;
import com.example.myapplication.bean.SearchAuthorBean;
import com.example.myapplication.main.author.AuthorHomeActivity;
import com.example.myapplication.main.search.adapter.SearchAuthorAdapter;
import com.example.myapplication.main.search.loadsir.SearchEmptyCallback;
import com.torbelor.westmoney.R;

import java.util.List;

/**
 * 作者搜索列表
 */
public class AuthorSearchFragment extends RefreshFragment {

    /**
     * The last list passed to setSearchResults, kept even when the keyword is empty, so
     * onHiddenChanged can bind it again later.
     */
    List<SearchAuthorBean> authors;
    private SearchAuthorAdapter adapter;
    private String keyword;
    /**
     * Until the first tap this stays 0, so an onEvent that arrives before any tap checks the first
     * row.
     */
    private int selectedPosition = 0; // 当前点击事件的位置

    /**
     * Arguments hold the tab type and a false lazy-load flag; this class never reads "type" back
     * itself.
     */
    public static AuthorSearchFragment newInstance(int type) {
        AuthorSearchFragment fragment = new AuthorSearchFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putBoolean("intent_boolean_lazyLoad", false);
        fragment.setArguments(bundle);
        return fragment;
    }

    private RecyclerView recyclerView;

    private void setAdapterListener() {
        adapter.setOnItemClickListener(new OnItemClickListener<SearchAuthorBean>() {
            @Override
            public void setOnItemClickListener(RecyclerView.Adapter adapter, int position, SearchAuthorBean authorBean) {
                //保存搜索记录
                if (!TextUtils.isEmpty(keyword)) {
                    SearchAllHistoryUtils.addHistory(keyword);
                }
                selectedPosition = position;
                AuthorHomeActivity.startByCode(activity, authorBean.getId());
            }
        });
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewInRoot(R.id.rv1);
        initData(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter starts with null data, so no rows appear until setDataWithKeyword is called.
        adapter = new SearchAuthorAdapter(activity, null);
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
    protected void onLazyResume() {
        super.onLazyResume();
    }

    @Override
    protected void onLazyPause() {
        super.onLazyPause();
    }

    public void setSearchResults(List<SearchAuthorBean> list, String keyword) {
        this.authors = list;
        this.keyword = keyword;
        // An empty keyword still updates the stored list and keyword but leaves the view as it
        // was, with neither the empty state nor the content shown.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        if (list == null || list.size() <= 0) {
            showEmptyView();
        } else {
            showContent();
            // Before setupContent the adapter is null, so the list is only stored and is bound
            // later by onHiddenChanged.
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
        // Pull-to-refresh is turned off because data arrives only through setSearchResults;
        // refreshData and reloadData do nothing here.
        refreshLayout.setEnableRefresh(false);
        initRecyclerView();
        setAdapterListener();
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Any click handled here also dismisses an open snackbar.
        SnackBarHelper.dismiss();
    }

    //4.收到事件处理
    public void onEvent(AuthorBean item) {
        if (item == null) {
            return;
        }
        List<SearchAuthorBean> list;
        if (adapter != null) {
            list = adapter.getData();
            // This guards against a stale position when newer results are shorter. For example,
            // after a tap on row 5, a new list of 3 rows returns early here.
            if (list == null || selectedPosition >= list.size()) {
                return;
            }
            SearchAuthorBean bean = list.get(selectedPosition);
            // Only the row at the saved position is updated, and only if its account equals the
            // event's account id. The list is redrawn even when nothing matched.
            if (bean != null && bean.getAccount().equals(item.getAccountId())) {
                bean.setFollow(item.isWatching());
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // This checks isHidden() rather than the parameter and binds the stored results again
        // whenever the fragment becomes visible.
        if (!isHidden()) {
            if (adapter != null && authors != null) {
                adapter.setDataWithKeyword(authors, keyword);
            }

        }
    }
}
