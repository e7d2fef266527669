/*
 * Shows the user's game props as a vertical list, with an empty or not-logged-in placeholder and
 * links to the full props page and the props mall. The constructor inflates the layout, binds the
 * views, hides the whole view when StockConfig.isGoodStudent() is true and wires the clicks. The
 * host calls getData, which loads the page config and passes its records to setData; on failure or
 * a null body it falls back to showEmptyState. setData and the two placeholder methods switch
 * visibility between the list, the placeholder and the see-all link.
 */
package com.example.myapplication.main.gamecenter.view;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.base.activity.WebViewNoTitleActivity;
import com.example.myapplication.base.config.AdsTracker;
import com.example.myapplication.base.config.StockConfig;
import com.example.myapplication.base.config.UrlConfig;
import com.example.myapplication.base.listener.OnItemClickListener;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.util.SnackBarHelper;
import com.example.myapplication.base.util.UrlRouter;
import com.example.myapplication.bean.GamePropsBean;
import com.example.myapplication.bean.GamePropsListBean;
import com.example.myapplication.main.api.ContentApi;
import com.example.myapplication.main.explore.view.ExploreNewItemView;
import com.example.myapplication.main.gamecenter.adapter.GamePropsAdapter;
import com.example.myapplication.main.login.router.LoginRouter;
import com.torbelor.westmoney.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The handlers for rows, the see-all link, the prop entry view and the buy button all cast the
 * context to Activity, so the view must be inflated with an Activity context.
 */
public class GamePropsListView extends LinearLayout implements View.OnClickListener {

    private Context context;
    private RecyclerView propsRecyclerView;
    private LinearLayout seeAllLayout;
    private TextView hintText;
    private TextView buyMallText;
    private ImageView emptyIcon;
    private GamePropsAdapter propsAdapter;
    private TextView buyMallButton;
    private RelativeLayout noDataLayout;
    private ExploreNewItemView gamePropView;
    /**
     * Starts empty and is given to the adapter when the adapter is created; setData later points
     * this field at each new non-empty list.
     */
    private List<GamePropsListBean> propList = new ArrayList<>();
    private LayoutInflater inflater;

