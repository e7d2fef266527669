/*
 * Lists the account's stock positions in a RecyclerView, fetched through
 * KhSessionManager.requestOrderList with a sort key and side picked by sortMode. loadData inflates
 * the layout, reads the "type" argument and binds the views, which must happen before any load
 * touches them. Loads run on every lazy resume, on taps of the two sort headers and when an
 * EventBusinessRefreshBean carries a tab index equal to type. A successful response is kept in
 * positions, drawn by updateCount and reposted on EventBus as EventBusinessPositionBean.
 */
package com.example.myapplication.main.business.orders;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.base.config.StockConfig;
import com.example.myapplication.base.fragment.LoadSirFragment;
import com.example.myapplication.base.listener.OnItemClickListener;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.base.util.SnackBarHelper;
import com.example.myapplication.bean.PositionsBean;
import com.example.myapplication.bean.SearchBean;
import com.example.myapplication.bean.eventbus.EventBusinessEyeBean;
import com.example.myapplication.bean.eventbus.EventBusinessPositionBean;
import com.example.myapplication.bean.eventbus.EventBusinessRefreshBean;
import com.example.myapplication.main.api.KhSessionManager;
import com.example.myapplication.main.business.order.PositionAdapter;
import com.example.myapplication.main.market.activity.StockDetailActivity;
import com.example.myapplication.main.myoptional.decoration.DividerItemDecoration;
import com.lzy.okgo.model.HttpParams;
import com.torbelor.westmoney.R;

import de.greenrobot.event.EventBus;

import java.util.List;

public class MyPositionFragment extends LoadSirFragment {

    RecyclerView recyclerView;
    TextView countText;
    LinearLayout ccSzLayout;
    LinearLayout fdYkLayout;
    ImageView ccSzIcon;
    ImageView fdYkIcon;
    LinearLayout noDataLayout;
    /**
     * Last list received from the server; null until the first successful load, then replaced
     * whole by each later one.
     */
    List<PositionsBean> positions;
    private PositionAdapter adapter;
    /**
     * Compared with EventBusinessRefreshBean.getTabIndex; stays -1 when the fragment was built
     * without arguments.
     */
    private int type = -1;
    /**
     * 0 means no sort, 1 and 2 belong to the ccSz header, 3 and 4 to the fdYk header; the same
     * value drives the icons and is the row index into StockConfig.sortOptions.
     */
    int sortMode = 0;

