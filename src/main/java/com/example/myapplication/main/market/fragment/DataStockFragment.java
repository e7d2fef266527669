/*
 * Thin container that shows a StockDetailView for one stock, inflated lazily from
 * fragment_data_stock. A parent pushes data in through updateData once the fragment's lazy init
 * has found the view; the fragment loads nothing itself.
 */
package com.example.myapplication.main.market.fragment;

import android.os.Bundle;
import android.view.View;

import com.calnotra.commonlib.event.LoginOrLogoutEvent;
import com.calnotra.commonlib.util.AppUtils;
import com.calnotra.commonlib.util.Logger;
import com.example.myapplication.base.fragment.BaseLoadFragment;
import com.example.myapplication.bean.StockBean;
import com.example.myapplication.main.market.view.StockDetailView;
import com.torbelor.westmoney.R;

public class DataStockFragment extends BaseLoadFragment {

    /**
     * The code is stored under "code"; onLazyInit calls getArguments without a null check, so
     * instances should be created through this factory.
     */
    public static DataStockFragment newInstance(String stockCode) {
        DataStockFragment fragment = new DataStockFragment();
        Bundle args = new Bundle();
        args.putString("code", stockCode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected void onRetry() {

    }

    /**
     * Null until initViews runs from onLazyInit.
     */
    StockDetailView detailView;
    private void initViews()
    {
        detailView = (StockDetailView) findViewById(R.id.vStockDetail);
    }

    /**
     * Passes straight to StockDetailView.bindStock; detailView is null before onLazyInit, so
     * callers must wait until this page's lazy init has run.
     */
    public void updateData(StockBean detail, int style)
    {
        detailView.bindStock(detail, style);
    }

    @Override
    protected void onLazyInit(Bundle savedInstanceState) {
        super.onLazyInit(savedInstanceState);
        // Inflation must come before initViews so findViewById can find R.id.vStockDetail.
        inflateLayout(R.layout.fragment_data_stock);

        getArguments().getString("code");

        initViews();

    }

    @Override
    protected void onLazyPause() {
        super.onLazyPause();
    }

    @Override
    protected void onLazyResume() {
        super.onLazyResume();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (!AppUtils.isValidClick()) return;


        view.getId();
    }

    @Override
    public void onEvent(LoginOrLogoutEvent event) {
        super.onEvent(event);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Logs the hidden flag and whether the base class's loginEvent is null.
        Logger.log("info", "==DataStockFragment=onHiddenChanged=hidden=" + hidden + "==null != eventTypeLoginOrLoginOut=" + (null == loginEvent) + "==");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
