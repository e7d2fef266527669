/*
 * Lists purchasable Google Play items in a two-column grid, shows the account balance and buys the
 * selected item. loadWares fetches the items, marks the first one selected and also calls
 * loadBalance every time. purchase first creates a server order from goodsId and an optional
 * entrance, then passes the returned order id and price to GooglePayHelper. A completed trade
 * comes in as an EventMallBuyBean event, which either closes the screen or reloads the balance
 * depending on pageFrom, the source read from the params_json extra.
 */
package com.example.myapplication.main.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.commonlib.util.CustomToastUtils;
import com.calnotra.commonlib.util.DeviceUtils;
import com.calnotra.commonlib.util.JsonUtils;
import com.calnotra.commonlib.util.statusbar.StatusBarUtils;
import com.example.myapplication.base.activity.RecyclerActivity;
import com.example.myapplication.base.activity.WebViewNoTitleActivity;
import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.base.config.UrlConfig;
import com.example.myapplication.base.decoration.SpacingItemDecoration;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.bean.GoogleWaresData;
import com.example.myapplication.bean.PayCreateOrderBean;
import com.example.myapplication.bean.UserBalanceBean;
import com.example.myapplication.bean.eventbus.EventMallBuyBean;
import com.example.myapplication.main.api.EventTracker;
import com.example.myapplication.main.api.UserApi;
import com.example.myapplication.main.me.adapter.BalanceAdapter;
import com.example.myapplication.main.me.util.GooglePayHelper;
import com.example.myapplication.view.LinkSpan;
import com.lzy.okgo.model.HttpParams;
import com.torbelor.westmoney.R;

import java.util.List;

import org.json.JSONObject;

/**
 * Google支付
 */
public class GoogleWaresActivity  extends RecyclerActivity<GoogleWaresData> {
    private BalanceAdapter waresAdapter;
    // 从冰钻余额页面调整页面，携带的参数
    private String paramsJson;

    // 来源
    private String pageFrom = "";

    @Override
    protected boolean isTopBarEnabled() {
        return false;
    }

    @Override
    protected void handleExtras(Bundle extras) {
        // Assumes extras exist, which holds when the screen is opened through launch because
        // launch always puts params_json.
        paramsJson = extras.getString("params_json", "");
        if (!TextUtils.isEmpty(paramsJson)) {
            this.pageFrom = JsonUtils.getJsonString(paramsJson, "page_from");
        }
    }

    @Override
    protected void onReload() {

    }

    @Override
    protected void initViewState(Bundle state) {
        super.initViewState(state);
        initViews();
        loadInitialData();
    }

    @Override
    protected void loadData() {
        // Only shows the loading dialog; the loadWares callbacks dismiss it.
        CommonUtils.showLoading(GoogleWaresActivity.this, getString(R.string.app_loading));
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        // Advances the base class page counter before fetching again; the request itself sends no
        // paging parameter.
        pageIndex++;
        loadWares();
    }

    private void initViews() {
        // The pay helper is created and connected here, before any pay tap can reach purchase.
        initPayHelper();// 初始化Google SDK
        agreementView = (TextView) findViewById(R.id.tvPayAgreement);
        // 个人账户金额
        diamondsView = (TextView) findViewById(R.id.tvDiamonds);
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
        recyclerView.setLayoutManager(layoutManager);
        // Two columns with 10dp spacing between items, matching the GridLayoutManager span of 2.
        SpacingItemDecoration decoration = new SpacingItemDecoration(2,
                DeviceUtils.dpToPx(10.0F), false)
                .setSkipCount(0);
        recyclerView.addItemDecoration(decoration);
        setLoadSir(recyclerView);
        // 协议视图
        SpannableStringBuilder builder = buildAgreementText(getString(R.string.westmoney_pay_agreement_tips),
                getString(R.string.westmoney_pay_agreement_tips_blue));
        agreementView.setText(builder);
        // 启用超链接
        agreementView.setMovementMethod(LinkMovementMethod.getInstance());
        setClickListeners();
    }

