/*
 * Shows related stocks as a horizontal list of StockAdapter tiles and hides itself when there are
 * none. Tapping a tile opens the stock detail screen, then tells the optional
 * OnRvItemClickListener which stock and position were tapped.
 */
package com.example.myapplication.main.author.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.base.listener.OnItemClickListener;
import com.example.myapplication.base.util.SnackBarHelper;
import com.example.myapplication.bean.StockBean;
import com.example.myapplication.main.author.adapter.StockAdapter;
import com.example.myapplication.main.market.activity.StockDetailActivity;
import com.torbelor.westmoney.R;

import java.util.ArrayList;
import java.util.List;

public class RelatedStocksView extends LinearLayout {

    private LayoutInflater inflater;
    private Context context;
    private RecyclerView recyclerView;

    private StockAdapter adapter;

    private List<StockBean> stocks = new ArrayList<>();


    private void initRecyclerView() {
        // Inflating with this view as root attaches layout_related_stock to it, so rvList is found
        // inside it.
        View view = inflater.inflate(R.layout.layout_related_stock, this);
        recyclerView = view.findViewById(R.id.rvList);
        recyclerView.setHasFixedSize(true);
        // 横向列表
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager
                .HORIZONTAL, false));
        // The adapter starts on the empty stocks list, so nothing shows until setData supplies
        // rows.
        adapter = new StockAdapter(context, stocks);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 条目点击
     */
    private void setAdapterListener() {
        adapter.setOnItemClickListener(new OnItemClickListener() {
            private void handleItemClick(RecyclerView.Adapter adapter, int position, StockBean bean) {
                // When SnackBarHelper.canClick() returns false, the tap is dropped: no screen
                // opens and the listener is not called.
                if (!SnackBarHelper.canClick()) {
                    return;
                }
                // The view's context must be an Activity for this cast to succeed.
                StockDetailActivity.openFromStock((Activity) context, bean);
                if (listener != null) {
                    listener.onItemClick(bean, position);
                }
            }

            @Override
            public void setOnItemClickListener(RecyclerView.Adapter adapter, int position, Object bean) {
                handleItemClick(adapter, position, (StockBean) bean);
            }
        });
    }

    public RelatedStocksView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RelatedStocksView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The inflater and context must be set before initRecyclerView uses them. The adapter it
        // creates must exist before setAdapterListener registers the click handler.
        inflater = LayoutInflater.from(context);

        this.context = context;
        initRecyclerView();
        setAdapterListener();
    }

    public void setData(List<StockBean> list) {

        // A null or empty list hides the view and keeps the previous rows. A later non-empty list
        // shows the view again.
        if (list == null || list.size() == 0) {
            this.setVisibility(GONE);
            return;
        }
        this.setVisibility(VISIBLE);
        // The same list object is kept here and handed to the adapter, which also holds it by
        // reference.
        this.stocks = list;
        adapter.setData(list);
    }


    /**
     * Optional; while it is null, a tap only opens the detail screen.
     */
    private OnRvItemClickListener listener;

    public void setmOnRvItemClickListener(OnRvItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnRvItemClickListener {
        void onItemClick(StockBean stockDataBean, int position);
    }
}
