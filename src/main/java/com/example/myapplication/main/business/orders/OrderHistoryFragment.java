/*
 * Lists the order history one page at a time, filtered by a status and a start date chosen in two
 * popups. Paging follows a cursor: each successful response stores the logId of its last row in
 * lastLogId. The next request sends that id back with the page size, so loadMore continues after
 * that row. afterViewCreated and refreshData clear the cursor and start over, and both popup
 * callbacks call afterViewCreated after changing their filter. The server time of each response is
 * kept as loadDate, and the 90- and 180-day start dates are counted back from it.
 */
package com.example.myapplication.main.business.orders;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.dialog.manager.DialogManagerImpl;
import com.calnotra.commonlib.util.Logger;
import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.base.fragment.RecyclerListFragment;
import com.example.myapplication.base.listener.OnItemClickListener;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.base.util.DateUtils;
import com.example.myapplication.base.util.SnackBarHelper;
import com.example.myapplication.bean.OrderOpenAllBean;
import com.example.myapplication.bean.OrderOpenBean;
import com.example.myapplication.main.api.KhSessionManager;
import com.example.myapplication.main.business.activity.BusinessDetailActivity;
import com.example.myapplication.main.business.order.OrderHistoryAdapter;
import com.example.myapplication.main.popup.OrderStatusPopup;
import com.example.myapplication.main.popup.OrderTimePopup;
import com.lzy.okgo.model.HttpParams;
import com.torbelor.westmoney.R;

import java.util.List;

public class OrderHistoryFragment extends RecyclerListFragment {
    private LinearLayout orderStatusLayout, orderTimeLayout, noDataLayout;
    private TextView statusText, timeText;
    /**
     * Cursor for the next page: the logId of the last row received. Empty means the next request
     * fetches the first page.
     */
    private String lastLogId;
    private int type = -1;
    /**
     * statusIndex 0 is no filter, 1 "Filled", 2 "Cancelled", 3 "Failed". timeIndex 0 sends no
     * start date, 1 counts back 90 days and 2 counts back 180 days.
     */
    private int statusIndex = 0, timeIndex = 0;
    private OrderHistoryAdapter historyAdapter;
    /**
     * fromDate is sent as "from" only when it is non-empty. loadDate holds the last response's
     * server time as a local yyyy-MM-dd string.
     */
    String fromDate = "", loadDate = "";

    private void showStatusPopup(){
        OrderStatusPopup popup = new OrderStatusPopup(activity2);
        popup.setListener(new OrderStatusPopup.StatusSelectListener() {
            @Override
            public void onStatusSelected(int index) {
                Logger.info("kaka==popwindow=backk=status"+index);
               statusIndex = index;
               updateFilterText(1, popup.names[index]);
               // afterViewCreated acts as the reset here: it clears the cursor, so the filtered
               // list starts again from the first page.
               afterViewCreated();
            }
        });
        popup.showAtAnchor(orderStatusLayout,statusIndex);
    }
    private void showTimePopup(){
        OrderTimePopup popup = new OrderTimePopup(activity2);
        popup.setListener(new OrderTimePopup.TimeSelectListener() {
            @Override
            public void onTimeSelected(int index) {
                Logger.info("kaka==popwindow_time=backk=status"+index);
                timeIndex = index;
                // updateFilterText(2, ...) writes to the time label; any index other than 1 goes there.
                updateFilterText(2, popup.names[index]);
                // start date counted back from the server date of the last load
                if(timeIndex == 0){
                    fromDate = "";
                }else if(1 == timeIndex){
                    // Before any load succeeds, loadDate is empty and fromDate keeps its previous
                    // value. In that case picking 90 or 180 days changes only the label.
                    if(!TextUtils.isEmpty(loadDate)){
                        fromDate = DateUtils.shiftDateString(loadDate, -90);
                    }
                }else if(2 == timeIndex){
                    if(!TextUtils.isEmpty(loadDate))
                    fromDate = DateUtils.shiftDateString(loadDate, -180);
                }
                afterViewCreated();
            }
        });
        popup.showAtAnchor(orderTimeLayout,timeIndex);
    }

    private void initListeners(){
        orderStatusLayout.setOnClickListener(this);
        orderTimeLayout.setOnClickListener(this);
    }

