/*
 * Shows a list of stocks in a RecyclerView backed by HotStockAdapter and lets the user add each
 * one to, or remove it from, a stock group over the network. A tap on an item's llStockSel area
 * sends an add request when the bean is not selected and a delete request when it is. The bean's
 * sel flag flips only after the server reports success. Any other tap in a row opens the stock's
 * detail screen, while taps on the llHotAddStock area are debounced and passed to the listener set
 * through setMyChildClick.
 */
package com.example.myapplication.main.myoptional127.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.calnotra.commonlib.util.AppUtils;
import com.calnotra.commonlib.util.CustomToastUtils;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.bean.StockBean;
import com.example.myapplication.main.api.StockGroupRequest;
import com.example.myapplication.main.market.activity.StockDetailActivity;
import com.example.myapplication.main.myoptional127.adapter.HotStockAdapter;
import com.torbelor.westmoney.R;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

//热门投资--新版本，可选股票

public class NewStockHotView extends FrameLayout implements View.OnClickListener {
    private Context context;
    private LayoutInflater inflater;

    private RecyclerView stockRecycler;
    private LinearLayoutManager layoutManager;
    private HotStockAdapter stockAdapter;
    private TextView hotTitleView;
    /**
     * Receives clicks on the llHotAddStock area; while it is null, those clicks are ignored.
     */
    private OnChildClickListener childClickListener;

    public NewStockHotView(Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public NewStockHotView(Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        initView();
    }

    private void initView() {
        View inflate = inflater.inflate(R.layout.view_stock_hot_new, this);
        hotTitleView = inflate.findViewById(R.id.tvHotTitle);
        stockRecycler = inflate.findViewById(R.id.rvHotStock);

        View addView = inflate.findViewById(R.id.llHotAddStock);
        addView.setOnClickListener(this);

        ((SimpleItemAnimator) stockRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
        stockAdapter = new HotStockAdapter(getContext());
        // Stable ids let RecyclerView keep item identity across updates; this has to happen before
        // setAdapter, because an adapter refuses the change once it has observers.
        stockAdapter.setHasStableIds(true);
        layoutManager = new LinearLayoutManager(getContext());
        stockRecycler.setLayoutManager(layoutManager);
        stockRecycler.setAdapter(stockAdapter);
        stockAdapter.setOnStockClickListener(new HotStockAdapter.OnStockClickListener() {
            @Override
            public void onItemClick(View view, StockBean stock, int index) {
                // The selection area toggles group membership from the bean's current sel flag;
                // every other click target in the row falls through to the detail screen.
                if (view.getId() == R.id.llStockSel) {
                    if (stock.isSel()) {
                        removeStock(stock);
                    } else {
                        addStock(stock);
                    }
                } else {
                    // The cast requires that the context given to the constructor is an Activity.
                    StockDetailActivity.openFromStock((Activity) context, stock);
                }
            }
        });
    }

    private void addStock(final StockBean stock) {
        try {
            // A null stock gets a toast prompt instead of a request.
            if (stock == null) {
                CustomToastUtils.showShortToast(context, context.getString(R.string.m_optional_sel_stock));
                return;
            }
            String stockCode = stock.getStockCode();
            // The request body is a one-element array under "stockList", e.g.
            // {"stockList":["600519.SH"]}.
            JSONObject object = new JSONObject();
            JSONArray array = new JSONArray();
            array.put(stockCode);
            object.put("stockList", array);
            StockGroupRequest.getInstance().sortStockGroupAfterLogin(new OkRequest(context), object, 0, new ApiCallback<String>() {
                @Override
                public void onFailed(int code, String errMsg) {
                    super.onFailed(code, errMsg);
                }

                @Override
                public void onSuccess(String json) {
                    super.onSuccess(json);
                    // Flipping the flag here, and not before the request, keeps it matching the
                    // server; when the request fails the bean keeps its old value.
                    stock.setSel(!stock.isSel());//关键代码，改变stock.sel的值
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Mirror of addStock that sends the same one-code stockList body to the delete endpoint,
     * flipping sel only on success.
     */
    private void removeStock(final StockBean stock) {
        try {
            String stockCode = stock.getStockCode();
            JSONObject param = new JSONObject();
            JSONArray array = new JSONArray();
            array.put(stockCode);
            param.put("stockList", array);
            StockGroupRequest.getInstance().deleteStockGroupAfterLogin(new OkRequest(context), param, 0, new ApiCallback<String>() {
                @Override
                public void onFailed(int code, String errMsg) {
                    super.onFailed(code, errMsg);
                }

                @Override
                public void onSuccess(String json) {
                    super.onSuccess(json);
                    stock.setSel(!stock.isSel());//关键代码，改变stock.sel的值
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setData(List<StockBean> stockAll, int pos) {
        // Replaces the adapter's list with stockAll.
        stockAdapter.setStocks(stockAll);
    }


    /**
     * Returns null when either the adapter or its selected list is null; otherwise returns the
     * adapter's list as it was given back.
     */
    public List<StockBean> getSelList() {
        if (stockAdapter == null || stockAdapter.getSelectedStocks() == null) {
            return null;
        } else {
            return stockAdapter.getSelectedStocks();
        }
    }

    //用于对外的点击事件响应
    @Override
    public void onClick(View v) {
        if (!AppUtils.isClickAllowed()) {
            return;//防止快速点击
        }
        if (childClickListener != null) {
            childClickListener.onChildClick(v);
        }
    }

    public void setMyChildClick(OnChildClickListener myChildClick) {
        this.childClickListener = myChildClick;
    }

    public interface OnChildClickListener {
        void onChildClick(View view);
    }


    //改变某一只股票，比如是否添加到自选显示
    public void setOneChange(StockBean stock) {
        // Passes one changed bean to the adapter so its row can be redrawn, for example after its
        // sel flag changed.
        stockAdapter.updateStock(stock);
    }
}
