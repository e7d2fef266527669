/*
 * Shows a vertical list of topic tags from MainApi.fetchCategory, with a see-more link that opens
 * the discussion list. loadData builds the views and adapter, registers views with the pager only
 * when there is no lazy container, and then requests the topics. The callbacks either fill the
 * adapter or fall back to the empty view. When the lazy part is destroyed, the stored
 * "topic_title" and "topic_id" session values are overwritten with empty strings.
 */
package com.example.myapplication.main.me.creator;

import android.os.Bundle;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.util.Logger;
import com.calnotra.permit.util.UserSession;
import com.example.myapplication.base.fragment.LoadSirFragment;
import com.example.myapplication.base.listener.OnItemClickListener;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.util.SnackBarHelper;
import com.example.myapplication.bean.TagBean;
import com.example.myapplication.main.api.MainApi;
import com.example.myapplication.main.home.activity.DiscussionListActivity;
import com.example.myapplication.main.home.activity.TopicDetailActivity;
import com.example.myapplication.main.me.adapter.HotTagAdapter;
import com.example.myapplication.view.CustomViewPager;
import com.torbelor.westmoney.R;

import java.util.ArrayList;
import java.util.List;

public class HotTopicFragment extends LoadSirFragment {
    private LinearLayout emptyView;
    private RecyclerView recyclerView;
    private HotTagAdapter adapter;
    /**
     * Starting list given to the adapter; fetched data reaches the adapter through setData and not
     * through this field.
     */
    private ArrayList<TagBean> topics = new ArrayList<>();
    private LinearLayout seeMoreView;
    private CustomViewPager viewPager;

    public HotTopicFragment() {
    }

    public HotTopicFragment(CustomViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public static HotTopicFragment newInstance(CustomViewPager viewPager) {
        Bundle args = new Bundle();
        HotTopicFragment fragment = new HotTopicFragment(viewPager);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void afterViewCreated() {
    }

    @Override
    protected void reloadData() {

    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        super.loadData(savedInstanceState);
        inflateRootView(R.layout.fragment_creator_hot);
        findViews();
        initTopicList();
        setListeners();
        // Hand the page view (and its parent when there is no lazy container) to the pager
        View container = getLazyContainer() == null ? getRootView() : getLazyContainer();
        ViewParent parent = container.getParent();
        // With no lazy container, the parent is registered before the container itself, both at
        // index 0; with a lazy container, neither is registered.
        if (viewPager != null && parent != null && getLazyContainer() == null) {
            viewPager.addPageView((View) parent, 0);
        }
        // Checked apart from the parent, so the container is still added when it has no parent.
        if (viewPager != null && getLazyContainer() == null) {
            viewPager.addPageView(container, 0);
        }
        // Requested after the adapter and views exist, because every callback uses them.
        loadTopics();
    }

    @Override
    protected void onLazyDestroy() {
        super.onLazyDestroy();
        // Both keys are written with empty strings rather than removed.
        UserSession.saveString("topic_title", "");
        UserSession.saveString("topic_id", "");
    }

    private void setListeners() {
        seeMoreView.setOnClickListener(this);
    }

    private void initTopicList() {
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        // Unlike the adapter in the official-events fragment, this one also receives this
        // fragment's child fragment manager.
        adapter = new HotTagAdapter(activity, topics,getChildFragmentManager());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener<TagBean>() {
            @Override
            public void setOnItemClickListener(RecyclerView.Adapter adapter1, int position, TagBean topic) {
                // Opens topic detail by the clicked tag's id; position is ignored.
                TopicDetailActivity.start(activity, topic.getId());
            }


        });
    }

    public void findViews() {
        emptyView = (LinearLayout) findViewInRoot(R.id.ll_author_empty);
        recyclerView = (RecyclerView) findViewInRoot(R.id.recycler_view);
        seeMoreView = (LinearLayout) findViewInRoot(R.id.ll_see_more);
    }

    /**
     * Public, so it can be called again; each successful non-empty response is passed to setData.
     */
    public void loadTopics() {
        MainApi.getInstance().fetchCategory(activity, new ApiCallback<List<TagBean>>() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                showEmptyView();
                Logger.debug("onCodeError   code: " + code + "  msg: " + msg);
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                showEmptyView();
                Logger.debug("onCodeError   msg: " + e.getMessage());
            }

            @Override
            public void onSuccess(List<TagBean> response) {
                super.onSuccess(response);
                // A null list and an empty list both show the empty view; a response of three tags
                // goes to the adapter and shows see-more.
                if (response != null && response.size() != 0) {
                    adapter.setData(response);
                    showTopicList();
                } else {
                    showEmptyView();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Returns without acting when SnackBarHelper.canClick() reports false; only the see-more
        // id is handled.
        if (!SnackBarHelper.canClick())
            return;
        switch (v.getId()) {
            case R.id.ll_see_more:
                DiscussionListActivity.start(activity);
                break;
        }
    }

    /**
     * See-more is hidden whenever the empty view is shown, so it appears only next to a loaded
     * list.
     */
    private void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
        seeMoreView.setVisibility(View.GONE);
    }

    private void showTopicList() {
        emptyView.setVisibility(View.GONE);
        seeMoreView.setVisibility(View.VISIBLE);
    }
}
