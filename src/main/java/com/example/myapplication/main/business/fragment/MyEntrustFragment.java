/*
 * Shows the user's orders in three tabs (pending, filled, invalid), filtered by market, with
 * per-row actions to cancel, open the stock quote or open the order's details. Tab 0 loads from
 * the pending-orders endpoint; tabs 1 and 2 use the closed-orders endpoint with a statusFilter of
 * Filled or Invalid. A sequence number tags each request, and a response that is not from the
 * latest request is dropped. An accepted response sets the empty or success state, writes the row
 * count into the current tab's title and passes the list with the tab index to the adapter.
 * onLazyInit must read the arguments before it calls initContent, because initContent uses
 * refreshOnStart.
 */
package com.example.myapplication.main.business.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnotra.commonlib.loadsir.EmptyCallback;
import com.calnotra.commonlib.util.AppUtils;
import com.calnotra.commonlib.util.ToastUtils;
import com.example.myapplication.base.fragment.BaseRefreshRecyclerFragment;
import com.example.myapplication.bean.OrderOpenBean;
import com.example.myapplication.bean.TabEntity;
import com.example.myapplication.bean.eventbus.EventBusinessRefreshBean;
import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.dialog.DialogTwoBtn;
import com.example.myapplication.main.manager.AccountManager;
import com.example.myapplication.main.business.adapter.EntrustAdapter;
import com.example.myapplication.main.business.activity.BusinessDetailActivity;
import com.example.myapplication.main.popup.MarketSelectPopup;
import com.example.myapplication.main.market.activity.StockDetailLauncher;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.lzy.okgo.model.HttpParams;
import com.torbelor.westmoney.R;
import com.tendcloud.dot.DotOnclickListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyEntrustFragment extends BaseRefreshRecyclerFragment<OrderOpenBean>
{
    /**
     * Compared with the tab index of an incoming EventBusinessRefreshBean; it stays -1 until the
     * arguments are read.
     */
    private int type = -1;
    EntrustAdapter entrustAdapter;
    LinearLayout noDataLayout;
    /**
     * Changed in place by updateTabTitles to add a row count; the indices match selectedTab.
     */
    String[] tabTitles = {"待成交","已成交","已失效"};
    /**
     * 0 = pending, 1 = filled, 2 = invalid; it picks the endpoint, the status param and which
     * title gets the count.
     */
    private int selectedTab = 0;
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();

    CommonTabLayout tabLayout;
    /**
     * Read from the "is_refresh" argument and passed to setEnableRefresh, so it controls whether
     * pull-to-refresh is available at all.
     */
    private boolean refreshOnStart;

    /**
     * Tabs 1 and 2 share one endpoint; loadClosedOrders tells them apart by their status param.
     */
    private void loadCurrentTab()
    {
        if(this.selectedTab==0)
            loadPendingOrders();
        else
            loadClosedOrders();
    }

    /**
     * Market filter sent as countryCode; when empty the param is left out and all markets are
     * listed.
     */
    private String countryCode ="";
    /**
     * Each request increments this and its callback keeps its own copy. Example: switching to tab
     * 1 sends seq 1 and switching quickly to tab 2 sends seq 2; if seq 1's response arrives later,
     * 1 != 2 and it is ignored.
     */
    private int requestSeq = 0;
    private void loadClosedOrders()
    {
        try
        {
            // With no token, no request is made, and the list and titles keep their current
            // contents.
            if(TextUtils.isEmpty(AccountManager.getInstance().getToken()))
                return;
            HttpParams params = new HttpParams();

            if(!TextUtils.isEmpty(countryCode))
            {
                params.put("countryCode",countryCode);
            }
            // Any tab other than 1, which in practice is tab 2, asks for Invalid orders.
            if(this.selectedTab ==1)
            {
                params.put("statusFilter","Filled");
            }else
                params.put("statusFilter","Invalid");

            final int seq = ++requestSeq;
            AccountManager.getInstance().requestClosedOrders(
                    new OkRequest(this.activity),
                    params,
                    new ApiCallback<List<OrderOpenBean>>()
                    {
                        // Errors don't check requestSeq and leave the load state and list as they
                        // were.
                        @Override
                        public void onError(int code, String message)
                        {
                            super.onError(code, message);
                        }

                        @Override
                        public void onSuccess(List<OrderOpenBean> body)
                        {
                            super.onSuccess(body);
                            if(seq!=requestSeq)
                                return;
                            // A null or empty body switches to the empty view; the tab title then
                            // has "(0)" for an empty list and no count for null.
                            if(body==null||body.size()==0)
                                loadService.showCallback(EmptyCallback.class);
                            else
                                loadService.showSuccess();
                            // Titles are rebuilt before the adapter gets the data, so the count
                            // matches the list being shown.
                            updateTabTitles(body);
                            onOrdersReceived(body);
                        }
                    });
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void loadPendingOrders()
    {
        try
        {
            if(TextUtils.isEmpty(AccountManager.getInstance().getToken()))
                return;
            HttpParams params = new HttpParams();

            if(!TextUtils.isEmpty(countryCode))
            {
                params.put("countryCode",countryCode);
            }
            // Uses the same counter as loadClosedOrders, so a pending response arriving after a
            // switch to a closed tab is also dropped.
            final int seq = ++requestSeq;
            AccountManager.getInstance().requestPendingOrders(
                    new OkRequest(this.activity),
                    params,
                    new ApiCallback<List<OrderOpenBean>>()
                    {
                        @Override
                        public void onError(int code, String message)
                        {
                            super.onError(code, message);
                        }

                        @Override
                        public void onSuccess(List<OrderOpenBean> body)
                        {
                            super.onSuccess(body);
                            if(seq!=requestSeq)
                                return;
                            if(body==null||body.size()==0)
                                loadService.showCallback(EmptyCallback.class);
                            else
                                loadService.showSuccess();
                            updateTabTitles(body);
                            onOrdersReceived(body);
                        }
                    });
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    TextView orderSelText;
    LinearLayout orderSelLayout;

    private void bindListeners()
    {
        // entrustAdapter is used here, so this must run after createAdapter() has set it.
        orderSelLayout.setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
        entrustAdapter.setOnEntrustClickListener(new EntrustAdapter.OnEntrustClickListener()
        {
            @Override
            public void onEntrustClick(int clickId, OrderOpenBean order,int pos)
            {
                // The ids name the tapped view in the row: llCd cancels the order, llHq opens its
                // stock page and llDetail opens its order details.
                switch (clickId) {
                    case R.id.llCd:
                        cancelOrder(order);
                        break;
                    case R.id.llHq:
                        StockDetailLauncher.start(activity,order);
                        break;
                    case R.id.llDetail:
                        BusinessDetailActivity.start(activity,order);
                        break;
                }
            }
        });
    }

    /**
     * Builds the tab entities from tabTitles. Selecting a tab stores it, resets the adapter,
     * changes the price column header (the filled-price label on tab 1, the order-price label
     * otherwise) and reloads.
     */
    private void initTabs()
    {
        tabEntities.clear();
        for (int i = 0; i < tabTitles.length; i++)
        {
            tabEntities.add(new TabEntity(tabTitles[i]));
        }
        tabLayout.setTabData(tabEntities);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener()
        {
            @Override
            public void onTabSelect(int position)
            {
                MyEntrustFragment.this.selectedTab =position;
                entrustAdapter.reset();
                priceTitleText.setText(MyEntrustFragment.this.selectedTab==1?"成交价":"订单价格");
                loadCurrentTab();
            }

            @Override
            public void onTabReselect(int position)
            {

            }
        });
    }
    TextView priceTitleText;
    /**
     * Popup position: 1 maps to HK, 2 to US, and anything else to an empty countryCode, meaning
     * all markets; it also indexes MarketSelectPopup.marketNames.
     */
    int selectedMarket = 0;
    private void showMarketPopup()
    {
        MarketSelectPopup popup = new MarketSelectPopup(activity);
        popup.setListener(new MarketSelectPopup.OnMarketSelectListener()
        {
            @Override
            public void onSelect(int position)
            {
                selectedMarket = position;
                countryCode = selectedMarket==1?"HK":(selectedMarket ==2?"US":"");
                orderSelText.setText(MarketSelectPopup.marketNames[position]);
                // The reload keeps the current tab and adds the new countryCode.
                loadCurrentTab();
            }
        });
        popup.showAt(orderSelLayout, selectedMarket);
    }
    /**
     * type becomes the tab index that onEvent matches against; refreshOnStart is stored under
     * "is_refresh".
     */
    public static MyEntrustFragment newInstance(int type,boolean refreshOnStart)
    {
        MyEntrustFragment fragment = new MyEntrustFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putBoolean("is_refresh", refreshOnStart);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Asks for confirmation first. On confirm it sends the order id as "orderIds" in a JSON body,
     * and success only shows a toast, so the list is not reloaded here. A JSONException from put
     * is caught and printed.
     */
    private void cancelOrder(OrderOpenBean order)
    {
        DialogTwoBtn dialog = DialogTwoBtn.newInstanceFull("交易撤单","确认对该订单进行撤销操作","取消","确定");
        dialog.setListener(new DialogTwoBtn.ButtonCallback()
        {
            @Override
            public void onConfirm()
            {
                try
                {
                    JSONObject json = new JSONObject();
                    json.put("orderIds",order.getOrderId());
                    AccountManager.getInstance().cancelOrders(
                            presenter,
                            json,
                            new ApiCallback<String>()
                            {
                                @Override
                                public void onError(int code, String message)
                                {
                                    super.onError(code, message);
                                }
                                @Override
                                public void onSuccess(String response)
                                {
                                    super.onSuccess(response);
                                    ToastUtils.show(activity,"撤单已提交");
                                }
                            });

                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void cancel()
            {
            }
        });
        dialog.show(getChildFragmentManager(), "dialog");
    }

    /**
     * Only the current tab's title gets the count, and the others are reset to their plain text.
     * Example: three pending rows on tab 0 gives "待成交(3)" for tab 0 and plain titles for tabs 1
     * and 2; a null list gives no suffix anywhere. The tab data is then rebuilt and set again.
     */
    private void updateTabTitles(List<OrderOpenBean> list)
    {
        String newtitle = "";
        if(list!=null)
        {
            newtitle = "("+list.size()+")";
        }
        if(this.selectedTab ==0)
        {
            tabTitles[0] = "待成交"+newtitle;
            tabTitles[1] = "已成交";
            tabTitles[2] = "已失效";
        }else if(this.selectedTab==1) {
            tabTitles[0] = "待成交";
            tabTitles[1] = "已成交"+newtitle;
            tabTitles[2] = "已失效";

        }else
        {
            tabTitles[0] = "待成交";
            tabTitles[1] = "已成交";
            tabTitles[2] = "已失效" + newtitle;
        }
        tabEntities.clear();
        for (int i = 0; i < tabTitles.length; i++)
        {
            tabEntities.add(new TabEntity(tabTitles[i]));
        }
        tabLayout.setTabData(tabEntities);
    }

    private void onOrdersReceived(List<OrderOpenBean> list)
    {
        // The adapter receives the tab index before the new rows, so the rows are bound with the
        // tab they belong to.
        entrustAdapter.setSelectedTab(this.selectedTab);
        setData(list);
    }

    @Override
    public int getRecyclerViewId() {
        return R.id.rvEntrust;
    }

    @Override
    public BaseRecyclerAdapter<OrderOpenBean> createAdapter() {
        entrustAdapter = new EntrustAdapter(activity, getData());
        return entrustAdapter;
    }

    @Override
    public boolean isDividerEnabled() {
        return false;
    }

    /**
     * initContent is called here, after the arguments are read, so refreshOnStart is set before
     * setEnableRefresh uses it.
     */
    @Override
    protected void onLazyInit(Bundle savedInstanceState) {
        super.onLazyInit(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt("type");
            refreshOnStart = bundle.getBoolean("is_refresh");
        }
        initContent();
    }

    @Override
    protected void onLazyPause() {
        super.onLazyPause();
    }

    @Override
    protected void onLazyResume() {
        super.onLazyResume();
    }

    /**
     * pageIndex is reset but never sent; with load-more disabled, each load returns the whole list
     * for the tab.
     */
    @Override
    protected void setupViews()
    {
        pageIndex = getStartPageIndex();
        loadCurrentTab();
    }



    @Override
    protected void onRetry() {

    }

    @Override
    public void onClick(View view)
    {
        super.onClick(view);
        if (!AppUtils.isClickAllowed())
        {
            return;
        }
        switch (view.getId())
        {
            case R.id.llOrderSel:
                showMarketPopup();
                break;
        }
    }

    /**
     * Reloads only when the event's tab index equals this fragment's type, so other instances
     * ignore it.
     */
    public void onEvent(EventBusinessRefreshBean message)
    {
        if (message.getTabIndex() == type)
        {
            loadCurrentTab();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }


    @Override
    public int getLayoutResId() {
        return R.layout.fragment_business_my_entrust;
    }

    @Override
    public void initContent()
    {
        // super.initContent runs first and, as bindListeners requires, has to leave entrustAdapter
        // set through createAdapter.
        super.initContent();
        refreshLayout.setEnableRefresh(this.refreshOnStart);
        // The views are looked up before bindListeners and initTabs, which use orderSelLayout,
        // tabLayout and priceTitleText.
        orderSelLayout = (LinearLayout) findViewById(R.id.llOrderSel);
        tabLayout = (CommonTabLayout) findViewById(R.id.tl_2);
        noDataLayout = (LinearLayout) findViewById(R.id.llNoData);
        orderSelText = (TextView) findViewById(R.id.tvOrderSel);
        priceTitleText = (TextView) findViewById(R.id.tvTab2PriceTitle);
        bindListeners();
        initTabs();
        setupLoadService(noDataLayout);
    }

    /**
     * Neither request sends a page or cursor param, so there is no next page to fetch.
     */
    @Override
    protected boolean isLoadMoreEnabled() {
        return false;
    }

    /**
     * Reloads the current tab with its current market filter.
     */
    @Override
    protected void onRefresh()
    {
        pageIndex = getStartPageIndex();
        loadCurrentTab();
    }
}
