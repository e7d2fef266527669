/*
 * Lists the user's stock orders under three status tabs (pending, filled and invalidated),
 * optionally filtered by market, and lets the user open an order's details or quote or cancel a
 * pending order. The selected tab index and market code live in fields, and loadOrders reads them
 * on each tab switch, market pick, first setup and matching refresh event. Pending orders come
 * from one account call and the other two tabs from a status-filtered call, and each result fills
 * the adapter and adds a count to the active tab title. A sequence counter makes sure only the
 * newest request's response is applied. onLazyInit must run before anything else here, because it
 * inflates the layout and assigns every view field.
 */
package com.example.myapplication.main.business.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.loadsir.EmptyCallback;
import com.calnotra.commonlib.util.AppUtils;
import com.calnotra.commonlib.util.ToastUtils;
import com.example.myapplication.base.fragment.BaseLoadFragment;
import com.example.myapplication.bean.OrderOpenBean;
import com.example.myapplication.bean.eventbus.EventBusinessRefreshBean;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.dialog.DialogTwoBtn;
import com.example.myapplication.main.account.AccountManager;
import com.example.myapplication.main.business.adapter.EntrustAdapter;
import com.example.myapplication.main.business.activity.BusinessDetailActivity;
import com.example.myapplication.main.popup.MarketSelectPopup;
import com.example.myapplication.main.market.activity.StockDetailLauncher;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.lzy.okgo.model.HttpParams;
import com.torbelor.westmoney.R;
import com.tendcloud.dot.DotOnclickListener;

import java.util.List;

import org.json.JSONObject;

public class MyEntrustFragmentBf extends BaseLoadFragment {

    SegmentTabLayout tabLayout;
    RecyclerView recyclerView;
    EntrustAdapter adapter;
    LinearLayout noDataLayout;
    LinearLayout orderSelLayout;
    TextView orderSelText;

    TextView priceTitleText;

    /**
     * Stays -1 when the fragment has no arguments; with arguments but no "type" key, Bundle.getInt
     * yields 0. onEvent compares this value with the event's tab index.
     */
    private int type = -1;

    /**
     * Index of the selected tab, 0 to 2, matching tabTitles; it picks the endpoint, the
     * statusFilter value and the price column title.
     */
    private int statusIndex = 0;
    /**
     * Mutated by updateTabTitles, which rewrites every entry from its base text each time, so
     * counts never pile up across reloads.
     */
    String[] tabTitles = {"待成交", "已成交", "已失效"};
    /**
     * An empty string means no market filter, and the countryCode parameter is then left out of
     * the request.
     */
    private String countryCode = "";
    int marketIndex = 0;
    /**
     * Bumped once per request that is actually sent. For example, switching to tab 0 sends seq 1
     * and then tab 1 sends seq 2; if seq 1's response arrives last, its callback sees 1 != 2 and
     * drops it.
     */
    private int loadSeq = 0;

    @Override
    protected void onLazyInit(Bundle savedInstanceState) {
        super.onLazyInit(savedInstanceState);
        // Must precede initViews, whose findViewById calls need the inflated layout.
        inflateLayout(R.layout.fragment_business_my_entrust);
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt("type");
        }
        initViews();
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
    protected void onRetry() {
    }

    @Override
    protected void setupViews() {
        // The first load uses whatever statusIndex and countryCode hold at this point, which is
        // tab 0 and no market filter unless they were changed earlier.
        loadOrders();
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
        // Clicks rejected by AppUtils.isValidClick are dropped before dispatch.
        if (!AppUtils.isValidClick()) return;
        int id = v.getId();
        // Only the market selector row is routed through this handler; adapter row clicks use
        // their own listener.
        if (id == R.id.llOrderSel) {
            showMarketPicker();
        }
    }

    public void onEvent(EventBusinessRefreshBean bean) {
        // A refresh event reloads this fragment only when its tab index equals type, so a fragment
        // left at -1 reacts only to events carrying -1.
        if (bean.getTabIndex() == type) {
            loadOrders();
        }
    }