    public static OrderHistoryFragment newInstance(int type) {
        OrderHistoryFragment fragment = new OrderHistoryFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void onOrdersLoaded(List<OrderOpenBean> list) {
        loadMoreItems(list);
    }

    private void requestOrders(boolean isloading) {
        if (isloading) {
            DialogManagerImpl.with(activity2).setMessage(getString(R.string.app_loading)).show();
        }
        HttpParams params = new HttpParams();
        if (!TextUtils.isEmpty(fromDate))
        params.put("from", fromDate);
        // The cursor is sent only after a page has been received; the first request of a reset
        // goes without it.
        if (!TextUtils.isEmpty(lastLogId)) {
            params.put("lastLogId", lastLogId);
        }
       params.put("size", pageSize);
        String status = "";
        // Index 0, or any value outside 1 to 3, sends no statusFilter and so lists every status.
        if(statusIndex == 1){
            status = "Filled";
        }else if(statusIndex == 2){
            status = "Cancelled";
        }else if(statusIndex == 3){
            status = "Failed";
        }
        if(!TextUtils.isEmpty(status)){
            params.put("statusFilter", status);
        }
        KhSessionManager.getInstance().requestOrderHistory(new OkRequest(activity2), params, new ApiCallback<OrderOpenAllBean>() {
            @Override
            public void onFailed(int errCode, String errMsg) {
                super.onFailed(errCode, errMsg);
                // Both callbacks dismiss the current dialog, which is the one requestOrders opens
                // when isloading is true.
                DialogManagerImpl.dismissCurrent();
            }

            @Override
            public void onSuccess(OrderOpenAllBean response) {
                super.onSuccess(response);
                DialogManagerImpl.dismissCurrent();
                List<OrderOpenBean> list = null;
                if(response != null){
                    list = response.getData();
                    // An empty page leaves lastLogId unchanged.
                    if(list.size() > 0){
                        lastLogId = list.get(list.size() - 1).getLogId();
                    }
                    // The time popup counts its start dates back from this date.
                    loadDate = DateUtils.convertUtcToLocalDefault(response.getTime(), "yyyy-MM-dd");
                    Logger.info("kaka", "=response.getTime()="+response.getTime()+";loadDate="+loadDate);
                }

                // A null response passes null on to onOrdersLoaded.
                onOrdersLoaded(list);
            }
        });
    }

    private void updateFilterText(int index, String label) {
        // Index 1 updates the status label and any other value updates the time label. Both get
        // the same blue text color and blue down-arrow drawable on the right.
        if(index == 1){
            statusText.setTextColor(getResources().getColor(R.color.blue_2284F6));
            statusText.setText(label);
            Drawable drawable= getResources().getDrawable(R.drawable.icon_home_arrow_down_blue);
            statusText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        }else{
            timeText.setTextColor(getResources().getColor(R.color.blue_2284F6));
            timeText.setText(label);
            Drawable drawable= getResources().getDrawable(R.drawable.icon_home_arrow_down_blue);
            timeText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        }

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
            type = bundle.getInt("type");
        }
    }

    @Override
    protected void reloadData() {

    }

    @Override
    protected void afterViewCreated() {
        lastLogId = "";
        // getInitialPageIndex returns 1 in this class.
        pageIndex = getInitialPageIndex();
        requestOrders(false);
    }

    @Override
    protected void loadMore() {
        // pageIndex is advanced, but the request tells the server where to continue only through
        // lastLogId.
        pageIndex ++;
        requestOrders(false);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_business_history;
    }

    @Override
    public void setupContent() {
        super.setupContent();
        noDataLayout = findViewInRoot(R.id.llNoData);
        orderStatusLayout = findViewInRoot(R.id.llOrderStatus);
        orderTimeLayout = findViewInRoot(R.id.llOrderTime);
        statusText = findViewInRoot(R.id.tvBusinessStatus);
        timeText = findViewInRoot(R.id.tvBusinessTime);
        initListeners();
        initData(noDataLayout);
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        // Enables loadMore, which fetches the page after lastLogId.
        return true;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (!SnackBarHelper.isClickAllowed()) {
            return;
        }
        // Clicks are dropped while SnackBarHelper.isClickAllowed returns false.
        switch (v.getId()) {
            case R.id.llOrderStatus:
                showStatusPopup();
                break;

            case R.id.llOrderTime:
                showTimePopup();
                break;
        }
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
    protected void refreshData() {
        lastLogId = "";
        // Same reset as afterViewCreated: a refresh restarts from the first page with the current
        // filters.
        pageIndex = getInitialPageIndex();
        requestOrders(false);
    }

    @Override
    public int getRecyclerViewId() {
        return R.id.rvHistory;
    }

    @Override
    public BaseRecyclerAdapter createAdapter() {
        historyAdapter = new OrderHistoryAdapter(activity2, getItems());
       // Tapping a row opens BusinessDetailActivity for that order.
       historyAdapter.setOnItemClickListener(new OnItemClickListener<OrderOpenBean>() {
            @Override
            public void setOnItemClickListener(RecyclerView.Adapter adapter, int position, OrderOpenBean bean) {
                BusinessDetailActivity.start(activity2, bean);
            }
        });
        return historyAdapter;
    }

    @Override
    protected int getInitialPageIndex() {
        // Pages count from 1, so afterViewCreated and refreshData set pageIndex to 1.
        return 1;
    }
}
