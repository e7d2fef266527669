/*
 * Shows a fixed, unpaged stock list whose data comes entirely from a MaketListBean passed in the
 * extras, with no network request made here. loadData hands the bean to an OptionalStockAdapter.
 * initViews labels the list by mapping the bean's code to one of three type strings. Tapping a row
 * opens the stock detail screen.
 */
package com.example.myapplication.main.market.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.util.AppUtils;
import com.example.myapplication.base.activity.RecyclerActivity;
import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.base.listener.OnItemClickListener;
import com.example.myapplication.bean.MaketListBean;
import com.example.myapplication.bean.StockBean;
import com.example.myapplication.main.market.adapter.OptionalStockAdapter;
import com.example.myapplication.main.myoptional.adapter.StockListAdapter;
import com.torbelor.westmoney.R;

public class TradeListShActivity extends RecyclerActivity<StockBean> {
    private MaketListBean tradeListBean;

    @Override
    protected void handleExtras(Bundle extras) {
        // Reads the same extra key that TradeListActivity uses, but casts it to a different bean
        // type.
        tradeListBean = (MaketListBean) extras.getSerializable("maket_trade_bean");
    }

    @Override
    protected void onReload() {
    }

    @Override
    protected void initViewState(Bundle savedInstanceState) {
        super.initViewState(savedInstanceState);
        // Pull-to-refresh and load-more are both switched off, because the whole list is supplied
        // by the bean at once.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        if (tradeListBean != null) {
            setTopBarTitle(tradeListBean.getTitle());
        }
        initViews();
    }

    @Override
    protected void loadData() {
        requestData();
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
    }


    @Override
    public int getContentLayoutId() {
        return R.layout.activity_market_trade_list_sh;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    /////////////////////////////////////////////////////////////////////////
    // V层回调方法
    /////////////////////////////////////////////////////////////////////////

    //点击事件
    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (!AppUtils.isClickAllowed()) {
            return;
        }
        view.getId();
    }

    @Override
    protected void onRefreshData() {
        super.onRefreshData();
    }

    //是否有divider
    @Override
    public boolean hasDivider() {
        return false;
    }

    @Override
    public void onRightClick(int rightBarId) {

    }

    /////////////////////////////////////////////////////////////////////////
    // 网络请求层
    /////////////////////////////////////////////////////////////////////////

    private TextView typeView;

    private void initViews() {
        typeView = findViewById(R.id.tvType);
        // The label comes from the bean's code through getTypeLabel; an unrecognized code leaves
        // the label empty.
        typeView.setText(getTypeLabel(tradeListBean.getCode()));
    }

    private void requestData() {
        // Passes the whole bean to the adapter, which takes its rows from it instead of from a
        // server response.
        stockAdapter.setData(tradeListBean);
    }




    /////////////////////////////////////////////////////////////////////////
    // adapter
    /////////////////////////////////////////////////////////////////////////
    OptionalStockAdapter stockAdapter;

    @Override
    public BaseRecyclerAdapter<StockBean> createAdapter() {
        // Kept in a field because requestData feeds the bean to this adapter directly.
        stockAdapter = new OptionalStockAdapter(activity, getDataList(), StockListAdapter.unsetPosition);
        stockAdapter.setOnItemClickListener(new OnItemClickListener<StockBean>() {
            @Override
            public void setOnItemClickListener(RecyclerView.Adapter adapter, int pos, StockBean stockBean) {
                StockDetailActivity.openFromStock(activity, stockBean);
            }
        });
        return stockAdapter;
    }

    /**
     * Exactly three fixed codes map to the three labels; any other code returns an empty string.
     */
    private String getTypeLabel(String code) {
        if (code.equals("99999999")) {
            return getString(R.string.optional_sh_1);
        } else if (code.equals("99999998")) {
            return getString(R.string.optional_sh_2);
        } else if (code.equals("99999997")) {
            return getString(R.string.optional_sh_3);
        }
        return "";
    }
}
