/*
 * Shows a vertical list of official event records on a creator page, fetched once through
 * UserApi.loadUserDetail under the key "contributor_official_events". loadData inflates the
 * layout, finds the views, builds the adapter, wires the see-more click and registers the lazy
 * view with the pager before it starts the request, so the callbacks can use the adapter and
 * views. The success callback stores nextCursor and fieldMask, which a see-more click later
 * forwards to CreatorOfficialListActivity. Every failure, and a null or empty response, switches
 * to the empty view instead.
 */
package com.example.myapplication.main.me.creator;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.util.Logger;
import com.example.myapplication.base.fragment.LoadSirFragment;
import com.example.myapplication.base.listener.OnItemClickListener;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.util.SnackBarHelper;
import com.example.myapplication.bean.DynamicBean;
import com.example.myapplication.bean.ExploreAllHotBean;
import com.example.myapplication.main.api.UserApi;
import com.example.myapplication.main.author.AuthorNewsDetailActivity;
import com.example.myapplication.main.me.activity.CreatorOfficialListActivity;
import com.example.myapplication.main.me.adapter.OfficialDynamicAdapter;
import com.example.myapplication.view.CustomViewPager;
import com.torbelor.westmoney.R;

import java.util.ArrayList;
import java.util.List;

public class CreatorOfficialFragment extends LoadSirFragment {
    private LinearLayout emptyView;
    private RecyclerView recyclerView;
    private OfficialDynamicAdapter adapter;
    /**
     * Backing list given to the adapter when it is built; it stays empty, because fetched data
     * reaches the adapter through setData and not through this field.
     */
    private ArrayList<DynamicBean> records = new ArrayList<>();
    private LinearLayout seeMoreView;
    /**
     * Written only by a successful load and read only when see-more is clicked.
     */
    private int fieldMask;
    private String nextCursor = "";
    private CustomViewPager viewPager;

    public CreatorOfficialFragment() {
    }

    /**
     * The pager is held only in this field and not in the arguments Bundle, so an instance made
     * through the no-argument constructor has a null pager, which loadData checks for.
     */
    public CreatorOfficialFragment(CustomViewPager viewPager) {
        this.viewPager = viewPager;
    }

    /**
     * The Bundle is left empty; the only setup comes from the pager passed to the constructor.
     */
    public static CreatorOfficialFragment newInstance(CustomViewPager viewPager) {
        Bundle args = new Bundle();
        CreatorOfficialFragment fragment = new CreatorOfficialFragment(viewPager);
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
        inflateRootView(R.layout.fragment_creator_official);
        findViews();
        initRecycler();
        setListeners();
        // Nothing is registered with the pager when there is no lazy view or no pager.
        if (getLazyView() != null && viewPager != null) {
            // Passes page index 1, while HotTopicFragment passes 0.
            viewPager.addPageView(getLazyView(), 1);
        }
        // Requested last because the callbacks call adapter.setData and toggle emptyView and
        // seeMoreView, which must all be set up above.
        loadOfficialEvents();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void setListeners() {
        seeMoreView.setOnClickListener(this);
    }

    private void initRecycler() {
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        adapter = new OfficialDynamicAdapter(activity, records);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener<DynamicBean>() {
            @Override
            public void setOnItemClickListener(RecyclerView.Adapter adapter1, int position, DynamicBean news) {
                // Opens the detail screen by the clicked record's id; position is not used.
                AuthorNewsDetailActivity.start(activity, news.getId());
            }


        });
    }

    public void findViews() {
        recyclerView = (RecyclerView) findViewInRoot(R.id.recycler_view);
        emptyView = (LinearLayout) findViewInRoot(R.id.ll_author_empty);
        seeMoreView = (LinearLayout) findViewInRoot(R.id.ll_see_more);
    }

    private void loadOfficialEvents() {
        UserApi.getInstance().loadUserDetail(activity, "contributor_official_events", new ApiCallback<ExploreAllHotBean>() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                showEmptyView();
                Logger.debug("onCodeError   code: " + code + "  msg: " + msg);
            }

            @Override
            public void onSuccess(ExploreAllHotBean response) {
                super.onSuccess(response);
                if (response != null) {
                    // This local list shadows the records field and is passed directly to setData.
                    List<DynamicBean> records = response.getRecords();
                    ExploreAllHotBean.InfoBean info = response.getInfo();
                    if (info != null) {
                        // When the response has no info, nextCursor keeps whatever value it held
                        // before.
                        nextCursor = info.getId();
                    }
                    fieldMask = response.getFieldMask();
                    // A non-null but empty list is treated like a missing one: zero records shows
                    // the empty view and hides see-more.
                    if (records != null && records.size() != 0) {
                        adapter.setData(records);
                        showRecordList();
                    } else {
                        showEmptyView();
                    }
                } else {
                    showEmptyView();
                }
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                showEmptyView();
                Logger.debug("onCodeError   msg: " + e.getMessage());
            }

        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Returns without acting when SnackBarHelper.canClick() reports false.
        if (!SnackBarHelper.canClick())
            return;
        switch (v.getId()) {
            case R.id.ll_see_more:
                // Forwards the values stored by the most recent successful load.
                CreatorOfficialListActivity.start(activity, nextCursor, fieldMask);
                break;
        }
    }

    /**
     * See-more is hidden whenever the empty view is shown, so after a failed or empty load it
     * cannot be clicked.
     */
    private void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
        seeMoreView.setVisibility(View.GONE);
    }

    private void showRecordList() {
        emptyView.setVisibility(View.GONE);
        seeMoreView.setVisibility(View.VISIBLE);
    }
}