    /**
     * Puts type into the arguments Bundle, which loadData reads back.
     */
    public static MyPositionFragment newInstance(int type) {
        MyPositionFragment fragment = new MyPositionFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Header 1 cycles 0 to 1 to 2 and back to 0, any other header cycles 0 to 3 to 4 and back to
     * 0; tapping a header while the other one is active starts its own cycle, so from mode 4 a tap
     * on header 1 gives 1. The icons are then redrawn and the list requested again with the new
     * mode.
     */
    private void toggleSort(int sortType) {
        if (sortType == 1) {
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
        updateSortIcons();
        loadPositions();
    }

    private void initView() {
        recyclerView = findViewInRoot(R.id.rvRight);
        countText = findViewInRoot(R.id.tvStockCount);
        ccSzLayout = findViewInRoot(R.id.llCcSz);
        fdYkLayout = findViewInRoot(R.id.llFdYk);
        ccSzIcon = findViewInRoot(R.id.ivCcSz);
        fdYkIcon = findViewInRoot(R.id.ivFdYk);
        noDataLayout = findViewInRoot(R.id.llNoData);

        // Listeners and the adapter need the views bound above.
        initListeners();
        initRecycler();
    }

    private void initRecycler() {
        recyclerView.setLayoutManager(new LinearLayoutManager(activity2));
        recyclerView.addItemDecoration(new DividerItemDecoration(activity2, LinearLayoutManager.VERTICAL));
        adapter = new PositionAdapter(activity2, null);
        adapter.setOnItemClickListener(new OnItemClickListener<PositionsBean>() {
            @Override
            public void setOnItemClickListener(RecyclerView.Adapter parent, int position, PositionsBean itemData) {
                // The symbol is upper-cased and paired with the stock name in a SearchBean to open
                // the detail screen.
                String symbol = itemData.getStockSymbol().getSymbol().toUpperCase();
                SearchBean stockBean = new SearchBean(itemData.getStockSymbol().getName(), symbol);
                StockDetailActivity.openFromSearch(activity2, stockBean);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void initListeners() {
        initHeader();
        // Both header taps go to onClick below, which tells them apart by view id.
        ccSzLayout.setOnClickListener(this);
        fdYkLayout.setOnClickListener(this);
    }

    private void initHeader() {

    }

    private void loadPositions() {
        try {
            // Without an authorization value no request is sent, and the current list and count
            // stay as they are.
            if (TextUtils.isEmpty(KhSessionManager.getInstance().getAuthorization())) {
                return;
            }
            HttpParams httpParams = new HttpParams();
            httpParams.put("accountKey", KhSessionManager.getInstance().getAccountKey());
            // Each row of StockConfig.sortOptions holds a sort key at index 0 and a sort side at
            // index 1, so every mode from 0 to 4 needs a row there.
            String sortKey = StockConfig.sortOptions[sortMode][0];
            String sortSide = StockConfig.sortOptions[sortMode][1];
            httpParams.put("sortKey", sortKey);
            httpParams.put("sortSide", sortSide);
            KhSessionManager.getInstance().requestOrderList(new OkRequest(activity2),
                    httpParams,
                    new ApiCallback<List<PositionsBean>>() {
                        @Override
                        public void onFailed(int code, String msg) {
                            // A failed request changes nothing here; positions and the views keep
                            // their previous content.
                            super.onFailed(code, msg);
                        }

                        @Override
                        public void onSuccess(List<PositionsBean> userInfo) {
                            super.onSuccess(userInfo);
                            // Stores the new list before updateCount reads it. The same list
                            // object is then wrapped in EventBusinessPositionBean for
                            // EventBus.getDefault().post.
                            positions = userInfo;
                            updateCount();

                            EventBus.getDefault().post(new EventBusinessPositionBean(userInfo));
                        }
                    });
        } catch (Exception e) {
            // Any exception while building or sending the request is printed and swallowed,
            // leaving the screen in its old state.
            e.printStackTrace();
        }
    }

    private void updateCount() {
        // A null or empty list shows the no-data layout and a label without a number; otherwise
        // that layout hides and, for example, three positions give the stock label followed by
        // "(3)". The adapter is handed the list in both branches, null included.
        if (positions != null && positions.size() > 0) {
            noDataLayout.setVisibility(View.GONE);
            adapter.updatePositions(positions);
            countText.setText(getString(R.string.business_stock_name) + "(" + positions.size() + ")");
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
            adapter.updatePositions(positions);
            countText.setText(getString(R.string.business_stock_name));
        }
    }

    /**
     * Modes 1 and 2 put an up or down arrow on the ccSz icon, 3 and 4 on the fdYk icon, with the
     * other icon neutral; mode 0 resets both.
     */
    private void updateSortIcons() {
        if (sortMode == 0) {
            ccSzIcon.setImageResource(R.drawable.icon_arrow_zdf);
            fdYkIcon.setImageResource(R.drawable.icon_arrow_zdf);
        } else if (sortMode == 1) {
            ccSzIcon.setImageResource(R.drawable.icon_arrow_zdf_up);
            fdYkIcon.setImageResource(R.drawable.icon_arrow_zdf);
        } else if (sortMode == 2) {
            ccSzIcon.setImageResource(R.drawable.icon_arrow_zdf_down);
            fdYkIcon.setImageResource(R.drawable.icon_arrow_zdf);
        } else if (sortMode == 3) {
            ccSzIcon.setImageResource(R.drawable.icon_arrow_zdf);
            fdYkIcon.setImageResource(R.drawable.icon_arrow_zdf_up);
        } else if (sortMode == 4) {
            ccSzIcon.setImageResource(R.drawable.icon_arrow_zdf);
            fdYkIcon.setImageResource(R.drawable.icon_arrow_zdf_down);
        }
    }

    @Override
    protected void onLazyResume() {
        super.onLazyResume();
        // Refetches on each lazy resume, so returning to the tab shows current positions in the
        // current sort.
        loadPositions();
    }

    @Override
    protected void onLazyPause() {
        super.onLazyPause();
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        super.loadData(savedInstanceState);
        // The root must exist before initView, since findViewInRoot looks views up in it.
        inflateRootView(R.layout.fragment_business_my_position);
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt("type");
        }
        initView();
    }

    @Override
    protected void reloadData() {

    }

    @Override
    protected void afterViewCreated() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Taps rejected by SnackBarHelper.isClickAllowed are ignored, after the base class has
        // already seen them.
        if (!SnackBarHelper.isClickAllowed()) {
            return;
        }

        int id = v.getId();
        if (id == R.id.llCcSz) {
            toggleSort(1);
        } else if (id == R.id.llFdYk) {
            toggleSort(2);
        }
    }

    public void onEvent(EventBusinessEyeBean eventData) {

    }

    public void onEvent(EventBusinessRefreshBean eventData) {
        // Reloads only when the event's tab index matches this fragment's type, so refreshes aimed
        // at other tabs are skipped.
        if (eventData.getTabIndex() == type) {
            loadPositions();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
    }

}
