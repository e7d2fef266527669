/*
 * Shows a two-column grid of featured games and opens a game's link when it is tapped. getData
 * fetches the list and passes it to setData. setData hides the view when
 * StockConfig.isGoodStudent() is true or the list is null or empty, and otherwise gives the
 * adapter only the items whose status is ONLINE. A tap appends a page-from value to the game link
 * and opens it in a web view or through UrlRouter, depending on the activity code.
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

import com.calnotra.commonlib.util.DeviceUtils;
import com.example.myapplication.base.activity.WebViewNoTitleActivity;
import com.example.myapplication.base.config.StockConfig;
import com.example.myapplication.base.config.UrlConfig;
import com.example.myapplication.base.decoration.SpacingItemDecoration;
import com.example.myapplication.base.listener.OnItemClickListener;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.util.SnackBarHelper;
import com.example.myapplication.base.util.UrlRouter;
import com.example.myapplication.bean.GameItemBean;
import com.example.myapplication.main.api.ContentApi;
import com.example.myapplication.main.gamecenter.adapter.GameTopAdapter;
import com.lzy.okgo.model.HttpParams;
import com.torbelor.westmoney.R;

import java.util.ArrayList;
import java.util.List;

public class GameTopListView extends LinearLayout {

    private Context context;
    private RecyclerView topRecyclerView;
    private GameTopAdapter topAdapter;
    private List<GameItemBean> gameList = new ArrayList<>();
    private LayoutInflater inflater;

    public GameTopListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameTopListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.inflater = LayoutInflater.from(context);
        this.context = context;

        initRecyclerView();
        setItemListener();
    }

    private void initRecyclerView() {
        View rootView = inflater.inflate(R.layout.view_game_top_list, this);

        topRecyclerView = (RecyclerView) rootView.findViewById(R.id.rvList);

        // The spacing decoration is also given 2 columns and an 8dp gap, with skip count 0.
        GridLayoutManager manager = new GridLayoutManager(context, 2);
        topRecyclerView.setHasFixedSize(true);
        topRecyclerView.setNestedScrollingEnabled(false);
        SpacingItemDecoration spacingItemDecoration = new SpacingItemDecoration(2, DeviceUtils.dpToPx(8f), false)
                .setSkipCount(0);

        topRecyclerView.addItemDecoration(spacingItemDecoration);
        topRecyclerView.setLayoutManager(manager);
        topAdapter = new GameTopAdapter(getContext(), gameList);
        topRecyclerView.setAdapter(topAdapter);

    }

    private void setItemListener() {
        topAdapter.setOnItemClickListener(new OnItemClickListener() {
            // Skips rapid repeat taps and items with no link. The activity code must not be null,
            // because it is compared directly. Codes ad, ae and aa open in the no-title web view
            // and any other code goes to UrlRouter, both with page-from "45" appended.
            public void onGameItemClick(RecyclerView.Adapter adapter, int position, GameItemBean data) {
                if (!SnackBarHelper.canClick()) return;
                if (data != null && !TextUtils.isEmpty(data.getGameLink())) {
                    String url = UrlConfig.withPageFrom(data.getGameLink(), "45");
                    if ((data.getActivityCode().equalsIgnoreCase("ad")
                            || data.getActivityCode().equalsIgnoreCase("ae")
                            || data.getActivityCode().equalsIgnoreCase("aa"))) {
                        //这几类活动在网页中打开
                        WebViewNoTitleActivity.start((Activity) context, url);
                    } else {
                        //其他游戏
                        UrlRouter.routeUri((Activity) context, Uri.parse(url));
                    }

                }
            }

            @Override
            public void setOnItemClickListener(RecyclerView.Adapter adapter, int position, Object item) {
                onGameItemClick(adapter, position, (GameItemBean) item);
            }
        });
    }

    /**
     * A failure does nothing, so the grid keeps what it already showed. A null body is passed on
     * to setData, which hides the view.
     */
    public void getData() {


        HttpParams params = new HttpParams();
        ContentApi api = ContentApi.getInstance();


        api.fetchPage(context, params, new ApiCallback<List<GameItemBean>>() {
            @Override
            public void onFailed(int code, String message) {
                super.onFailed(code, message);

            }

            @Override
            public void onSuccess(List<GameItemBean> gameLinkConfigBean) {
                super.onSuccess(gameLinkConfigBean);

                if (gameLinkConfigBean == null) {
                    setData(null);
                } else {
                    setData(gameLinkConfigBean);
                }
            }
        });
    }

    /**
     * Each item's status must not be null, since equals is called on it. Only items whose status
     * is exactly "ONLINE" reach the adapter, and gameList is pointed at that filtered list.
     */
    public void setData(List<GameItemBean> list) {
        if (StockConfig.isGoodStudent()) {
            setVisibility(GONE);
            return;
        }

        List<GameItemBean> listOnline = new ArrayList<>();
        if (list != null) {
            for (GameItemBean item : list) {
                if (item.getActivityStatus().equals("ONLINE")) {
                    listOnline.add(item);
                }
            }
        }

        if (list == null || list.size() == 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            gameList = listOnline;
            topAdapter.updateData(listOnline);
        }
    }




}
