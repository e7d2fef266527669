/*
 * Shows the top entries of a weekly user ranking for a season and routes taps. An item opens that
 * user's author page after a click throttle and a login check; the "more" row opens the full
 * ranking tab screen with the date range from the last response. loadData asks StockRequest for
 * three entries of rank type 1. Its callback stores dateRange as "start-end" and passes the list
 * to setData, which shows the view only for a non-empty list. Both click paths cast getContext()
 * to Activity, so the view must be inflated with an Activity context.
 */
package com.example.myapplication.main.ranking.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.base.config.StockConfig;
import com.example.myapplication.base.listener.OnItemClickListener;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.util.SnackBarHelper;
import com.example.myapplication.base.util.AnalyticsHelper;
import com.example.myapplication.bean.UserWeekRankInfoBean;
import com.example.myapplication.bean.ViewsBean;
import com.example.myapplication.bean.WeekListBean;
import com.example.myapplication.main.api.StockRequest;
import com.example.myapplication.main.author.AuthorHomeActivity;
import com.example.myapplication.main.login.router.LoginRouter;
import com.example.myapplication.main.ranking.adapter.TopGainersAdapter;
import com.example.myapplication.main.ranking.activity.ViewRankTabActivity;
import com.calnotra.permit.util.UserSession;
import com.lzy.okgo.model.HttpParams;
import com.torbelor.westmoney.R;

import java.util.ArrayList;
import java.util.List;

public class ViewsTopTenGainersView extends LinearLayout {
    private LayoutInflater inflater;
    private RecyclerView recyclerView;
    private TopGainersAdapter adapter;
    private Context context;
    private List<UserWeekRankInfoBean> rankList = new ArrayList<>();

    public ViewsTopTenGainersView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewsTopTenGainersView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = LayoutInflater.from(context);
        this.context = context;
        initViews();
        initListeners();

    }

    private void initViews() {
        View inflate = inflater.inflate(R.layout.view_top_ten_gainers_list, this);
        recyclerView = inflate.findViewById(R.id.rvViews);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is built over the current rankList; setData later swaps the list through
        // updateList rather than rebuilding the adapter.
        adapter = new TopGainersAdapter(getContext(), rankList,"");
        recyclerView.setAdapter(adapter);
    }

    private void initListeners() {
        adapter.setOnItemClickListener(new OnItemClickListener<UserWeekRankInfoBean>() {
            @Override
            public void setOnItemClickListener(RecyclerView.Adapter adapter, int position, UserWeekRankInfoBean data) {

                // Returns early whenever SnackBarHelper.canClick() reports false, before the login
                // check runs.
                if (!SnackBarHelper.canClick()) return;
                // Navigation happens only when checkLogin returns true for the hosting Activity.
                if (LoginRouter.getInstance().checkLogin((Activity) ViewsTopTenGainersView.this.getContext())) {
                    try {
                        // The event name uses a one-based rank, so the first row logs
                        // "views_top10_1" with that user's id. Any failure here is caught so that
                        // navigation still happens.
                        AnalyticsHelper.getInstance().logEvent("views_top10_" + (position + 1), data.getUserSummary().getUserId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    AuthorHomeActivity.startByCode((Activity) ViewsTopTenGainersView.this.getContext(), data.getUserSummary().getUserId());
                }
            }
        });
        // This row sits in the inflated layout and is found on this view, so it must exist in
        // view_top_ten_gainers_list.
        findViewById(R.id.llViewToGroupMore).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The event is logged before the login check, so it counts taps from signed-out
                // users too.
                AnalyticsHelper.getInstance().logEvent("views_seemore1");
                // dateRange is still "" when no load has succeeded yet, and that empty value is
                // passed on as it is.
                if (UserSession.isLoggedIn(getContext()))
                    ViewRankTabActivity.startWithCode((Activity) getContext(),dateRange);
                else
                    LoginRouter.getInstance().routeToLoginPage((Activity) getContext());
            }
        });
    }

    /**
     * Set only in a successful response as startTime + "-" + endTime; for start "A" and end "B" it
     * reads "A-B".
     */
    String dateRange="";


    public void loadData(String seasonId) {
        // When StockConfig.isGoodStudent() is true the view is hidden and no request is sent.
        if (StockConfig.isGoodStudent()) {
            setVisibility(GONE);
            return;
        }
        HttpParams httpParams = new HttpParams();
        httpParams.put("seasonId", seasonId);
        // All parameters go as strings; limit "3" asks for three entries.
        httpParams.put("limit", "3");
        httpParams.put("rankType", "1");
        StockRequest.getInstance().fetchWithContext(context, httpParams, new ApiCallback<WeekListBean>() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                // A failed request hides the view.
                setVisibility(GONE);
            }

            @Override
            public void onSuccess(WeekListBean data) {
                super.onSuccess(data);
                if (data == null) {
                    // A null body goes through setData, which returns at once and leaves
                    // visibility as it was.
                    setData(null);
                } else {
                    try {
                        String startTime = data.getStartTime();
                        String endTime = data.getEndTime();
                        dateRange=startTime+"-"+endTime;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The date range is stored before the list is shown, so the "more" row has it
                    // by the time the items appear.
                    setData(data.getUserWeekRankInfoDTOList());
                }
            }
        });
    }

    /**
     * Null or empty input changes nothing, neither visibility nor adapter. Otherwise the view is
     * shown and the adapter gets the new list.
     */
    public void setData(List<UserWeekRankInfoBean> data) {
        if (data == null || data.size() == 0) {
            return;
        }
        setVisibility(VISIBLE);
        rankList = data;
        adapter.updateList(rankList);
    }


}
