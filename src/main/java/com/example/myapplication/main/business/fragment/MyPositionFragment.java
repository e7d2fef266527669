/*
 * Shows the account's stock positions in a list that the server sorts by market value or
 * profit/loss, each cycling through ascending, descending and default order. The sort mode is the
 * single piece of shared state: changeSort advances it, updateArrows reflects it in the two header
 * icons, and loadPositions turns it into sortKey/sortSide parameters. Positions are fetched on
 * every lazy resume, on each sort change and on a refresh event whose tab index matches type. A
 * successful response replaces the stored list, is rendered, and is posted as a sticky EventBus
 * event so other subscribers get the latest positions.
 */
package com.example.myapplication.main.business.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.util.AppUtils;
import com.example.myapplication.base.fragment.BaseLoadFragment;
import com.example.myapplication.bean.PositionsBean;
import com.example.myapplication.bean.SearchBean;
import com.example.myapplication.bean.eventbus.EventBusinessEyeBean;
import com.example.myapplication.bean.eventbus.EventBusinessPositionBean;
import com.example.myapplication.bean.eventbus.EventBusinessRefreshBean;
import com.example.myapplication.common.util.LoginStateUtil;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.core.listener.OnItemClickListener;
import com.example.myapplication.main.account.AccountManager;
import com.example.myapplication.main.business.adapter.PositionAdapter;
import com.example.myapplication.main.business.view.MyRecyclerView;
import com.example.myapplication.base.decoration.DividerItemDecoration;
import com.example.myapplication.main.market.activity.StockDetailLauncher;
import com.lzy.okgo.model.HttpParams;
import com.torbelor.westmoney.R;
import com.tendcloud.dot.DotOnclickListener;

import de.greenrobot.event.EventBus;

import java.util.List;

public class MyPositionFragment extends BaseLoadFragment {

    MyRecyclerView recyclerView;
    TextView stockCountText;

    LinearLayout marketValueSortLayout;
    LinearLayout pnlSortLayout;
    ImageView marketValueArrow;
    ImageView pnlArrow;
    LinearLayout noDataLayout;

    private PositionAdapter adapter;
    List<PositionsBean> positions;
    private int type = -1;

    /**
     * Used directly as a row index into LoginStateUtil.sortOptions, so it must stay within 0 to 4.
     */
    int sortMode = 0; // 0=默认, 1=市值升序, 2=市值降序, 3=盈亏升序, 4=盈亏降序

    /**
     * The type stored here is read back in onLazyInit and compared with refresh events in onEvent.
     */
    public static MyPositionFragment newInstance(int type) {
        MyPositionFragment fragment = new MyPositionFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onLazyInit(Bundle savedInstanceState) {
        super.onLazyInit(savedInstanceState);
        inflateLayout(R.layout.fragment_business_my_position);
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt("type");
        }
        initViews();
    }

    @Override
    protected void onLazyResume() {
        super.onLazyResume();
        // Reloads every time the fragment becomes active, so positions stay current without a
        // manual refresh.
        loadPositions();
    }

    @Override
    protected void onLazyPause() {
        super.onLazyPause();
    }

    @Override
    protected void onRetry() {
    }

