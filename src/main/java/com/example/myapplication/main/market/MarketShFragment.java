/*
 * Shows one list of stock sections read from the bundled assets file test.json, with no network
 * request. initContent finds the views, turns off pull-to-refresh and sets up a MarketStockAdapter
 * with no data. loadData then parses the file into homeData and hands its three lists to the
 * adapter on every lazy resume. Item clicks read homeData again to open either a section's full
 * list or one stock's detail screen.
 */
package com.example.myapplication.main.market;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.util.AppUtils;
import com.calnotra.commonlib.util.JsonUtils;
import com.example.myapplication.base.fragment.BaseRefreshFragment;
import com.example.myapplication.bean.MaketHomeBean;
import com.example.myapplication.bean.MaketListBean;
import com.example.myapplication.bean.StockBean;
import com.example.myapplication.core.listener.OnItemClickListener;
import com.example.myapplication.main.quote.adapter.StockCardAdapter;
import com.example.myapplication.main.market.adapter.MarketStockAdapter;
import com.example.myapplication.main.market.activity.StockDetailLauncher;
import com.example.myapplication.main.market.activity.TradeListShActivity;
import com.example.myapplication.main.search.SearchAllActivity;
import com.torbelor.westmoney.R;
import com.tendcloud.dot.DotOnclickListener;

import java.util.ArrayList;
import java.util.List;

public class MarketShFragment extends BaseRefreshFragment {
    private MarketStockAdapter adapter;
    private RecyclerView recyclerView;
    private TextView searchView;


    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter starts empty; loadTestData supplies the three section lists later.
        adapter = new MarketStockAdapter(activity, null, StockCardAdapter.STYLE_DEFAULT);
        adapter.setOnItemClickListener(new OnItemClickListener<StockBean>() {
            @Override
            public void onItemClick(RecyclerView.Adapter adapter, int position, StockBean data) {

                // section title rows open the full list of their section
                if (data.getStockType() == 1001) {
                    // The stock code picks the section: "99999999" opens list1, "99999998" opens
                    // list2, and any other code opens list3. This reads homeData, so it depends on
                    // loadTestData having parsed the file first.
                    TradeListShActivity.start(activity,  data.getStockCode().equals("99999999") ? homeData.getList1() : data.getStockCode().equals("99999998") ? homeData.getList2() : homeData.getList3());
                } else {
                    StockDetailLauncher.start(activity, data);
                }
            }
        });

        recyclerView.setAdapter(adapter);
    }

    /**
     * Holds the last parsed asset; assigned only in loadTestData.
     */
    MaketHomeBean homeData;

    public static MarketShFragment newInstance(int type) {
        MarketShFragment fragment = new MarketShFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reads test.json again on every call, so each call replaces homeData and resets the adapter
     * to three items in the order list1, list2, list3. An exception thrown before setData, such as
     * a missing asset, is printed and leaves the adapter as it was.
     */
    private void loadTestData() {

        try {
            homeData = JsonUtils.fromJson(activity.getAssets().open("test.json"), MaketHomeBean.class);

            List<MaketListBean> lists = new ArrayList<>();
            lists.add(homeData.getList1());
            lists.add(homeData.getList2());
            lists.add(homeData.getList3());

            adapter.setData(lists);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onLazyInit(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {

            int type = args.getInt("type");

        }

        super.onLazyInit(savedInstanceState);
    }

    @Override
    protected void onLazyPause() {
        super.onLazyPause();
    }

    @Override
    protected void onLazyResume() {
        super.onLazyResume();

        // Every lazy resume reloads the asset, so coming back to this page redraws the list.
        loadData();
    }

    @Override
    protected void onRefresh() {
        loadData();
    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected void onRetry() {

    }


    private void setupSearchClick() {
        searchView.setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (!AppUtils.isValidClick()) return;

        if (view.getId() == R.id.tvMarketSearch) {
            // Unlike MarketFragment, search here always starts with mode 1.
            SearchAllActivity.start(activity, 1);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_market_sh;
    }

    @Override
    public void initContent() {

        // Pull-to-refresh is switched off; the list is filled by loadData on resume instead.
        refreshLayout.setEnableRefresh(false);

        searchView = (TextView) findViewById(R.id.tvMarketSearch);

        recyclerView = (RecyclerView) findViewById(R.id.rvAll);

        setupRecyclerView();

        setupSearchClick();
    }

    /**
     * Delegates to loadTestData, so the data comes only from the local asset.
     */
    public void loadData() {

        loadTestData();
    }
}