    private void initViews() {
        orderSelLayout = findViewById(R.id.llOrderSel);
        tabLayout = findViewById(R.id.tl_2);
        recyclerView = findViewById(R.id.rvEntrust);
        // Created with no data; showOrders fills it once a response arrives.
        adapter = new EntrustAdapter(activity, null);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);

        noDataLayout = findViewById(R.id.llNoData);

        orderSelText = findViewById(R.id.tvOrderSel);

        priceTitleText = findViewById(R.id.tvTab2PriceTitle);


        // setListeners dereferences orderSelLayout and adapter, so it must come after their
        // assignment above.
        setListeners();
        setupTabs();
        setupLoadService(noDataLayout);
    }

    private void setupTabs() {
        // The first titles carry no counts; counts appear after the first successful load.
        tabLayout.setTabData(tabTitles);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                statusIndex = position;

                // Clearing first keeps rows of the old status off screen while the new request is
                // in flight. Tab 1 shows a fill-price header, and tabs 0 and 2 show an order-price
                // header.
                adapter.clear();
                priceTitleText.setText(statusIndex == 1 ? "成交价" : "订单价格");

                // 切换后立即加载
                loadOrders();
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
    }


    private void setListeners() {
        // Clicks pass through DotOnclickListener before reaching this fragment's onClick, where
        // the isValidClick check applies.
        orderSelLayout.setOnClickListener(DotOnclickListener.getDotOnclickListener(this));

        adapter.setOnEntrustClickListener(new EntrustAdapter.OnEntrustClickListener() {
            @Override
            public void onEntrustClick(int viewId, OrderOpenBean orderBean, int position) {
                // viewId tells which part of the row was tapped: the details area, the quote area
                // or the cancel button.
                if (viewId == R.id.llDetail) {
                    BusinessDetailActivity.start(activity, orderBean);
                } else if (viewId == R.id.llHq) {
                    StockDetailLauncher.startFromOrder(activity, orderBean);
                } else if (viewId == R.id.llCd) {
                    cancelOrder(orderBean);
                }
            }
        });
    }

    private void showMarketPicker() {

        MarketSelectPopup popup = new MarketSelectPopup(activity);
        popup.setOnMarketSelectListener(new MarketSelectPopup.OnMarketSelectListener() {
            @Override
            public void onMarketSelected(int index) {
                marketIndex = index;
                // Index 1 gives "HK" and index 2 gives "US"; 0 or any other index gives "", which
                // removes the filter.
                countryCode = (marketIndex == 1) ? "HK" : (marketIndex == 2) ? "US" : "";
                // marketNames is indexed by the same value, so it needs an entry for every index
                // the popup can report.
                orderSelText.setText(MarketSelectPopup.marketNames[index]);
                loadOrders();
            }
        });
        // The current marketIndex is handed back to the popup so it opens with the present choice.
        popup.show(orderSelLayout, marketIndex);
    }

    private void showOrders(List<OrderOpenBean> orderData) {
        // The adapter receives the current tab index together with the rows.
        adapter.setData(orderData, statusIndex);
    }

    private void updateTabTitles(List<OrderOpenBean> orders) {
        // A null list adds no count, while an empty list adds "(0)". For example, tab 1 with 5
        // orders gives pending, filled(5), invalidated.
        String countText = orders != null ? "(" + orders.size() + ")" : "";
        if (statusIndex == 0) {
            tabTitles[0] = "待成交" + countText;
            tabTitles[1] = "已成交";
            tabTitles[2] = "已失效";
        } else if (statusIndex == 1) {
            tabTitles[0] = "待成交";
            tabTitles[1] = "已成交" + countText;
            tabTitles[2] = "已失效";
        } else {
            tabTitles[0] = "待成交";
            tabTitles[1] = "已成交";
            tabTitles[2] = "已失效" + countText;
        }
        // The whole array is pushed again so the tab bar shows the rewritten titles.
        tabLayout.setTabData(tabTitles);
    }

    private void loadOrders() {
        // 待成交与已成交/已失效分别查询
        if (statusIndex == 0) {
            loadAllOrders();
        } else {
            loadOrdersByStatus();
        }
    }

    /** 待成交 */
    private void loadAllOrders() {
        try {
            // With no token, nothing is sent and loadSeq is not bumped, so an earlier request
            // still in flight may still be applied.
            if (TextUtils.isEmpty(AccountManager.getInstance().getToken())) return;
            final int seq = ++loadSeq;
            HttpParams params = new HttpParams();
            if (!TextUtils.isEmpty(countryCode)) {
                params.put("countryCode", countryCode);
            }
            AccountManager.getInstance().getAllOrders(new OkRequest(activity), params, new ApiCallback<List<OrderOpenBean>>() {
                @Override
                public void onError(int errcode, String msg) {
                    super.onError(errcode, msg);
                }

                @Override
                public void onSuccess(List<OrderOpenBean> data) {
                    super.onSuccess(data);
                    // Drops a response that a newer request has superseded; see loadSeq.
                    if (seq != loadSeq) return;
                    // Null and empty lists both show the empty state, yet the titles and adapter
                    // are still updated with that data.
                    if (data == null || data.size() == 0) {
                        loadService.showCallback(EmptyCallback.class);
                    } else {
                        loadService.showSuccess();
                    }
                    updateTabTitles(data);
                    showOrders(data);
                }
            });
        } catch (Exception e) {
            // Any exception while building or sending the request is only logged, and the UI keeps
            // its previous content.
            e.printStackTrace();
        }
    }

    /** 已成交/已失效：按 statusFilter 查询 */
    private void loadOrdersByStatus() {
        try {
            if (TextUtils.isEmpty(AccountManager.getInstance().getToken())) return;
            final int seq = ++loadSeq;
            HttpParams params = new HttpParams();
            if (!TextUtils.isEmpty(countryCode)) {
                params.put("countryCode", countryCode);
            }
            // API 参数: Filled=已成交, Invalid=失效
            if (statusIndex == 1) {
                // Tab 1 sends "Filled"; every other index reaching this method, in practice tab 2,
                // sends "Invalid".
                params.put("statusFilter", "Filled");
            } else {
                params.put("statusFilter", "Invalid");
            }
            AccountManager.getInstance().getOrdersByStatus(new OkRequest(activity), params, new ApiCallback<List<OrderOpenBean>>() {
                @Override
                public void onError(int errcode, String msg) {
                    super.onError(errcode, msg);
                }

                @Override
                public void onSuccess(List<OrderOpenBean> data) {
                    super.onSuccess(data);
                    // Same stale-response check as in loadAllOrders, sharing the one counter so
                    // that pending and status requests supersede each other.
                    if (seq != loadSeq) return;
                    if (data == null || data.size() == 0) {
                        loadService.showCallback(EmptyCallback.class);
                    } else {
                        loadService.showSuccess();
                    }
                    updateTabTitles(data);
                    showOrders(data);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 撤单 */
    private void cancelOrder(OrderOpenBean orderBean) {
        DialogTwoBtn dialog = DialogTwoBtn.newInstanceFull("交易撤单", "确认对该订单进行撤销操作", "取消", "确定");
        dialog.setListener(new DialogTwoBtn.ButtonCallback() {
            @Override
            public void onConfirm() {
                try {
                    JSONObject token = new JSONObject();
                    // orderIds carries the id of the single order tapped.
                    token.put("orderIds", orderBean.getOrderId());
                    // On success only a toast is shown; the list is not reloaded here, so the
                    // cancelled order stays visible until the next load.
                    AccountManager.getInstance().cancelOrder(presenter, token, new ApiCallback<String>() {
                        @Override
                        public void onError(int errcode, String msg) {
                            super.onError(errcode, msg);
                        }

                        @Override
                        public void onSuccess(String data) {
                            super.onSuccess(data);
                            ToastUtils.show(activity, "撤单已提交");
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void cancel() {

            }
        });
        // Shown through the child fragment manager under the tag "dialog"; the request runs only
        // after onConfirm.
        dialog.show(getChildFragmentManager(), "dialog");
    }
}
