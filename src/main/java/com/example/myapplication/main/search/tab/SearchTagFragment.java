/*
 * Shows every tag search result in one list with pull-to-refresh turned off. A host pushes results
 * in through showTags, which caches the list and the keyword. An empty result switches the page to
 * SearchEmptyCallback through loadService, and onHiddenChanged redisplays the cached list when the
 * fragment is shown again. Tapping a tag saves the keyword to history and opens a topic or tag
 * detail screen.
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
import com.example.myapplication.bean.TagBean;
import com.example.myapplication.main.home.adapter.TagAdapter;
import com.example.myapplication.main.home.activity.TagDetailActivity;
import com.example.myapplication.main.home.activity.TopicDetailActivity;
import com.example.myapplication.main.search.loadsir.SearchEmptyCallback;
import com.torbelor.westmoney.R;

import java.util.List;

public class SearchTagFragment extends RefreshFragment {

    private List<TagBean> tagList;
    private TagAdapter tagAdapter;
    private RecyclerView tagRecycler;

    private String keyword;

    /**
     * Stores the type, and false under "intent_boolean_lazyLoad", in the fragment's arguments.
     */
    public static SearchTagFragment newInstance(int type) {

        SearchTagFragment fragment = new SearchTagFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putBoolean("intent_boolean_lazyLoad", false);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {

        return R.layout.fragment_search_tab_tag;
    }

    @Override
    public void setupContent() {

        // initViews creates the adapter, so it must run before bindListeners uses it.
        refreshLayout.setEnableRefresh(false);
        initViews();
        bindListeners();
    }

    @Override
    protected void refreshData() {

    }

    @Override
    protected void reloadData() {

    }

    @Override
    protected void afterViewCreated() {

    }

    @Override
    protected void onLazyResume() {

        super.onLazyResume();
    }

    @Override
    protected void onLazyPause() {

        super.onLazyPause();
    }

    private void initViews() {

        tagRecycler = findViewInRoot(R.id.rv1);
        initData(tagRecycler);
        tagRecycler.setLayoutManager(new LinearLayoutManager(activity2));

        // Created with null data; showTags fills it later.
        tagAdapter = new TagAdapter(activity2, null, TagAdapter.MODE_SEARCH);
        tagRecycler.setAdapter(tagAdapter);

        showContent();
    }

    @Override
    public void onClick(View v) {

        super.onClick(v);
        if (!SnackBarHelper.isClickAllowed()) {
            return;
        }
    }

    /**
     * Unlike the all-results tab, the full list is shown with no three-row cap. An empty keyword
     * only updates the cache, and a null or empty list shows the empty callback while leaving the
     * adapter untouched.
     */
    public void showTags(List<TagBean> tag, String keyword) {

        tagList = tag;
        this.keyword = keyword;
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        if (tag != null && tag.size() > 0) {
            showContent();
        } else {
            showSearchEmpty();
            return;
        }

        if (tagAdapter != null) {
            tagAdapter.setSearchData(tag, keyword);
        }
    }

    private void showSearchEmpty() {

        if (loadService != null) {
            loadService.showCallback(SearchEmptyCallback.class);
        }
    }

    private void bindListeners() {

        // Same routing as the all-results tab: the keyword is saved first, then "topic" opens
        // TopicDetailActivity and any other code opens TagDetailActivity.
        tagAdapter.setOnItemClickListener(new OnItemClickListener<TagBean>() {

            @Override
            public void setOnItemClickListener(RecyclerView.Adapter adapter, int position, TagBean model) {

                if (!TextUtils.isEmpty(keyword)) {
                    SearchAllHistoryUtils.addHistory(keyword);
                }
                if (model == null) {
                    return;
                }
                if ("topic".equals(model.getClassifyCode())) {
                    TopicDetailActivity.start(activity2, model.getId(), 0);
                } else {
                    TagDetailActivity.startById(activity2, model.getId());
                }
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {

        super.onHiddenChanged(hidden);
        // The adapter is refilled from the cache only when a list was stored; with a null cache it
        // keeps its current rows.
        if (!isHidden()) {
            if (tagAdapter != null && tagList != null) {
                tagAdapter.setSearchData(tagList, keyword);
            }
        }
    }
}
