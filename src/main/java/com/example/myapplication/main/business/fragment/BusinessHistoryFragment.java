/*
 * Shows a paged list of past orders with a status filter and a time-range filter, and opens an
 * order's detail screen when its row is tapped. Picking a filter from either popup updates the
 * field and header label, then calls setupViews, which clears the cursor and reloads from the
 * first page. loadData builds the request from fromDate, lastLogId, pageSize and the mapped
 * status. Each successful response stores the last row's log id as the cursor for the next page,
 * and the server time as loadDate. The time popup computes fromDate from loadDate, so a time
 * filter only gets a start date after at least one load has succeeded.
 */
package com.example.myapplication.main.business.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.dialog.manager.DialogManagerImpl;
import com.calnotra.commonlib.util.AppUtils;
import com.calnotra.commonlib.util.Logger;
import com.example.myapplication.base.fragment.BaseRefreshRecyclerFragment;
import com.example.myapplication.bean.OrderOpenAllBean;
import com.example.myapplication.bean.OrderOpenBean;
import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.core.listener.OnItemClickListener;
import com.example.myapplication.common.utils.DateUtils;
import com.example.myapplication.main.manager.AccountManager;
import com.example.myapplication.main.business.adapter.HistoryAdapter;
import com.example.myapplication.main.business.activity.BusinessDetailActivity;
import com.example.myapplication.main.popup.StatusSelectPopup;
import com.example.myapplication.main.popup.TimeSelectPopup;
import com.lzy.okgo.model.HttpParams;
import com.torbelor.westmoney.R;
import com.tendcloud.dot.DotOnclickListener;

import java.util.List;

public class BusinessHistoryFragment extends BaseRefreshRecyclerFragment {

    private TextView timeText;
    private LinearLayout orderStatusLayout;
    private LinearLayout orderTimeLayout;
    private TextView statusText;
    /**
     * Popup position for the status filter. 0 sends no statusFilter param, 1 maps to Filled, 2 to
     * Cancelled and 3 to Failed; it also indexes StatusSelectPopup.statusNames for the header
     * label.
     */
    private int statusFilter = 0;
    private LinearLayout noDataLayout;
    /**
     * Popup position for the time range: 0 clears fromDate, 1 goes back 90 days from loadDate and
     * 2 goes back 180 days; it also indexes TimeSelectPopup.timeNames.
     */
    private int timeFilter = 0;
    private HistoryAdapter historyAdapter;
    /**
     * Start date sent as "from"; while empty the param is left out and the range is unbounded.
     */
    String fromDate ="";
    /**
     * Paging cursor: the log id of the last row received. While empty no lastLogId param is sent,
     * so the server returns the first page.
     */
    private String lastLogId;
    /**
     * Server date of the last successful response in yyyy-MM-dd form; it stays empty until the
     * first success.
     */
    String loadDate = "";

    @Override
    protected void onLazyInit(Bundle savedInstanceState) {
        super.onLazyInit(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            bundle.getInt("type");
        }
    }

    @Override
    protected void onLazyPause() {
        super.onLazyPause();
    }

    @Override
    protected void onLazyResume() {
        super.onLazyResume();
    }

    @Override
    protected void setupViews() {
        // Clearing the cursor is what makes a filter change restart at the first page instead of
        // continuing after the old result's last row.
        lastLogId = "";
        pageIndex = getStartPageIndex();
        loadData(false);
    }


