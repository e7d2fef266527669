/*
 * Shows a horizontal list of activity banners that hides itself when there is nothing to show. The
 * constructor inflates the layout, sets up the RecyclerView with an adapter over items, and
 * installs the click routing. getData requests the app config through UserApi.fetchAuthToken and
 * passes the showCommonUseApps list to setData. setData either shows the view and gives the list
 * to the adapter, or hides it. A tap on "panda_coin" or "daily_quiz" opens a URL built by
 * UrlConfig in a web view; any other link goes to UrlRouter.
 */
package com.example.myapplication.main.me.view;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.util.Logger;
import com.example.myapplication.base.config.UrlConfig;
import com.example.myapplication.base.decoration.DividerItemDecoration;
import com.example.myapplication.base.activity.WebViewNoTitleActivity;
import com.example.myapplication.base.listener.OnItemClickListener;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.base.util.SnackBarHelper;
import com.example.myapplication.base.util.UrlRouter;
import com.example.myapplication.bean.CommonUseBean;
import com.example.myapplication.bean.ConfigBean;
import com.example.myapplication.main.api.UserApi;
import com.example.myapplication.main.me.adapter.UserActivityBannerAdapter;
import com.torbelor.westmoney.R;

import java.util.ArrayList;
import java.util.List;

public class UserActivityBannerView extends LinearLayout    {

    private UserActivityBannerAdapter adapter;
    private Context context;
    private LayoutInflater inflater;
    private List<CommonUseBean> items = new ArrayList<>();
    private RecyclerView recyclerView;

    public UserActivityBannerView(Context context, AttributeSet attributeSet) {
        this(context,attributeSet,0);
    }

    public UserActivityBannerView(Context context, AttributeSet attributeSet, int def) {
        super(context, attributeSet, def);
        inflater = LayoutInflater.from(context);
        this.context = context;
        // initRecycler must run before initItemListener, because the adapter is created there.
        initRecycler();
        initItemListener();
    }

    private void initItemListener(){
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void setOnItemClickListener(RecyclerView.Adapter adapter, int position, Object data) {
                handleClick(adapter,position,(CommonUseBean) data);
            }

            public void handleClick(RecyclerView.Adapter adapter, int position, CommonUseBean data) {
                // Taps are dropped while SnackBarHelper.canClick refuses, and items without a link
                // do nothing.
                if(!SnackBarHelper.canClick()) return;
                if(TextUtils.isEmpty(data.getLink())) return;

                String url;

                // Ids are matched ignoring case, so "PANDA_COIN" also takes the panda-coin URL
                // built from the item's link.
                if(data.getId().equalsIgnoreCase("panda_coin")){
                    url = UrlConfig.buildPandaCoinUrl(data.getLink());
                }else if(data.getId().equalsIgnoreCase("daily_quiz")){
                    url = UrlConfig.buildDailyQuizUrl(data.getLink());
                }else{
                    // Any other id is routed through UrlRouter with the parsed link, and the
                    // return skips the web-view start below.
                    UrlRouter.routeUri((Activity) context, Uri.parse(data.getLink()));
                    return;
                }

                WebViewNoTitleActivity.startWebView((Activity) context,url);
            }
        });
    }

    private void initRecycler(){
        View view = inflater.inflate(R.layout.view_user_activity_banner_list,this);
        recyclerView = view.findViewById(R.id.rvList);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false);
        DividerItemDecoration decoration = new DividerItemDecoration(context,0);
        // Gives 10 dp of transparent spacing between items.
        decoration.setDividerColor(R.color.transparent,decoration.dpToPx(10.0F));
        recyclerView.addItemDecoration(decoration);

        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new UserActivityBannerAdapter(getContext(),items);
        recyclerView.setAdapter(adapter);
    }

    public void getData(){
        // Only data.jsonData.showCommonUseApps is used; if the response or any level of it is
        // null, setData is not called and the view keeps its current visibility.
        UserApi.getInstance().fetchAuthToken(new OkRequest(context),new ApiCallback<ConfigBean>(){

            @Override
            public void onSuccess(ConfigBean withdrawBean) {
                super.onSuccess(withdrawBean);
                if(withdrawBean != null){
                    ConfigBean.DataBean bean = withdrawBean.getData();
                    if(bean != null && bean.getJsonData() != null){
                        List<CommonUseBean> users = bean.getJsonData().getShowCommonUseApps();
                        setData(users);
                    }
                }
            }

            @Override
            public void onFailed(int code, String message) {
                super.onFailed(code, message);
                // Failure is only logged, so the banner keeps whatever it showed before.
                Logger.error("getAppConfig code:" + code +" ===> msg: " + message);
            }
        });
    }

    public void setData(List<CommonUseBean> list){
        // A null or empty list sets the view to GONE, so it takes no space. Otherwise the view is
        // shown and the list replaces items and goes to the adapter.
        if(list != null && list.size() != 0){
            setVisibility(VISIBLE);
            items = list;
            adapter.setBanners(list);
        }else{
            setVisibility(GONE);
        }
    }
}
