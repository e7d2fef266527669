/*
 * Page for a single stock's detail content. loadData inflates fragment_data_stock, reads the
 * "code" argument and finds the StockDetailView. There is no factory method here, so whoever
 * creates the fragment must supply arguments holding "code". The other overrides only delegate to
 * the base fragment.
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
import com.example.myapplication.main.market.view.StockDetailView;
import com.torbelor.westmoney.R;

/**
 * @description 股票详情内容页面
 */
public class StockDetailFragment extends LoadSirFragment {

    /**
     * Null until loadData runs initStockDetailView.
     */
    StockDetailView stockDetailView;
    /**
     * Stock code read from the "code" argument.
     */
    String code;

    private void initStockDetailView() {
        // Has to run after inflateRootView, because the view is found inside the inflated root.
        stockDetailView = findViewInRoot(R.id.vStockDetail);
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
    protected void loadData(@Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.loadData(savedInstanceState);

        inflateRootView(R.layout.fragment_data_stock);

        Bundle args = getArguments();
        // getArguments must not be null here. Creating the fragment without arguments throws
        // NullPointerException.
        code = args.getString("code");

        initStockDetailView();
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
        // Taps rejected by SnackBarHelper.isClickValid stop here.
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
        super.onSaveInstanceState(outState);
    }

}
