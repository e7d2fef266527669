/*
 * Shows a four-column grid of game-center menu entries and routes a tapped entry to a login-gated
 * page, the rank screen, an ad web page or a resolved URL. The constructor inflates the layout and
 * attaches the adapter first, and only then registers the click listener, which needs that
 * adapter. getData() returns early when StockConfig.isGoodStudent() is true. Otherwise it requests
 * the app config and passes the enabled menu entries to setData(). setData() hides the whole view
 * when there is nothing to show. Every click is logged with its 1-based position before
 * navigation.
 */
package com.example.myapplication.main.gamecenter.view;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.myapplication.base.activity.WebViewAdActivity;
import com.example.myapplication.base.config.StockConfig;
import com.example.myapplication.base.config.UrlConfig;
import com.example.myapplication.base.decoration.SpacingItemDecoration;
import com.example.myapplication.base.listener.OnItemClickListener;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.base.util.AnalyticsHelper;
import com.example.myapplication.base.util.SnackBarHelper;
import com.example.myapplication.base.util.UrlRouter;
import com.example.myapplication.bean.ConfigBean;
import com.example.myapplication.bean.GameMenuBean;
import com.example.myapplication.bean.UpdateAppBean;
import com.example.myapplication.main.api.UserApi;
import com.example.myapplication.main.gamecenter.adapter.GameMenuAdapter;
import com.example.myapplication.main.login.router.LoginRouter;
import com.calnotra.commonlib.util.DeviceUtils;
import com.calnotra.commonlib.util.Logger;
import com.torbelor.westmoney.R;

import java.util.ArrayList;
import java.util.List;

public class GameTopMenuView extends LinearLayout {
    private Context context;
    private LayoutInflater inflater;


    private RecyclerView recyclerView;
    private GameMenuAdapter adapter;
    /**
     * Starts empty and is handed to the adapter at construction. setData() later points it at the
     * new list and also passes that list to the adapter through setItems().
     */
    private List<GameMenuBean> menuList = new ArrayList<>();

    public GameTopMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameTopMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflater = LayoutInflater.from(context);
        this.context = context;
        initView();
        initListener();
    }


    private void initView() {
        // Inflating with this as the root attaches the layout's children directly to this
        // LinearLayout, so view is this same container.
        View view = inflater.inflate(R.layout.view_game_top_list, this);
        recyclerView = (RecyclerView) view.findViewById(R.id.rvList);

        GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
        // The first argument, 4, matches the GridLayoutManager span count above, so the 10dp
        // spacing is laid out per column of a four-wide grid.
        SpacingItemDecoration decoration = new SpacingItemDecoration(4, DeviceUtils.dpToPx(10.0F), true)
                .setSkipCount(0);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setHasFixedSize(true);
        // With nested scrolling off, the grid does not scroll by itself and leaves scrolling to
        // whatever scrolling parent holds this view.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new GameMenuAdapter(getContext(), menuList);
        recyclerView.setAdapter(adapter);

    }

    private void initListener() {
        adapter.setOnItemClickListener(new OnItemClickListener<GameMenuBean>() {
            @Override
            public void setOnItemClickListener(RecyclerView.Adapter adapter, final int position, final GameMenuBean menu) {
                // When SnackBarHelper.canProceed() returns false the tap is dropped, with no
                // analytics event and no navigation.
                if (!SnackBarHelper.canProceed()) return;
                // Only the "panda_mall" entry asks for login first. Its routing runs in
                // onLoginSuccess, so nothing is logged or opened until the login succeeds.
                if ("panda_mall".equals(menu.getId())) {
                    LoginRouter.getInstance().requireLogin((Activity) getContext(), new LoginRouter.LoginSuccessListener() {
                        @Override
                        public void onLoginSuccess() {
                            // The event key uses the 1-based position, for example position 0
                            // gives "gamecenter_function_click_1". This matches the key built for
                            // the other entries below.
                            String eventKey = "gamecenter_function_click_" + (position + 1);
                            if (menu.isAD()) {
                                AnalyticsHelper.getInstance().logEvent(eventKey,
                                        "materials_url", menu.getLinkTemplate());
                                // The context is passed here as it is, while UrlRouter below casts
                                // it to Activity, so a host context that is not an Activity fails
                                // with ClassCastException on that path.
                                WebViewAdActivity.start(context, menu.getLinkTemplate());
                            } else {
                                AnalyticsHelper.getInstance().logEvent(eventKey,
                                        "materials_url", menu.getLink());
                                String url = UrlConfig.resolveUrl(menu.getLink());
                                // An empty resolved URL ends the handler silently, after the
                                // analytics event has already been logged.
                                if (TextUtils.isEmpty(url)) return;
                                UrlRouter.routeUri((Activity) context, Uri.parse(url));
                            }
                        }
                    });
                    return;
                }
                String eventKey = "gamecenter_function_click_" + (position + 1);
                // The "rank_list" id wins over the isAD() flag. That entry always opens the rank
                // route and logs getLink() rather than getLinkTemplate().
                if ("rank_list".equals(menu.getId())) {
                    AnalyticsHelper.getInstance().logEvent(eventKey,
                            "materials_url", menu.getLink());
                    ARouter.getInstance().build("/westmoneyapp/ACT_GAME_RANK").navigation();
                } else if (menu.isAD()) {
                    AnalyticsHelper.getInstance().logEvent(eventKey,
                            "materials_url", menu.getLinkTemplate());
                    WebViewAdActivity.start(context, menu.getLinkTemplate());
                } else {
                    AnalyticsHelper.getInstance().logEvent(eventKey,
                            "materials_url", menu.getLink());
                    String url = UrlConfig.resolveUrl(menu.getLink());
                    if (TextUtils.isEmpty(url)) return;
                    UrlRouter.routeUri((Activity) context, Uri.parse(url));
                }
            }
        });
    }


    public void getData() {
        if (StockConfig.isGoodStudent()) {
            setVisibility(View.GONE);
            return;
        }
        // The response is handled in the two callbacks below. A failure only logs, so the view
        // keeps whatever visibility and items it already had.
        UserApi.getInstance().fetchAuthToken(new OkRequest(context), new ApiCallback<ConfigBean>() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                Logger.error("getAppConfig code:" + code + " ===> msg: " + msg);
            }

            @Override
            public void onSuccess(ConfigBean data) {
                super.onSuccess(data);
                // A null response or null data object skips setData() entirely, leaving the view
                // unchanged rather than hidden.
                if (data != null) {
                    ConfigBean.DataBean dataBean = data.getData();
                    if (dataBean != null) {
                        UpdateAppBean jsonData = dataBean.getJsonData();
                        // cacheData stays null when the JSON payload or its game-center section is
                        // missing. setData(null) then hides the view.
                        List<GameMenuBean> cacheData = null;
                        if (jsonData != null) {
                            if (jsonData.getGameCenter() != null) {
                                cacheData = new ArrayList<>();
                                // Entries whose isDisable() is true are dropped while source order
                                // is kept. If every entry is disabled, the list ends up empty and
                                // the view is hidden.
                                for (GameMenuBean menu : jsonData.getGameCenter().getTransformerArea()) {
                                    if (!menu.isDisable()) {
                                        cacheData.add(menu);
                                    }
                                }
                            }
                        }
                        setData(cacheData);
                    }
                }
            }
        });
    }

    public void setData(List<GameMenuBean> list) {
        // Null and empty are treated the same: the view goes GONE and the adapter keeps its
        // previous items.
        if (list == null || list.size() == 0) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        menuList = list;
        adapter.setItems(list);
    }

}
