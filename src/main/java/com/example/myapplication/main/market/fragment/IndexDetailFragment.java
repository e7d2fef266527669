/*
 * Page for an index's detail content. loadData inflates fragment_data_index, reads the "code"
 * argument set by newInstance and finds the IndexDetailView. bindStock then forwards quotes to
 * that view. The lifecycle, click and event overrides only delegate to the base fragment.
 */
package com.example.myapplication.main.market.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calnotra.commonlib.event.LoginOrLogoutEvent;
import com.calnotra.commonlib.util.Logger;
import com.example.myapplication.base.fragment.LoadSirFragment;
import com.example.myapplication.base.util.SnackBarHelper;
import com.example.myapplication.bean.StockBean;
import com.example.myapplication.main.market.view.IndexDetailView;
import com.torbelor.westmoney.R;

/**
 * 指数详情内容页面
 */
public class IndexDetailFragment extends LoadSirFragment {

    /**
     * Null until loadData has run initDetailView. bindStock relies on that null check.
     */
    IndexDetailView detailView;
    /**
     * Index code taken from the "code" argument.
     */
    String code;

    /**
     * Stores the code under "code", the key loadData reads.
     */
    public static IndexDetailFragment newInstance(String code){
        Bundle bundle = new Bundle();
        bundle.putString("code", code);
        IndexDetailFragment fragment = new IndexDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Only works after inflateRootView, since the view is looked up in the inflated root.
     */
    private void initDetailView() {
        detailView = findViewInRoot(R.id.vDetail);
    }

    @Override
    protected void onLazyResume() {
        super.onLazyResume();
    }

    @Override
    protected void onLazyPause() {
        super.onLazyPause();
    }

    /**
     * Passes the stock and index through unchanged once loadData has inflated the layout and found
     * detailView; a quote that comes sooner waits for the next one.
     */
    public void bindStock(StockBean stockBean, int index){
        if (detailView != null) detailView.bindStock(stockBean, index);
    }

    @Override
    protected void loadData(@Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.loadData(savedInstanceState);
        inflateRootView(R.layout.fragment_data_index);

        Bundle args = getArguments();
        // Expects arguments to exist. A fragment created without newInstance makes this line throw
        // NullPointerException.
        code = args.getString("code");

        // Runs after the layout is inflated. Until this line, bindStock calls are dropped.
        initDetailView();

    }

    @Override
    protected void reloadData() {

    }

    @Override
    protected void afterViewCreated() {

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Taps rejected by SnackBarHelper.isClickValid end here.
        if (!SnackBarHelper.isClickValid()) return;
        int id = view.getId();
    }

    @Override
    public void onEvent(LoginOrLogoutEvent eventTypeLoginOrLoginOut) {
        super.onEvent(eventTypeLoginOrLoginOut);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.info("info", "==DataStockFragment=onHiddenChanged=hidden=" + hidden + "==null != eventTypeLoginOrLoginOut=" + (loginEvent == null) + "==");
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Nothing of this fragment's own is added to the saved state.
        super.onSaveInstanceState(outState);
    }

}
