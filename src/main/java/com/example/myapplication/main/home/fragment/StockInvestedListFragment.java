/*
 * Shows a list of StockInvestedBean rows through InvestedStockAdapter, with the rows supplied from
 * outside through updateList. The code given to newInstance is kept in the arguments and read back
 * in onCreate. The list view and adapter are built in onViewCreated, so updateList works only
 * after that.
 */
package com.example.myapplication.main.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.event.LoginOrLogoutEvent;
import com.calnotra.commonlib.fragment.BaseFragment;
import com.calnotra.commonlib.util.Logger;
import com.example.myapplication.base.util.SnackBarHelper;
import com.example.myapplication.bean.StockInvestedBean;
import com.example.myapplication.main.home.adapter.InvestedStockAdapter;
import com.torbelor.westmoney.R;

import java.util.List;

public class StockInvestedListFragment extends BaseFragment {
    private InvestedStockAdapter adapter;
    RecyclerView recyclerView;
    String code;

    /**
     * Stores code in the arguments bundle, which the framework restores when it recreates the
     * fragment.
     */
    public static StockInvestedListFragment newInstance(String code) {

        Bundle args = new Bundle();
        args.putString("code", code);
        StockInvestedListFragment topViewsListFragment = new StockInvestedListFragment();
        topViewsListFragment.setArguments(args);
        return topViewsListFragment;
    }

    private void initView(View view) {
        recyclerView = view.findViewById(R.id.rvList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter starts with no data until updateList supplies it.
        adapter = new InvestedStockAdapter(getContext(), null, 2);
        recyclerView.setAdapter(adapter);
        onDataReady();
    }
    /**
     * Called at the end of initView, once the adapter exists. Subclasses can override it.
     */
    public void onDataReady(){
    }

    /**
     * Shows every item except the first, so [a, b, c] shows b and c. The list must hold at least
     * one item, because subList(1, 0) throws on an empty list.
     */
    public void updateList(List<StockInvestedBean> beans){
        adapter.setStocks(beans.subList(1,beans.size()));
    }

    @Override
    public void onEvent(LoginOrLogoutEvent event) {
        super.onEvent(event);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.info("info", "==DataStockFragment=onHiddenChanged=hidden=" + hidden + "==null != eventTypeLoginOrLoginOut=" + (loginEvent == null) + "==");
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (!SnackBarHelper.isClickAllowed())
            return;
        switch (v.getId()) {
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        code = getArguments().getString("code");
    }

    /**
     * code needs no saving here, because onCreate reads it again from the restored arguments.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Inflated without attaching; the framework adds the returned view to the container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_view_list1, container, false);
        return view;
    }
}