    @Override
    protected void onRetry() {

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
    public int getLayoutResId() {
        return R.layout.fragment_business_history;
    }

    @Override
    public void initContent() {
        super.initContent();
        noDataLayout = (LinearLayout) findViewById(R.id.llNoData);
        orderStatusLayout = (LinearLayout) findViewById(R.id.llOrderStatus);
        orderTimeLayout = (LinearLayout) findViewById(R.id.llOrderTime);
        statusText = (TextView) findViewById(R.id.tvBusinessStatus);
        timeText = (TextView) findViewById(R.id.tvBusinessTime);
        bindClickListeners();
                setupLoadService(noDataLayout);
    }

    private void bindClickListeners()
    {
        orderStatusLayout.setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
        orderTimeLayout.setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
    }

    private void showStatusPopup()
    {
        StatusSelectPopup popup = new StatusSelectPopup(activity);
        popup.setListener(new StatusSelectPopup.OnStatusSelectListener()
        {
            @Override
            public void onSelect(int position)
            {
                Logger.log("kaka==popwindow=backk=status"+position);
                // The field must be set before setupViews, because loadData reads statusFilter
                // when it builds the params.
                statusFilter = position;
                updateFilterText(1);
                setupViews();
            }
        });
        popup.showAt(orderStatusLayout, statusFilter);
    }

    private void showTimePopup()
    {
        TimeSelectPopup popup = new TimeSelectPopup(activity);
        popup.setListener(new TimeSelectPopup.OnTimeSelectListener()
        {
            @Override
            public void onSelect(int position)
            {
                Logger.log("kaka==popwindow_time=backk=status"+position);
                timeFilter = position;
                updateFilterText(2);
                // start date counted back from the server date of the last load
                if(timeFilter==0) {
                    fromDate = "";
                } else if (1 == timeFilter) {
                    // If no load has succeeded yet, loadDate is empty and fromDate keeps whatever
                    // value it had before, so the new label may not match the date actually sent.
                    if (!TextUtils.isEmpty(loadDate)) {
                        fromDate =DateUtils.addDays(loadDate, -90);
                    }
                }else if(2 == timeFilter) {
                    if (!TextUtils.isEmpty(loadDate)) {
                        fromDate =DateUtils.addDays(loadDate, -180);
                    }
                }
                setupViews();
            }
        });
        popup.showAt(orderTimeLayout, timeFilter);
    }

    /**
     * The list may be null when the response was null; it is handed to setData as is.
     */
    private void onOrdersLoaded(List<OrderOpenBean> orders)
    {
        setData(orders);
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    /**
     * Pull-to-refresh does the same reset as setupViews: clear the cursor and load the first page.
     */
    @Override
    protected void onRefresh()
    {
        lastLogId ="";
        pageIndex = getStartPageIndex();
        loadData(false);
    }

    @Override
    protected int getStartPageIndex()
    {
        return 1;
    }

    /**
     * pageIndex is never put in the request params. The next page is chosen by lastLogId, which
     * the previous success set to the last row's id.
     */
    @Override
    protected void onLoadMore()
    {
        pageIndex++;
        loadData(false);
    }

    @Override
    public void onClick(View view)
    {
        super.onClick(view);
        // When AppUtils.isClickAllowed returns false, the click is dropped before either popup can
        // open.
        if (!AppUtils.isClickAllowed())
        {
            return;
        }

        switch (view.getId())
        {
            case R.id.llOrderTime:
                showTimePopup();
                break;
            case R.id.llOrderStatus:
                showStatusPopup();
                break;

        }
    }

    /**
     * Every caller in this class passes false, so the loading dialog is never shown from here.
     * Both callbacks still call dismissCurrent.
     */
    private void loadData(boolean showloading) {
        if(showloading)
        {
            DialogManagerImpl dialog = DialogManagerImpl.create(activity);
            dialog.setMessage("加载中");
            dialog.show();
        }
        HttpParams params = new HttpParams();
        if(!TextUtils.isEmpty(fromDate))
        {
            params.put("from",fromDate);
        }

        if(!TextUtils.isEmpty(lastLogId))
        {
            params.put("lastLogId",lastLogId);
        }
        params.put("size", pageSize);

        // Any statusFilter other than 1, 2 or 3, including 0, leaves status empty, so no
        // statusFilter param is sent.
        String status="";
        if(statusFilter==1)
            status ="Filled";
        else if(statusFilter==2)
            status ="Cancelled";
        else  if(statusFilter==3)
            status ="Failed";

        if(!TextUtils.isEmpty(status))
        {
            params.put("statusFilter", status);
        }
        AccountManager.getInstance().requestOrderHistory(
                new OkRequest(activity),
                params,
                new ApiCallback<OrderOpenAllBean>()
                {
                    @Override
                    public void onError(int code, String message)
                    {
                        super.onError(code, message);
                        DialogManagerImpl.dismissCurrent();
                    }
                    @Override
                    public void onSuccess(OrderOpenAllBean response)
                    {
                        super.onSuccess(response);
                        DialogManagerImpl.dismissCurrent();
                        // The cursor only moves when the page has rows. After an empty page
                        // lastLogId keeps its previous value, and another load-more asks for the
                        // same position again.
                        List<OrderOpenBean> list=null;
                        if(response!=null) {
                            list =response.getData();
                            if(list.size()>0)
                                lastLogId =list.get(list.size()-1).getLogId();
                            // Refreshed on every success, so the 90 and 180 day ranges are counted
                            // from the most recent response's server time.
                            loadDate =  DateUtils.formatDate(response.getTime(),"yyyy-MM-dd");
                            Logger.log("kaka","=response.getTime()="+response.getTime()+";loadDate="+loadDate);
                        }
                        onOrdersLoaded(list);
                    }
                });
    }

    /**
     * Stores type in the arguments; onLazyInit reads it back.
     */
    public static BusinessHistoryFragment newInstance(int type)
    {
        BusinessHistoryFragment fragment = new BusinessHistoryFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * select 1 updates the status header; any other value updates the time header. The chosen
     * header turns blue, shows the name at the current filter index and gets a blue down-arrow on
     * its right.
     */
    private void updateFilterText(int select)
    {
        Drawable drawable = null;
        TextView textView = null;
        if(select==1) {
            statusText.setTextColor(getResources().getColor(R.color.blue_2284F6));
            statusText.setText(StatusSelectPopup.statusNames[statusFilter]);
            drawable = getResources().getDrawable(R.drawable.icon_home_arrow_down_blue);
            textView = statusText;
        }else
            {
            timeText.setTextColor(getResources().getColor(R.color.blue_2284F6));
            timeText.setText(TimeSelectPopup.timeNames[timeFilter]);
            drawable = getResources().getDrawable(R.drawable.icon_home_arrow_down_blue);
            textView = timeText;
            }
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }

    @Override
    public int getRecyclerViewId() {
        return R.id.rvHistory;
    }

    /**
     * Row taps open BusinessDetailActivity with the tapped order.
     */
    @Override
    public BaseRecyclerAdapter createAdapter()
    {
        historyAdapter = new HistoryAdapter(activity, getData());
        historyAdapter.setOnItemClickListener(new OnItemClickListener<OrderOpenBean>()
        {
            @Override
            public void onItemClick(RecyclerView.Adapter adapter, int position, OrderOpenBean item)
            {
                BusinessDetailActivity.start(activity, item);
            }
        });
        return historyAdapter;
    }
}
