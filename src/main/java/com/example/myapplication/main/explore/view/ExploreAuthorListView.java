/*
 * A horizontal strip of recommended authors, built in code with no layout file. When six or more
 * authors are given, an end placeholder bean is appended. Tapping the placeholder opens the full
 * recommended list, and tapping any other item opens that author's home page. The scroll listener
 * fires the show-all listener only when the strip settles at its last item a second time.
 * setAuthorChange copies follow state and follower count from an AuthorBean into each matching
 * item.
 */
package com.example.myapplication.main.explore.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.example.myapplication.base.listener.OnItemClickListener;
import com.example.myapplication.bean.AuthorBean;
import com.example.myapplication.bean.RecommendAuthorBean;
import com.example.myapplication.main.author.AuthorHomeActivity;
import com.example.myapplication.main.explore.adapter.AuthorAdapter;
import com.example.myapplication.main.explore.callback.LoadMoreListener;
import com.example.myapplication.main.me.activity.RecommendedAuthorActivity;

import java.util.ArrayList;
import java.util.List;

public class ExploreAuthorListView extends LinearLayout {

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private AuthorAdapter adapter;
    private List<RecommendAuthorBean> authors = new ArrayList<>();
    private LoadMoreListener showAllListener;
    /**
     * Set on the first idle settle at the last item, and cleared whenever the last visible item is
     * no longer the last one.
     */
    private boolean scrolledToEnd = false;

    public ExploreAuthorListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExploreAuthorListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        recyclerView = new RecyclerView(this.getContext());

        layoutManager = new LinearLayoutManager(
                getContext(), RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new AuthorAdapter(getContext(), authors);
        recyclerView.setAdapter(adapter);
        // Nested scrolling is off so that the horizontal strip does not pass its scroll on to a
        // vertical parent.
        recyclerView.setNestedScrollingEnabled(false);
        SimpleItemAnimator animator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        if (animator != null) {
            animator.setSupportsChangeAnimations(false);
        }

        adapter.setOnItemClickListener(new OnItemClickListener<RecommendAuthorBean>() {
            @Override
            public void setOnItemClickListener(RecyclerView.Adapter adapter, int position, RecommendAuthorBean data) {
                // With six or more authors the last position is the placeholder and opens the full
                // recommended list.
                if (authors.size() >= 6 && authors.size() - 1 == position) {
                    RecommendedAuthorActivity.start((Activity) getContext());
                } else {
                    // Real items open the author's home page by resource id.
                    AuthorHomeActivity.startByCode((Activity) getContext(), data.getResourceId());
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Lists of fewer than six have no placeholder, so there is nothing to reach.
                if (null == layoutManager || null == authors || authors.size() < 6) {
                    return;
                }

                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                // Example with six authors plus the placeholder, giving indices 0 to 6. The first
                // idle with index 6 visible only sets the flag. A further drag that settles again
                // with 6 still visible fires onLoadMore.
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        lastVisibleItemPosition == authors.size() - 1) {
                    if (scrolledToEnd && null != showAllListener) {
                        showAllListener.onLoadMore();
                    }
                    scrolledToEnd = true;
                }

                // Runs on every state change, so scrolling back from the end disarms the trigger.
                if (lastVisibleItemPosition != authors.size() - 1) {
                    scrolledToEnd = false;
                }
            }
        });

        addView(recyclerView);
    }

    /**
     * Scans every item and matches its resource id against authorBean's user id. It copies
     * watching and followers into each match, then calls notifyDataSetChanged once. Null or empty
     * data makes this a no-op.
     */
    public void setAuthorChange(AuthorBean authorBean) {

        if (null != adapter && null != adapter.getData() && adapter.getData().size() > 0) {
            for (int i = 0; i < adapter.getData().size(); i++) {
                RecommendAuthorBean recommendAuthorBean = adapter.getData().get(i);
                if (null != recommendAuthorBean && !TextUtils.isEmpty(recommendAuthorBean.getResourceId()) && recommendAuthorBean.getResourceId().equals(authorBean.getUserId())) {
                    recommendAuthorBean.setFollowState(authorBean.isWatching());
                    recommendAuthorBean.setFollowers(authorBean.getFollowers());
                }

            }
            adapter.notifyDataSetChanged();
        }


    }

    public void setAuthorListData(List<RecommendAuthorBean> authorBeans) {
        // The old list is cleared only when it is a different instance, so the clear does not
        // empty the incoming list itself.
        if (null != this.authors && this.authors != authorBeans) {
            this.authors.clear();
        }
        this.authors = authorBeans;

        if (null != authorBeans && authorBeans.size() >= 6) {  // 不少于6个时在末尾添加查看更多对象
            RecommendAuthorBean moreAuthor = new RecommendAuthorBean();
            moreAuthor.setEnd(true);
            // The caller's list is changed in place; adding at index size appends the placeholder
            // at the end.
            authorBeans.add(authorBeans.size(), moreAuthor);
        }
        if (null != this.adapter) {
            this.adapter.setItems(authorBeans);
        }

    }

    public void setOnShowAllListener(LoadMoreListener callback) {
        this.showAllListener = callback;
    }

}