    public GamePropsListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters: initListeners uses propsAdapter and the views that initViews creates.
     */
    public GamePropsListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        initViews();
        hideIfRestricted();
        initListeners();
    }

    /**
     * Runs only once, from the constructor. setData and getData never change this view's own
     * visibility, so once hidden it stays hidden.
     */
    private void hideIfRestricted() {
        if (StockConfig.isGoodStudent()) {
            setVisibility(GONE);
        }
    }


    /**
     * buyMallText and buyMallButton are looked up from the same id, so both fields refer to one
     * view: the state methods set its text and onClick handles its taps.
     */
    private void initViews() {
        View rootView = inflater.inflate(R.layout.view_game_props_list, this);
        hintText = (TextView) rootView.findViewById(R.id.tv_hint);
        buyMallText = (TextView) rootView.findViewById(R.id.tv_buy_mall);
        emptyIcon = (ImageView) rootView.findViewById(R.id.iv_logo);
        noDataLayout = (RelativeLayout) rootView.findViewById(R.id.rl_no_data_props);
        seeAllLayout = (LinearLayout) rootView.findViewById(R.id.ll_see_all_props);
        buyMallButton = rootView.findViewById(R.id.tv_buy_mall);
        gamePropView = rootView.findViewById(R.id.view_game_prop);

        initRecyclerView(rootView);
    }

    private void initRecyclerView(View view) {
        propsRecyclerView = view.findViewById(R.id.rvList);

        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        propsRecyclerView.setHasFixedSize(true);
        propsRecyclerView.setNestedScrollingEnabled(false);
        propsRecyclerView.setLayoutManager(manager);
        propsAdapter = new GamePropsAdapter(getContext(), propList);
        propsRecyclerView.setAdapter(propsAdapter);

    }

    private void initListeners() {
        propsAdapter.setOnItemClickListener(new OnItemClickListener() {
            // Ignores rapid repeat taps through SnackBarHelper.canClick and returns without any
            // prompt when the user is not logged in. Otherwise a page-from value of "40" is
            // appended to the game link and the result is routed as a URI.
            public void onPropClick(RecyclerView.Adapter adapter, int position, GamePropsListBean data) {
                if (!SnackBarHelper.canClick()) return;
                if (!LoginRouter.getInstance().isLoggedIn()) return;

                String url = AdsTracker.appendPageFrom(data.getGameLink(), "40");
                UrlRouter.routeUri((Activity) context, Uri.parse(url));
            }

            @Override
            public void setOnItemClickListener(RecyclerView.Adapter adapter, int position, Object item) {
                onPropClick(adapter, position, (GamePropsListBean) item);
            }
        });


        seeAllLayout.setOnClickListener(this);
        gamePropView.setOnClickListener(this);
        buyMallButton.setOnClickListener(this);
    }

    private void showPropsList() {
        noDataLayout.setVisibility(View.GONE);
        propsRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the list and the see-all link along with showing the placeholder. showPropsList brings
     * back only the list, and setData decides the see-all link.
     */
    public void showEmptyState() {
        emptyIcon.setImageResource(R.drawable.icon_empty_record);
        hintText.setText(R.string.game_no_props);
        buyMallText.setText(R.string.game_buy_props);
        noDataLayout.setVisibility(View.VISIBLE);
        seeAllLayout.setVisibility(View.GONE);
        propsRecyclerView.setVisibility(View.GONE);
    }

    /**
     * Same visibility switch as showEmptyState, but with login prompt texts.
     */
    public void showNotLoginState() {
        emptyIcon.setImageResource(R.drawable.icon_search_no_data);
        hintText.setText(R.string.not_login);
        buyMallText.setText(R.string.sign_in_login_or_register);
        noDataLayout.setVisibility(View.VISIBLE);
        seeAllLayout.setVisibility(View.GONE);
        propsRecyclerView.setVisibility(View.GONE);
    }

    /**
     * A non-null success still goes through setData, which falls back to the empty state when the
     * records are null or empty.
     */
    public void getData() {
        ContentApi.getInstance().getPageConfig(context, new ApiCallback<GamePropsBean>() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                showEmptyState();
            }

            @Override
            public void onSuccess(GamePropsBean gamePropsBean) {
                super.onSuccess(gamePropsBean);
                if (gamePropsBean != null) {
                    setData(gamePropsBean.getRecords());
                } else {
                    showEmptyState();
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        // The see-all link and the prop entry view both open the user's props page, and the buy
        // button opens the mall path built by UrlConfig. Each action runs only from the
        // LoginRouter success callback.
        switch (v.getId()) {
            case R.id.ll_see_all_props:
            case R.id.view_game_prop:
                LoginRouter.getInstance().requireLogin((Activity) getContext(), new LoginRouter.LoginSuccessListener() {
                            @Override
                            public void onLoginSuccess() {
                                WebViewNoTitleActivity.start((Activity) context, UrlConfig.MY_PROPS_URL);
                            }
                        }
                );

                break;
            case R.id.tv_buy_mall:
                LoginRouter.getInstance().requireLogin((Activity) getContext(), new LoginRouter.LoginSuccessListener() {
                            @Override
                            public void onLoginSuccess() {
                                String bonusUrl = UrlConfig.buildUrl(UrlConfig.PROPS_MALL_PATH);
                                WebViewNoTitleActivity.start(getContext(), bonusUrl);

                            }
                        }
                );

                break;
        }
    }

    /**
     * The see-all link appears only at five or more items: 4 items hide it and 5 show it.
     */
    public void setData(List<GamePropsListBean> list) {
        if (list == null || list.size() == 0) {
            showEmptyState();
        } else {
            propList = list;
            propsAdapter.updateData(list);
            showPropsList();
            seeAllLayout.setVisibility(list.size() < 5 ? View.GONE : View.VISIBLE);
        }
    }


}