    @Override
    protected void setupViews() {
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
    public void onClick(View v) {
        super.onClick(v);
        if (!AppUtils.isValidClick()) return;
        int id = v.getId();
        if (id == R.id.llCcSz) {
            changeSort(1);
        } else if (id == R.id.llFdYk) {
            changeSort(2);
        }
    }

    /**
     * Column 1 is market value and any other value is profit/loss. Repeated market-value clicks go
     * 0 to 1 to 2 and back to 0, while a market-value click in mode 3 or 4 jumps straight to 1,
     * and the profit/loss column works the same way with 3 and 4.
     */
    private void changeSort(int column) {
        if (column == 1) {
            if (sortMode == 0 || sortMode == 3 || sortMode == 4) {
                sortMode = 1;
            } else if (sortMode == 1) {
                sortMode = 2;
            } else if (sortMode == 2) {
                sortMode = 0;
            }
        } else {
            if (sortMode == 0 || sortMode == 1 || sortMode == 2) {
                sortMode = 3;
            } else if (sortMode == 3) {
                sortMode = 4;
            } else if (sortMode == 4) {
                sortMode = 0;
            }
        }
        // The arrows change at once, but the row order only changes when the re-sorted response
        // arrives, since the sorting itself is done by the server.
        updateArrows();
        loadPositions();
    }

    public void onEvent(EventBusinessRefreshBean bean) {
        if (bean.getTabIndex() == type) {
            loadPositions();
        }
    }

    public void onEvent(EventBusinessEyeBean bean) {
    }

    private void initViews() {
        recyclerView = findViewById(R.id.rvRight);
        stockCountText = findViewById(R.id.tvStockCount);
        marketValueSortLayout = findViewById(R.id.llCcSz);
        pnlSortLayout = findViewById(R.id.llFdYk);
        marketValueArrow = findViewById(R.id.ivCcSz);
        pnlArrow = findViewById(R.id.ivFdYk);
        noDataLayout = findViewById(R.id.llNoData);

        initEmptyView();
        setListeners();
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Adds a vertical divider between position rows.
        recyclerView.addItemDecoration(new DividerItemDecoration(activity, RecyclerView.VERTICAL));

        adapter = new PositionAdapter(activity, null);
        adapter.setOnItemClickListener(new OnItemClickListener<PositionsBean>() {
            @Override
            public void onItemClick(RecyclerView.Adapter adapterView, int position, PositionsBean data) {
                // Each item must carry a stock symbol object; the symbol is upper-cased before it
                // goes into the SearchBean used to open the stock detail screen.
                String symbol = data.getStockSymbol().getSymbol().toUpperCase();
                SearchBean searchBean = new SearchBean(data.getStockSymbol().getName(), symbol);
                StockDetailLauncher.startFromSearch(activity, searchBean);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void initEmptyView() {
    }

    private void setListeners() {
        marketValueSortLayout.setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
        pnlSortLayout.setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
    }

    /**
     * At most one arrow shows a direction at a time; the other column always shows the neutral
     * icon.
     */
    private void updateArrows() {
        if (sortMode == 0) {
            marketValueArrow.setImageResource(R.drawable.icon_arrow_zdf);
            pnlArrow.setImageResource(R.drawable.icon_arrow_zdf);
        } else if (sortMode == 1) {
            marketValueArrow.setImageResource(R.drawable.icon_arrow_zdf_up);
            pnlArrow.setImageResource(R.drawable.icon_arrow_zdf);
        } else if (sortMode == 2) {
            marketValueArrow.setImageResource(R.drawable.icon_arrow_zdf_down);
            pnlArrow.setImageResource(R.drawable.icon_arrow_zdf);
        } else if (sortMode == 3) {
            marketValueArrow.setImageResource(R.drawable.icon_arrow_zdf);
            pnlArrow.setImageResource(R.drawable.icon_arrow_zdf_up);
        } else if (sortMode == 4) {
            marketValueArrow.setImageResource(R.drawable.icon_arrow_zdf);
            pnlArrow.setImageResource(R.drawable.icon_arrow_zdf_down);
        }
    }

    private void loadPositions() {
        try {
            if (TextUtils.isEmpty(AccountManager.getInstance().getToken())) return;
            HttpParams params = new HttpParams();
            // Positions are requested for the current account key, alongside the sort parameters.
            params.put("accountKey", AccountManager.getInstance().getAccountKey());
            // Column 0 of the chosen row is the sort key and column 1 is the sort side.
            String sortKey = LoginStateUtil.sortOptions[sortMode][0];
            String sortSide = LoginStateUtil.sortOptions[sortMode][1];
            params.put("sortKey", sortKey);
            params.put("sortSide", sortSide);
            AccountManager.getInstance().getPositions(new OkRequest(activity), params, new ApiCallback<List<PositionsBean>>() {
                @Override
                public void onError(int errcode, String msg) {
                    super.onError(errcode, msg);
                }

                @Override
                public void onSuccess(List<PositionsBean> data) {
                    super.onSuccess(data);
                    // The stored list is replaced with whatever arrives, null included, before
                    // rendering.
                    positions = data;
                    showPositions();
                    // A sticky post is kept by EventBus, so subscribers that register later still
                    // receive the latest list; it is posted even when the data is null or empty.
                    EventBus.getDefault().postSticky(new EventBusinessPositionBean(data));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showPositions() {
        // Null and empty lists both take the else branch, which only shows the no-data view and
        // leaves the adapter and the count text as they were.
        if (positions != null && positions.size() > 0) {
            noDataLayout.setVisibility(View.GONE);
            adapter.updateData(positions);
            // The header count shows how many positions were returned, for example "股票(3)" for
            // three holdings.
            stockCountText.setText("股票(" + positions.size() + ")");
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }
}
