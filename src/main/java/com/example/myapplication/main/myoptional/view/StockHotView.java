/*
 * Hot-stock list whose title changes with the list type. Construction inflates the layout into
 * this view, sets up a vertical list whose HotStockAdapter is wrapped in a fade-in animation
 * adapter, and routes taps on the two action areas to a ChildClickListener. updateTitleAndData
 * swaps title and rows together, setOneChange applies a live price update, and getSelList reads
 * back the rows the adapter reports as selected.
 */
package com.example.myapplication.main.myoptional.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.util.AppUtils;
import com.example.myapplication.bean.StockBean;
import com.example.myapplication.main.myoptional.adapter.HotStockAdapter;
import com.torbelor.westmoney.R;

import java.util.List;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;

/**
 * 热门股票列表，标题随类型切换
 */
public class StockHotView extends FrameLayout implements View.OnClickListener {

    private RecyclerView hotRecycler;
    private HotStockAdapter adapter;

    private LayoutInflater inflater;
    private TextView titleView;
    private LinearLayoutManager layoutManager;
    /**
     * Receives taps on the two action areas; null until setMyChildClick is called.
     */
    private ChildClickListener clickListener;

    public StockHotView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StockHotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = LayoutInflater.from(context);
        initViews();
    }

    private void initViews() {
        // Inflating with this as parent attaches the layout, so v is this view and the lookups
        // below search it.
        View v = inflater.inflate(R.layout.view_stock_hot, this);
        titleView = (TextView) v.findViewById(R.id.tvHotTitle);
        hotRecycler = (RecyclerView) v.findViewById(R.id.rvHotStock);

        v.findViewById(R.id.llRechange).setOnClickListener(this);
        v.findViewById(R.id.llAddSelf).setOnClickListener(this);

        adapter = new HotStockAdapter(getContext());

        layoutManager = new LinearLayoutManager(getContext());
        hotRecycler.setLayoutManager(layoutManager);
        // 包装一层列表项动画适配器
        AlphaInAnimationAdapter animatorAdapter = new AlphaInAnimationAdapter(adapter);
        // Each row fades in over 1000 ms; with setFirstOnly(false) the fade repeats every time a
        // row is bound, not only the first time.
        animatorAdapter.setDuration(1000);
        animatorAdapter.setFirstOnly(false);
        hotRecycler.setAdapter(animatorAdapter);
    }

    /**
     * 根据类型设置标题并更新数据
     *
     * @param list 列表
     * @param type 类型
     */
    public void updateTitleAndData(List<StockBean> list, int type) {
        // Type 0 and any value not listed below show the first title; -4, -3 and -2 pick the
        // second, third and fourth, so type -3 shows the third title.
        switch (type) {
            case 0:
                titleView.setText(getContext().getString(R.string.optional_hot_stock_title1));
                break;
            case -4:
                titleView.setText(getContext().getString(R.string.optional_hot_stock_title2));
                break;
            case -3:
                titleView.setText(getContext().getString(R.string.optional_hot_stock_title3));
                break;
            case -2:
                titleView.setText(getContext().getString(R.string.optional_hot_stock_title4));
                break;
            default:
                titleView.setText(getContext().getString(R.string.optional_hot_stock_title1));
                break;
        }
        // Rows are replaced after the title, whatever the type.
        adapter.setStocks(list);
    }


    public List<StockBean> getSelList() {
        // Returns null when the adapter reports no selection list.
        if (adapter != null && adapter.getSelectedStocks() != null) {
            return adapter.getSelectedStocks();
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        // Taps that AppUtils.isClickAllowed rejects are dropped before they reach the listener.
        if (!AppUtils.isClickAllowed()) {
            return;
        }
        if (clickListener != null) {
            // The listener gets the tapped view and tells the two areas apart by it.
            clickListener.onChildClick(v);
        }
    }

    public void setMyChildClick(ChildClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setOneChange(StockBean stockBean) {
        adapter.updateStock(stockBean);
    }

    public interface ChildClickListener {
        void onChildClick(View v);
    }
}
