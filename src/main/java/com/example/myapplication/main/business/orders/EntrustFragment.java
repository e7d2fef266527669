/*
 * Shows the user's orders in three tabs: open orders, then orders fetched with statusFilter
 * "Filled" or "Invalid". A market popup can narrow the list to HK or US. setupContent finds the
 * views, wires the row and filter listeners and builds the tabs. afterViewCreated, a tab switch, a
 * market pick, refreshData and a matching refresh event each go through reloadByStatus, which
 * picks the request for statusIndex. Each success callback drops stale responses, switches the
 * page between its empty and success states, writes the row count into the selected tab title and
 * hands the rows to the adapter; nothing is sent while the session has no access token.
 */
package com.example.myapplication.main.business.orders;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnotra.commonlib.loadsir.EmptyCallback;
import com.calnotra.commonlib.util.CustomToastUtils;
import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.base.fragment.RecyclerListFragment;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.base.util.SnackBarHelper;
import com.example.myapplication.bean.OrderOpenBean;
import com.example.myapplication.bean.TabEntity;
import com.example.myapplication.bean.eventbus.EventBusinessRefreshBean;
import com.example.myapplication.dialog.TwoBtnTitleContentDialog;
import com.example.myapplication.main.api.KhSessionManager;
import com.example.myapplication.main.business.activity.BusinessDetailActivity;
import com.example.myapplication.main.business.order.EntrustAdapter;
import com.example.myapplication.main.market.activity.StockDetailActivity;
import com.example.myapplication.main.popup.MarketFilterPopup;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.lzy.okgo.model.HttpParams;
import com.torbelor.westmoney.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class EntrustFragment extends RecyclerListFragment<OrderOpenBean> {
    LinearLayout orderSelLayout, noDataLayout;
    TextView orderSelText, priceTitleText;
    CommonTabLayout tabLayout;
    EntrustAdapter entrustAdapter;
    private boolean refreshFlag;
    /**
     * Filled from the "type" argument; onEvent compares it with an event's tab index. Stays -1
     * when the fragment was created without arguments.
     */
    private int type = -1;
    /**
     * Index of the selected tab, 0 to 2. It is read by both request methods, their response
     * callbacks, the price column header and the adapter.
     */
    private int statusIndex = 0;
    String[] tabTitles = new String[3];
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    /**
     * Market filter sent as "countryCode"; while it is empty the parameter is left out of every
     * request.
     */
    private String countryCode = "";
    private void initTabs(){
        // Cleared first so that a repeated call does not append a second set of three tabs.
        tabEntities.clear();
        tabTitles = new String[]{getString(R.string.business_status_1),getString(R.string.business_status_2),getString(R.string.business_status_3)};
        for(int i = 0; i < tabTitles.length; i ++){
            tabEntities.add(new TabEntity(tabTitles[i]));
        }
        tabLayout.setTabData(tabEntities);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                statusIndex = position;
                // The old tab's rows are cleared and redrawn before the new request is sent, so
                // they never show under the new tab while it loads.
                clearItems();
                entrustAdapter.notifyDataSetChanged();
                // Tab 1 labels the price column with the transaction price text; tabs 0 and 2 use
                // the order price text.
                priceTitleText.setText(statusIndex == 1 ? getString(R.string.business_stock_transaction_price):getString(R.string.business_stock_order_price));
                reloadByStatus();
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    // tab 0 lists the open orders, the other tabs filter by order status
    private void reloadByStatus(){
        if(statusIndex == 0){
            loadOpenOrders();
        }else{
            loadFilteredOrders();
        }
    }

    private void loadOpenOrders() {
       try {
           // Without an access token no request is made and the list keeps whatever it already
           // showed.
           if(TextUtils.isEmpty(KhSessionManager.getInstance().getAccessToken())){
               return;
           }
           HttpParams params = new HttpParams();
            if(!TextUtils.isEmpty(countryCode))
           params.put("countryCode", countryCode);

           KhSessionManager.getInstance().requestOpenOrders(new OkRequest(activity2), params, new ApiCallback<List<OrderOpenBean>>() {
               @Override
               public void onFailed(int errCode, String errMsg) {
                   super.onFailed(errCode, errMsg);
               }

               @Override
               public void onSuccess(List<OrderOpenBean> response) {
                   super.onSuccess(response);
                   // A response that arrives after the user moved to tab 1 or 2 is dropped, so
                   // open orders never land in another tab's list.
                   if(statusIndex != 0){
                       return;
                   }
                   if(response == null || response.size() == 0){
                       loadService.showCallback(EmptyCallback.class);
                   }else{
                       loadService.showSuccess();
                   }
                   updateTabTitles(response);
                   onOrdersLoaded(response);
               }
           });
       }catch (Exception e){
           e.printStackTrace();
       }

    }

    /**
     * Requests orders by status for tab 1 or tab 2; any statusIndex other than 1 sends "Invalid".
     */
    private void loadFilteredOrders() {
       try {
           if(TextUtils.isEmpty(KhSessionManager.getInstance().getAccessToken())){
               return;
           }
           HttpParams params = new HttpParams();
           if(!TextUtils.isEmpty(countryCode))
               params.put("countryCode", countryCode);
           if(statusIndex == 1){
               params.put("statusFilter","Filled");
           }else{
               params.put("statusFilter","Invalid");
           }

           // The tab is captured when the request is sent. For example, a tab 1 request that
           // returns after a switch to tab 2 has requestIndex 1 against statusIndex 2 and is
           // ignored.
           final int requestIndex = statusIndex;
           KhSessionManager.getInstance().requestOrdersByStatus(new OkRequest(activity2), params, new ApiCallback<List<OrderOpenBean>>() {
               @Override
               public void onFailed(int errCode, String errMsg) {
                   super.onFailed(errCode, errMsg);
               }

               @Override
               public void onSuccess(List<OrderOpenBean> response) {
                   super.onSuccess(response);
                   if(requestIndex != statusIndex){
                       return;
                   }
                   if(response == null || response.size() == 0){
                       loadService.showCallback(EmptyCallback.class);
                   }else{
                       loadService.showSuccess();
                   }
                   updateTabTitles(response);
                   onOrdersLoaded(response);
               }
           });
       }catch (Exception e){
           e.printStackTrace();
       }
    }

    private void initListeners(){
        orderSelLayout.setOnClickListener(this);
        entrustAdapter.setOnEntrustClickListener(new EntrustAdapter.OnEntrustItemClickListener() {
            @Override
            public void onItemAction(int actionId, OrderOpenBean order, int position) {
                // The action id is the id of the row view that was tapped. Ids other than the
                // three handled here do nothing.
                switch (actionId) {
                    case R.id.llDetail:
                        BusinessDetailActivity.start(activity2, order);
                        break;

                    case R.id.llHq:
                        StockDetailActivity.openFromOrder(activity2, order);
                        break;

                    case R.id.llCd:
                       cancelOrder(order);
                        break;
                }
            }
        });
    }

    private void showMarketPopup(){
        // A new popup is built on every open, so the choice survives only through countryIndex,
        // which is handed to showAtAnchor.
        MarketFilterPopup popup = new MarketFilterPopup(activity2);
        popup.setListener(new MarketFilterPopup.OptionSelectListener() {
            @Override
            public void onSelected(int index) {
                // Index 1 maps to "HK" and 2 to "US"; 0 and any other index leave countryCode
                // empty. The current status tab is then reloaded with the new filter.
                countryIndex = index;
                countryCode = "";
                if(countryIndex == 1){
                    countryCode = "HK";
                }else if(countryIndex == 2){
                    countryCode = "US";
                }
                orderSelText.setText(popup.names[index]);
                reloadByStatus();
            }
        });
        popup.showAtAnchor(orderSelLayout, countryIndex);
    }
    /**
     * Index of the chosen market option; 0 means no market filter.
     */
    int countryIndex = 0;

    /**
     * "type" ties the fragment to refresh events, and "is_refresh" decides whether pull-to-refresh
     * is enabled. Both are read in loadData before setupContent runs.
     */
    public static EntrustFragment newInstance(int type, boolean isRefresh) {
        EntrustFragment fragment = new EntrustFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putBoolean("is_refresh", isRefresh);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Asks for confirmation first. Only the right button sends the cancel request. On success a
     * toast is shown and the list reloads.
     */
    private void cancelOrder(OrderOpenBean order){
        TwoBtnTitleContentDialog dialog = TwoBtnTitleContentDialog.newInstance(getString(R.string.business_dialog_transaction_cancel_title),
                getString(R.string.business_dialog_transaction_cancel_content),getString(R.string.m_add_group_btn_cancle), getString(R.string.m_add_group_btn_submit));
        dialog.setListener(new TwoBtnTitleContentDialog.OnDialogClickListener() {
            @Override
            public void onRightClick() {
                try {
                    JSONObject jsonObject = new JSONObject();
                    // Only this one order's id is sent under "orderIds".
                    jsonObject.put("orderIds", order.getOrderId());
                    KhSessionManager.getInstance().cancelOrders(presenter, jsonObject, new ApiCallback<String>() {
                        @Override
                        public void onFailed(int errCode, String errMsg) {
                            super.onFailed(errCode, errMsg);
                        }

                        @Override
                        public void onSuccess(String response) {
                            super.onSuccess(response);
                            CustomToastUtils.showShortToast(activity2, getString(R.string.business_dialog_transaction_cancel_tips));
                            // Reloads the currently selected tab from its initial page index, so
                            // the cancelled order's new state shows.
                            refreshData();
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                }

            }

            @Override
            public void onLeftClick() {

            }
        });
        dialog.show(getChildFragmentManager(),"dialog");
    }

    private void onOrdersLoaded(List<OrderOpenBean> list) {
             // The tab index is set before the rows are added, so the adapter renders them for the
             // current tab.
             entrustAdapter.setTabIndex(statusIndex);
            loadMoreItems(list);

    }

    @Override
    public boolean isDividerEnabled() {
        return false;
    }

    // the selected tab shows the number of loaded orders
    private void updateTabTitles(List<OrderOpenBean> list){
       // A null response adds no count and an empty list gives "(0)". For example, 5 filled orders
       // on tab 1 make the second title the status_2 text followed by "(5)".
       String count = list != null ? "(" + list.size() + ")":"";
        // Only the selected tab carries a count; the other two go back to their plain titles,
        // which removes a count left from an earlier tab.
        if(statusIndex == 0){
            tabTitles[0] = getString(R.string.business_status_1)+count;
            tabTitles[1] = getString(R.string.business_status_2);
            tabTitles[2] = getString(R.string.business_status_3);
        }else if(statusIndex == 1){
            tabTitles[0] = getString(R.string.business_status_1);
            tabTitles[1] = getString(R.string.business_status_2)+count;
            tabTitles[2] = getString(R.string.business_status_3);
        }else{
            tabTitles[0] = getString(R.string.business_status_1);
            tabTitles[1] = getString(R.string.business_status_2);
            tabTitles[2] = getString(R.string.business_status_3)+count;
        }
        tabEntities.clear();
        for(int i = 0; i < tabTitles.length; i ++){
            tabEntities.add(new TabEntity(tabTitles[i]));
        }
        // The whole tab data is replaced each time instead of editing a single title.
        tabLayout.setTabData(tabEntities);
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
    protected void loadData(Bundle savedInstanceState) {
        super.loadData(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null){
            // These must be read before setupContent, because setupContent passes refreshFlag to
            // refreshLayout.
            type = bundle.getInt("type");
            refreshFlag = bundle.getBoolean("is_refresh");
        }
        setupContent();
    }

    @Override
    protected void reloadData() {

    }

    @Override
    protected void afterViewCreated() {
        // First load: the page index is reset and the current tab, tab 0 at start, is requested.
        pageIndex = getInitialPageIndex();

        reloadByStatus();
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        // Each request returns the whole list for its tab, so no further pages are asked for.
        return false;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_business_my_entrust;
    }

    @Override
    public void setupContent() {
        super.setupContent();
        refreshLayout.setEnableRefresh(refreshFlag);
        // The views are looked up before initListeners and initTabs, which use orderSelLayout,
        // tabLayout and, from the tab callback, priceTitleText.
        orderSelLayout = findViewInRoot(R.id.llOrderSel);
        tabLayout = findViewInRoot(R.id.tl_2);
        noDataLayout = findViewInRoot(R.id.llNoData);
        orderSelText = findViewInRoot(R.id.tvOrderSel);
        priceTitleText = findViewInRoot(R.id.tvTab2PriceTitle);
        // The row listener needs entrustAdapter, so the adapter must exist by this point.
        initListeners();
        initTabs();
        initData(noDataLayout);
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Clicks are dropped while SnackBarHelper.isClickAllowed returns false.
        if (!SnackBarHelper.isClickAllowed()) {
            return;
        }
        if (v.getId() == R.id.llOrderSel) {
            showMarketPopup();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    protected void refreshData() {
        pageIndex = getInitialPageIndex();
        reloadByStatus();
    }

    @Override
    public int getRecyclerViewId() {
        return R.id.rvEntrust;
    }

    @Override
    public BaseRecyclerAdapter<OrderOpenBean> createAdapter() {
      // Kept in entrustAdapter because initListeners, the tab listener and onOrdersLoaded call it
      // directly.
      entrustAdapter = new EntrustAdapter(activity2, getItems());
        return entrustAdapter;
    }
 public void onEvent(EventBusinessRefreshBean event){
      // Events for another tab index are ignored. The reload uses the current status tab and
      // market filter.
      if(event.getTabIndex() == type){
          reloadByStatus();
      }
 }
}