    private void setClickListeners() {
        for (int id : new int[]{R.id.ivBack, R.id.ivRule, R.id.tvBalance, R.id.tvPay}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_google_wares;
    }

    TextView diamondsView;

    TextView agreementView;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        String urlKey = null;
        switch (v.getId()) {
            case R.id.ivBack:// 返回
                onBackPressed();
                return;
            case R.id.ivRule:// 规则
                urlKey = UrlConfig.PAY_RULE;
                break;
            case R.id.tvBalance:// 冰钻余额
                urlKey = UrlConfig.DIAMOND_BALANCE;
                break;
            case R.id.tvPay:// 立即支付
                // getSelectedItem may yield null, in which case purchase returns without doing
                // anything.
                if (waresAdapter != null) {
                    purchase(waresAdapter.getSelectedItem());
                }
                return;
        }
        // Only the rule and balance rows set urlKey; back and pay have already returned.
        if (urlKey != null) {
            String url = UrlConfig.getUrl(urlKey);
            WebViewNoTitleActivity.startWebView(activity, url);
        }
    }

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        // 白色状态栏，深色文字
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                StatusBarUtils.setStatusBarDarkMode(activity, true, true);
            }
        });
        EventTracker.getInstance().reportPageOnly(activity, pageFrom);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the pay helper's connection when the screen goes away.
        if(null != payHelper){
            payHelper.release();
        }
    }

    public static void launch(Activity activity) {
        launch(activity, "");
    }

    /**
     * extras must not be null, since its toString becomes the params_json extra that handleExtras
     * reads.
     */
    public static void launch(Activity activity, Object extras) {
        if (activity != null) {
            Intent intent = new Intent(activity, GoogleWaresActivity.class);
            intent.putExtra("params_json", extras.toString());
            activity.startActivity(intent);
        }
    }

    // 交易成功
    public void onEvent(EventMallBuyBean bean) {
        // Only when pageFrom is "13" does the screen stay open and refresh the balance; any other
        // source, including an empty one, closes the screen.
        if (!pageFrom.equals("13")) {
            finish();
            return;
        }
        // 充值冰钻，更新余额
        loadBalance();
    }

    @Override
    protected void onRefreshData() {
        super.onRefreshData();
        // A refresh restarts from the first page and clears the old items so they are not appended
        // twice.
        pageIndex = getFirstPageIndex();
        clearData();
        loadWares();
    }

    @Override
    public boolean hasDivider() {
        return false;
    }

    @Override
    public BaseRecyclerAdapter<GoogleWaresData> createAdapter() {
        waresAdapter = new BalanceAdapter(activity,
                getDataList());
        return waresAdapter;
    }

    @Override
    protected boolean isFullscreenStatusBar() {
        return true;
    }

    private void loadInitialData() {
        loadWares();
    }

    private void loadWares() {
        HttpParams params = new HttpParams();
        UserApi.getInstance().loadUserImages(activity, params, new ApiCallback<List<GoogleWaresData>>() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                showError();
                CommonUtils.dismissDialogDelayed();
            }

            @Override
            public void onSuccess(List<GoogleWaresData> result) {
                super.onSuccess(result);
                // Preselects the first item so the pay button has a choice without a tap.
                if (result != null && result.size() > 0) {
                    result.get(0).setSel(true);
                }
                setData(result, true);
                // Shows the empty state when the list is still empty after setData, for example on
                // a null or empty reply.
                if (getDataList() == null || getDataList().size() == 0) {
                    showEmpty();
                }
                CommonUtils.dismissDialogDelayed();
            }
        });
        // The balance is fetched alongside every item load, whatever the list request returns.
        loadBalance();
    }

    private void loadBalance() {
        HttpParams params = new HttpParams();
        UserApi.getInstance().loadUserAudio(activity, params, new ApiCallback<UserBalanceBean>() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
            }

            @Override
            public void onSuccess(UserBalanceBean result) {
                super.onSuccess(result);
                if (result != null) {
                    // An empty available value shows "0"; a null result leaves the previous text
                    // in place.
                    if (!TextUtils.isEmpty(result.getAvailable())) {
                        diamondsView.setText(result.getAvailable());
                    } else {
                        diamondsView.setText("0");
                    }
                }
            }
        });
    }

    private SpannableStringBuilder buildAgreementText(String agreeText, String click) {
        if (TextUtils.isEmpty(agreeText) || TextUtils.isEmpty(click)) {
            // Missing text or link text gives plain, unlinked text.
            return new SpannableStringBuilder(agreeText);
        }
        try {
            // For example, agreeText "Read the Agreement" with click "Agreement" gives index 9 and
            // a link over 9..18. If click is absent, indexOf returns -1, setSpan throws, and the
            // catch returns plain text.
            int clickIndex = agreeText.indexOf(click);
            SpannableStringBuilder contentSpan = new SpannableStringBuilder(agreeText);
            contentSpan.setSpan(new LinkSpan(activity, false, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 充值协议
                    String url = UrlConfig.getUrl(UrlConfig.PAY_AGREEMENT);
                    WebViewNoTitleActivity.startWebView(activity, url);
                }
            }), clickIndex, clickIndex + click.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return contentSpan;
        } catch (Exception e) {
            return new SpannableStringBuilder(agreeText);
        }
    }

    // Google支付
    GooglePayHelper payHelper;

    /**
     * 初始化Google SDK
     */
    private void initPayHelper() {
        payHelper =new GooglePayHelper(activity);
        payHelper.startConnection();
    }

    private void purchase(GoogleWaresData data) {
        // Nothing happens without a selected item or a pay helper, and in that case no loading
        // dialog is shown.
        if (data == null ||payHelper==null) {
            return;
        }
        CommonUtils.showLoading(GoogleWaresActivity.this, getString(R.string.app_loading));
        try {
            JSONObject jo = new JSONObject();
            jo.put("goodsId", data.getGoodsId());
            if (!TextUtils.isEmpty(pageFrom)) {
                jo.put("entrance", pageFrom);
            }
            // The server order is created first; its order id is then handed to Google billing so
            // the payment can be tied to it.
            UserApi.getInstance().submitUserArticle(activity, jo, new ApiCallback<PayCreateOrderBean>() {
                @Override
                public void onFailed(int code, String msg) {
                    super.onFailed(code, msg);
                    CustomToastUtils.showShortToast(activity, msg);
                    CommonUtils.dismissDialogDelayed();
                }

                @Override
                public void onSuccess(PayCreateOrderBean result) {
                    super.onSuccess(result);
                    if (result == null) {
                        CommonUtils.dismissDialogDelayed();
                        return;
                    }
                    EventTracker.getInstance().reportPageFromOrder(activity, pageFrom, result.getWmOrderId());
                    if (null == payHelper) {
                        initPayHelper();
                    }
                    double goodsPrice = 0d;
                    try {
                        // The server price is divided by 100, so "499" becomes 4.99; a non-numeric
                        // value leaves the price at 0.
                        goodsPrice = Double.valueOf(data.getGoodsPrice()) / 100.0;
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // Google 支付
                    payHelper.pay(data.getGoogleProductId(), result.getWmOrderId(), goodsPrice);
                    // The dialog closes once billing is started; completion arrives later through
                    // onEvent.
                    CommonUtils.dismissDialogDelayed();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
