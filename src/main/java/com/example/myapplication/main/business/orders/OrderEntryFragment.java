/*
 * Builds a buy-or-sell order entry screen for one symbol. loadData reads side and symbol from the
 * arguments and wires the views, then loadUrl loads the chart page and requests instrument
 * parameters and a quote. Replies fill shared fields (lotSize, currency, priceCurrency,
 * orderDecimals, buyRate, sellRate, userTotal, position) that applyQuantityPercent and
 * updateEstimate read later, so the percent buttons only produce a quantity once balance, rates or
 * position have arrived. Submitting runs checkInput, sends a check request in submitOrder, shows a
 * confirmation built from its reply, and sends the final request in submitEntrust only when that
 * dialog is confirmed.
 */
package com.example.myapplication.main.business.orders;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.calnotra.commonlib.dialog.manager.DialogManagerImpl;
import com.calnotra.commonlib.util.CustomToastUtils;
import com.calnotra.commonlib.util.Logger;
import com.calnotra.commonlib.util.ToastUtils;
import com.calnotra.permit.util.NumberFormatter;
import com.calnotra.permit.widget.MyTextView;
import com.example.myapplication.base.config.StockConfig;
import com.example.myapplication.base.dsbridgeJsApi.DefaultJsApi;
import com.example.myapplication.base.dsbridgeJsApi.JsApi;
import com.example.myapplication.base.fragment.LoadSirFragment;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.base.util.H5UrlBuilder;
import com.example.myapplication.base.util.SnackBarHelper;
import com.example.myapplication.base.util.UserCache;
import com.example.myapplication.base.view.ProgressWebView;
import com.example.myapplication.bean.InstrumentSymbolBean;
import com.example.myapplication.bean.OrderCheckBean;
import com.example.myapplication.bean.OrderCheckDialogBean;
import com.example.myapplication.bean.OrderOpenBean;
import com.example.myapplication.bean.PositionsBean;
import com.example.myapplication.bean.SearchBean;
import com.example.myapplication.bean.StockBean;
import com.example.myapplication.bean.StockSymbolBean;
import com.example.myapplication.bean.UserTotalBean;
import com.example.myapplication.bean.eventbus.EventSearchStockBean;
import com.example.myapplication.dialog.MarketOrderPlaceDialog;
import com.example.myapplication.dialog.OneBtnTitleContentDialog;
import com.example.myapplication.dialog.TwoBtnMarketOrderDialog;
import com.example.myapplication.main.api.KhSessionManager;
import com.example.myapplication.main.api.ListRequester;
import com.example.myapplication.main.api.StockRequest;
import com.example.myapplication.main.business.view.PricePopView;
import com.example.myapplication.main.business.view.StockPlusSubtractView;
import com.example.myapplication.main.popup.BuyTypePopup;
import com.example.myapplication.main.search.SearchActivity;
import com.example.myapplication.view.PositionMenu;
import com.lzy.okgo.model.HttpParams;
import com.torbelor.westmoney.R;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Order entry page whose direction is fixed by side: 3 is buy, and initViews treats every other
 * value as buy except 4, which gets sell styling and sell wording.
 */
public class OrderEntryFragment extends LoadSirFragment {


    /**
     * Quote header filled by loadStock; hidden when the quote reply is empty.
     */
    LinearLayout selectStockLayout;
    TextView stockNameView;
    MyTextView lastPriceView;
    MyTextView diffView;
    MyTextView changeRateView;

    LinearLayout stockMsgLayout;
    /**
     * The text of selectedCodeView is what checkInput tests and what both order requests send as
     * symbol, so it must hold the code of the chosen stock.
     */
    TextView selectedNameView;
    TextView selectedCodeView;
    TextView orderTypeView;
    ImageView orderTypeIcon;
    ImageView level1Icon;
    PricePopView pricePopView;
    StockPlusSubtractView priceStepper;
    StockPlusSubtractView quantityStepper;
    TextView balanceTitleView;

    /**
     * 可用资金 / 可卖持仓
     */
    MyTextView balanceView;
    AppCompatButton submitButton;
    PositionMenu positionMenu;
    ProgressWebView detailWebView;

    /**
     * Snapshots of the stepper texts taken by checkInput or applyQuantityPercent; the submitOrder
     * success callback reads them later to build the confirmation, so they reflect the most recent
     * check.
     */
    String amountInput;
    String priceInput;

    /** 每手股数 */
    private double lotSize = 1.0;
    /** 币种编码 */
    private String currency = "";
    /** 价格币种 */
    private String priceCurrency = "";
    /** 价格小数位数 */
    private int orderDecimals = 2;
    /**
     * 账户币种汇率
     */
    private double buyRate = -1;
    /**
     * 股票币种汇率
     */
    private double sellRate = -1;
    /**
     * An empty symbol means no stock is chosen; loadUrl and loadPosition return early in that
     * case.
     */
    private String symbol = "";
    int orderTypeIndex = 0; // 订单类型： 0： Limit， 1：Market
    private int side; // 3: 买入, 4: 卖出
    /**
     * The keys "side" and "symbol" must match the ones loadData reads back from the arguments.
     */
    public static OrderEntryFragment newInstance(int side, String symbol) {
        OrderEntryFragment instance = new OrderEntryFragment();
        Bundle data = new Bundle();
        data.putInt("side", side);
        data.putString("symbol", symbol);
        instance.setArguments(data);
        return instance;
    }

    /**
     * Picks the tip text by whether "HK" occurs after the first character of symbol, e.g. "700.HK"
     * gives the HK tip and any symbol without it gives the US tip. Only the confirm button leads
     * on to submitEntrust; cancel leaves the order unsent.
     */
    private void showOrderConfirm(OrderCheckDialogBean bean) {
        int res;
        if (symbol.lastIndexOf("HK") > 0) {
            res = R.string.m_business_dialog_hk_tip;
        } else {
            res = R.string.m_business_dialog_us_tip;
        }
        MarketOrderPlaceDialog dialog = MarketOrderPlaceDialog.newInstance(getString(R.string.business_entrust_confirm),
                getString(res), bean);
        dialog.setListener(new MarketOrderPlaceDialog.OnOrderCheckClickListener() {
            @Override
            public void onConfirm() {
                submitEntrust();
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show(getParentFragmentManager(), "dialog");

    }

    private void showOrderError(String msg) {
        showAlert(getString(R.string.business_order_error), msg);
    }

    /**
     * One-button alert whose confirm only closes it; it shares the "dialog" tag with the other
     * dialogs of this page.
     */
    private void showAlert(String title, String msg) {
        OneBtnTitleContentDialog dialog = OneBtnTitleContentDialog.newInstance(title, msg);
        dialog.setListener(new OneBtnTitleContentDialog.OnOneButtonClickListener() {
            @Override
            public void onConfirm() {

            }
        });
        dialog.show(getParentFragmentManager(), "dialog");
    }

    // isSide1: true 取账户币种汇率, false 取股票币种汇率；请求失败时回退到缓存值
    private void loadRate(boolean isSide1, String currency) {

        KhSessionManager.getInstance().requestOrderByNo(presenter, null, currency, new ApiCallback<Double>() {
            @Override
            public void onFailed(int errCode, String errMsg) {
                super.onFailed(errCode, errMsg);
                String price = UserCache.getStringOrEmpty(isSide1 ? "business_je_last_zhbz_hl" : "business_je_last_hl");
                if (!TextUtils.isEmpty(price)) {
                    if (isSide1) {
                        buyRate = Double.parseDouble(price);
                    } else {
                        sellRate = Double.parseDouble(price);
                    }
                }
            }

            @Override
            public void onSuccess(Double t) {
                super.onSuccess(t);
                String key;
                if (isSide1) {
                    key = "business_je_last_zhbz_hl";
                    if (t != null) {
                        buyRate = t;
                    } else {
                        String price = UserCache.getStringOrEmpty("business_je_last_zhbz_hl");
                        if (!TextUtils.isEmpty(price)) {
                            buyRate = Double.parseDouble(price);
                        }
                        // A null reply returns here so the cached value is not overwritten.
                        return;
                    }
                } else {
                    key = "business_je_last_hl";
                    if (t != null) {
                        sellRate = t;
                    } else {
                        String price = UserCache.getStringOrEmpty("business_je_last_hl");
                        if (!TextUtils.isEmpty(price)) {
                            sellRate = Double.parseDouble(price);
                        }
                        return;
                    }
                }
                // Stored via toString so that the Double.parseDouble fallbacks above can read it
                // back.
                UserCache.saveString(key, t.toString());
            }
        });


    }

    /**
     * 当前持仓
     */
    PositionsBean position;

    /**
     * Needs both a symbol and an authorization token; without either the previous position and
     * balance text stay as they were. On success the held amount is shown with scale 0 as the
     * sellable quantity.
     */
    private void loadPosition(String symbol) {
        try {
            if (TextUtils.isEmpty(symbol)) return;
            if (TextUtils.isEmpty(KhSessionManager.getInstance().getAuthorization())) return;
            KhSessionManager.getInstance().requestOrderDetail(new OkRequest(activity2), null, symbol,
                    new ApiCallback<PositionsBean>() {
                        @Override
                        public void onFailed(int errCode, String errMsg) {
                            super.onFailed(errCode, errMsg);
                        }

                        @Override
                        public void onSuccess(PositionsBean t) {
                            super.onSuccess(t);
                            // With a null or zero position the previous position object and held
                            // amount are cleared, so the sell percentage does not use them.
                            if (t == null || t.getAmount() == 0) {
                                OrderEntryFragment.this.position = null;
                                balanceView.setText(NumberFormatter.formatWithScale(0, 0));
                                CustomToastUtils.showAppToast(getString(R.string.business_no_stock_position));
                                return;
                            }
                            OrderEntryFragment.this.position = t;
                            balanceView.setText(NumberFormatter.formatWithScale(t.getAmount(), 0));
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Fills the quantity stepper with a share of what can be traded, rounded to whole lots. index
     * 0 to 2 map to 1/4, 1/3 and 1/2, and any other index means all. A positive price is required
     * first because the buy path divides by it.
     */
    private void applyQuantityPercent(int index) {
        try {
            priceInput = priceStepper.getContentStr();
            if (TextUtils.isEmpty(priceInput)) {
                showAlert(getString(R.string.selector_hint),
                        getString(R.string.business_input_price_tips));
                return;
            }
            // A non-numeric price makes Double.valueOf throw; the outer catch prints the trace and
            // the quantity is left as it was.
            if (Double.valueOf(priceInput) <= 0) {
                showAlert(getString(R.string.selector_hint),
                        getString(R.string.business_price_must_0));
                return;
            }
            double ratio;
            if (index == 0) {
                ratio = 0.25;
            } else if (index == 1) {
                ratio = 1.0 / 3;
            } else if (index == 2) {
                ratio = 0.5f;
            } else {
                ratio = 1;
            }

            // Buying needs the account total and both rates; each missing input ends the method
            // without a change, the rates with a toast.
            if (side == 3) {//买入
                if (userTotal == null) return;
                if (buyRate < 0 || sellRate < 0) {
                    ToastUtils.showToast(activity2, getString(R.string.business_buy_order_error_number));
                    return;
                }
                // Converts available cash with the account currency rate and divides by price
                // times the stock currency rate, giving shares, then divides by lotSize to get
                // lots. Example: cash 10000, ratio 0.25, both rates 1, price 20 give 125 shares,
                // and lotSize 100 gives 1.25 lots.
                double ret = ratio * userTotal.getCashAvailableForTrading()
                        * buyRate / (Double.valueOf(priceInput) * sellRate);
                ret = ret / lotSize;
                // Fewer than one lot cannot be ordered, so the alert replaces any quantity.
                if (ret < 1) {
                    showAlert(getString(R.string.selector_hint),
                            getString(R.string.business_buy_order_cant_one));
                    return;
                }
                // The lot count passes through floorValue and is multiplied back by lotSize; the
                // int cast drops any fraction left.
                int value = (int) (NumberFormatter.floorValue(ret) * lotSize);
                quantityStepper.setContentStr(value + "");
                // The menu selection is set after the quantity is written, because the quantity
                // text listener in bindListeners clears the selection whenever that text changes.
                positionMenu.setTextViewSelector(index);
            } else {//卖出
                // Selling works from the held amount only, e.g. 300 held, ratio 1/3 and lotSize
                // 100 give 1 lot, so 100 shares.
                if (position == null) return;
                double ret = ratio * position.getAmount()
                        / lotSize;
                if (ret < 1) {
                    showAlert(getString(R.string.selector_hint),
                            getString(R.string.business_sell_order_cant_one));
                    return;
                }
                int value = (int) (NumberFormatter.floorValue(ret) * lotSize);
                quantityStepper.setContentStr(value + "");
                positionMenu.setTextViewSelector(index);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the trading parameters for symbol. The stock currency rate request is chained here
     * because the currency code is only known after this reply.
     */
    private void loadInstrument(String symbol) {
        ListRequester.getInstance().requestList(new OkRequest(activity2),
                null, symbol, new ApiCallback<InstrumentSymbolBean>() {
                    @Override
                    public void onFailed(int errCode, String errMsg) {
                        super.onFailed(errCode, errMsg);
                    }

                    @Override
                    public void onSuccess(InstrumentSymbolBean t) {
                        super.onSuccess(t);
                        if (t != null) {
                            priceCurrency = t.getPriceCurrency();
                            currency = t.getCurrencyCode();
                            orderDecimals = t.getOrderDecimals();

                            loadRate(false, currency);
                            lotSize = t.getLotSize();
                            // Quantity steps by one lot with 0 decimals, so the stepper moves in
                            // whole lots.
                            quantityStepper.setTickSize(t.getLotSize(), 0);

                            priceStepper.updateTickSizeFor(t, orderDecimals);

                        }
                    }
                });
    }

    /**
     * Posts {"info":[symbol]} and uses only the first quote of the reply; an empty or null list
     * hides the header.
     */
    private void loadStock(String symbol) {
        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(symbol);
            jsonObject.put("info", jsonArray);
            StockRequest.getInstance().postJson(new OkRequest(activity2), jsonObject, new ApiCallback<List<StockBean>>() {
                @Override
                public void onFailed(int errCode, String errMsg) {
                    super.onFailed(errCode, errMsg);
                }

                @Override
                public void onSuccess(List<StockBean> t) {
                    super.onSuccess(t);
                    if (t == null || t.size() <= 0) {
                        selectStockLayout.setVisibility(View.GONE);
                    } else {
                        try {
                            StockBean bean = t.get(0);
                            if (bean != null) {
                                selectedNameView.setHint("");
                                selectedNameView.setText(bean.getStockName());
                                selectedCodeView.setText(bean.getStockCode());
                                selectStockLayout.setVisibility(View.VISIBLE);

                                // The icon is hidden when the upper-cased code contains CN, SH or
                                // SZ after its first character, e.g. "600000.SH".
                                if (bean.getStockCode().toUpperCase().lastIndexOf("CN") > 0 ||
                                        bean.getStockCode().toUpperCase().lastIndexOf("SH") > 0 ||
                                        bean.getStockCode().toUpperCase().lastIndexOf("SZ") > 0) {
                                    level1Icon.setVisibility(View.GONE);
                                } else {
                                    level1Icon.setVisibility(View.VISIBLE);
                                }
                                stockNameView.setText(bean.getStockName());
                                double diff = (bean.getLP() - bean.getPC());
                                // Change rate in percent from last and previous close. Example: LP
                                // 105 and PC 100 give diff 5 and 5%. A PC of 0 has no defined
                                // change rate, so it is treated as flat.
                                double qc = bean.getPC() == 0 ? 0 : (diff / bean.getPC()) * 100;
                                diffView.setDoubleWithSign(diff, bean.getDecimal(), true);
                                lastPriceView.setColoredDouble(bean.getLP(),
                                        bean.getDecimal(), qc);
                                changeRateView.setDoubleWithSignAndSuffix(qc, 2, true, "%");

                                String price = NumberFormatter.formatScaleDecimal(bean.getLP(), bean.getDecimal());
                                // Pre-fills the price with the last price at the quote's decimals,
                                // which the user can then edit.
                                priceStepper.setContentStr(price);
                            }else {
                                selectStockLayout.setVisibility(View.GONE);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds every view before bindListeners and initData run, since both use these fields;
     * initData reaches loadUrl, which needs detailWebView.
     */
    private void initViews() {
        selectStockLayout = findViewInRoot(R.id.llSelStock);
        stockNameView = findViewInRoot(R.id.tvN);
        lastPriceView = findViewInRoot(R.id.tvLp);
        diffView = findViewInRoot(R.id.tvDiff);
        changeRateView = findViewInRoot(R.id.tvQc);

        stockMsgLayout = findViewInRoot(R.id.llStockMsg);
        selectedNameView = findViewInRoot(R.id.tvSelStockName);
        selectedCodeView = findViewInRoot(R.id.tvSelStockObj);
        orderTypeView = findViewInRoot(R.id.tvOrderType);
        orderTypeIcon = findViewInRoot(R.id.ivOrderType);
        level1Icon = findViewInRoot(R.id.ivLevel1);
        priceStepper = findViewInRoot(R.id.psvPrice);
        quantityStepper = findViewInRoot(R.id.psvNumber);
        pricePopView = findViewInRoot(R.id.ppvPrice);
        balanceTitleView = findViewInRoot(R.id.tvBalanceTitle);
        balanceView = findViewInRoot(R.id.mtvBalance);
        submitButton = findViewInRoot(R.id.btnBusiness);
        positionMenu = findViewInRoot(R.id.pMenu);
        detailWebView = findViewInRoot(R.id.wbDetail);
        if (side == 4) {
            submitButton.setBackgroundResource(R.drawable.permit_m_bg_btn_blue_selector);
            submitButton.setText(getString(R.string.business_activity_sell_order));
            balanceTitleView.setText(getString(R.string.business_activity_position_can_sell));
        } else {
            submitButton.setBackgroundResource(R.drawable.permit_m_bg_btn_selector);
            submitButton.setText(getString(R.string.business_activity_buy_order));
            balanceTitleView.setText(getString(R.string.business_available_cash2));
        }

        bindListeners();
        initData();
    }


    /**
     * Kept separate from initViews and currently only loads the symbol's page and data.
     */
    private void initData() {
        loadUrl();
    }
    /**
     * Set by loadBalance; while null the buy path of applyQuantityPercent and updateEstimate do
     * nothing.
     */
    private UserTotalBean userTotal;
    private void bindListeners() {


        // These clicks are routed to onClick of this fragment, which dispatches by view id.
        stockMsgLayout.setOnClickListener(this);
        orderTypeView.setOnClickListener(this);
        orderTypeIcon.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        positionMenu.setOnMenuClick(new PositionMenu.OnMenuClickListener() {
            @Override
            public void onMenuClick(int index) {
                applyQuantityPercent(index);
            }
        });
        priceStepper.setMyChildClick(new StockPlusSubtractView.OnChildClickListener() {
            @Override
            public void onViewClick(int index) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // Editing the price recomputes the order value shown by pricePopView.
                updateEstimate();
            }
        });

        quantityStepper.setMyChildClick(new StockPlusSubtractView.OnChildClickListener() {
            @Override
            public void onViewClick(int index) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // A typed quantity no longer matches a percent choice, so the highlighted menu
                // item is cleared.
                updateEstimate();
                positionMenu.clearSelection();
            }
        });

        // On ACTION_DOWN the web view asks its parents not to intercept the gesture, so chart
        // drags are not taken by a scrolling container; returning false lets the web view still
        // handle the event.
        detailWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                float y = ev.getRawY();
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    detailWebView.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });

        // Exposes the JS bridge to the page; both chart callbacks only defer to DefaultJsApi.
        detailWebView.addJavascriptObject(new JsApi(new DefaultJsApi() {
            @Override
            public void chartMove(String url) {
                super.chartMove(url);
            }

            @Override
            public void chartMoveOver(String url) {
                super.chartMoveOver(url);
            }
        }), null);
    }

    /**
     * Market orders show a tips dialog first unless UserCache reports it as already shown; its
     * confirm then continues with submitOrder, as limit orders do at once.
     */
    private void onSubmitClick() {
        if (orderTypeIndex == 1 && !UserCache.isMarketDialogShown()) {
            showTipsDialog();
        } else {
            submitOrder();
        }
    }

    private void showTipsDialog() {
        TwoBtnMarketOrderDialog dialog = TwoBtnMarketOrderDialog.newInstance(getString(R.string.business_dialog_tips_title));
        dialog.setListener(new TwoBtnMarketOrderDialog.OnTwoButtonClickListener() {
            @Override
            public void onConfirm() {
                submitOrder();
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show(getParentFragmentManager(), "dialog");
    }

    /**
     * Snapshots both steppers, then checks in order: a stock is chosen, an amount is entered, and
     * for limit orders a price is entered. The first failure shows a long toast and returns false;
     * market orders pass without a price.
     */
    private boolean checkInput() {
        amountInput = quantityStepper.getContentStr();
        priceInput = priceStepper.getContentStr();//获取价格
        Activity context = activity2;
        int resId;
        if (TextUtils.isEmpty(selectedCodeView.getText().toString().trim())) {
            resId = R.string.business_sel_stock;
        } else if (TextUtils.isEmpty(amountInput)) {
            resId = R.string.business_add_number;
        } else if (orderTypeIndex == 0 && TextUtils.isEmpty(priceInput)) {
            resId = R.string.business_edit_price;
        } else {
            return true;
        }
        ToastUtils.showLongToast(context, getString(resId));
        return false;
    }

    /**
     * Needs an authorization token. On success it stores userTotal and requests the account
     * currency rate; for buys the balance shows the cash followed directly by the currency code,
     * while sells show the position from loadPosition instead.
     */
    private void loadBalance() {
        try {
            if (TextUtils.isEmpty(KhSessionManager.getInstance().getAuthorization())) return;
            HttpParams httpParams = new HttpParams();
            KhSessionManager.getInstance().requestAccountList(presenter, httpParams, new ApiCallback<UserTotalBean>() {
                @Override
                public void onFailed(int errCode, String errMsg) {
                    super.onFailed(errCode, errMsg);
                }

                @Override
                public void onSuccess(UserTotalBean t) {
                    super.onSuccess(t);
                    userTotal = t;
                    loadRate(true, userTotal.getCurrency());
                    if (3 == side) {
                        balanceView.setText(userTotal.getCashAvailableForTrading()
                                + userTotal.getCurrency());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*底部状态选择弹窗*/
    private void showStatusPopup() {
        // Posted so the popup is built after layout, when getWidth returns the measured width of
        // the order type text it should match.
        orderTypeView.post(new Runnable() {
            @Override
            public void run() {
                int witdh = orderTypeView.getWidth();
                BuyTypePopup popup = new BuyTypePopup(activity2, witdh, ViewGroup.LayoutParams.WRAP_CONTENT);
                popup.setListener(new BuyTypePopup.TypeSelectListener() {
                    @Override
                    public void onTypeSelected(int typeIndex) {
                        Logger.info("kaka==popwindow_time=backk=status" + typeIndex);
                        orderTypeIndex = typeIndex;
                        orderTypeView.setText(StockConfig.getBusinessTypeTitles()[orderTypeIndex]);
                        // Limit orders keep the price field and percent menu; market orders hide
                        // the estimate, dismiss the price content and hide the menu, since
                        // checkInput and submitOrder ignore the price for them.
                        if (orderTypeIndex == 0) {//限价单
                            priceStepper.setDismissContent(false);
                            positionMenu.setVisibility(View.VISIBLE);
                        } else {//市价单
                            if (pricePopView != null) {
                                pricePopView.hide();
                            }
                            priceStepper.setDismissContent(true);
                            positionMenu.setVisibility(View.GONE);

                        }
                    }
                });
                popup.showAtAnchor(orderTypeView, orderTypeIndex);
            }
        });
    }

    /**
     * Shows the order value in the price popup as priceCurrency plus price times amount at scale
     * 2, e.g. price 12.5 and amount 100 give 1250. Market orders, empty or non-numeric fields hide
     * the popup; while userTotal is null it stays as it was.
     */
    private void updateEstimate() {
        if (orderTypeIndex == 1
                || TextUtils.isEmpty(quantityStepper.getContentStr())
                || TextUtils.isEmpty(priceStepper.getContentStr())) {
            pricePopView.hide();
            return;
        }
        if (userTotal != null) {
            double amount;
            double price;
            try {
                amount = Double.valueOf(quantityStepper.getContentStr());
                price = Double.valueOf(priceStepper.getContentStr());
            } catch (NumberFormatException e) {
                pricePopView.hide();
                return;
            }
            String content = priceCurrency + " " +
                    NumberFormatter.formatWithScale(price * amount, 2);
            pricePopView.show(content);


        }

    }

    /**
     * Reloads the balance on each lazy resume and, on the sell side, the position, so values
     * changed elsewhere are picked up.
     */
    @Override
    protected void onLazyResume() {
        super.onLazyResume();
        loadBalance();
        if (side == 4) {
            loadPosition(symbol);
        }

    }

    @Override
    protected void onLazyPause() {
        super.onLazyPause();
    }

    @Override
    protected void afterViewCreated() {

    }

    /**
     * Arguments are read before initViews because its styling branches on side and loadUrl needs
     * symbol; without arguments side stays 0 (buy styling) and symbol stays empty, so nothing is
     * loaded.
     */
    @Override
    protected void loadData(Bundle savedInstanceState) {
        super.loadData(savedInstanceState);
        inflateRootView(R.layout.fragment_business_buy);
        Bundle data = getArguments();
        if (data != null) {
            side = data.getInt("side");
            symbol = data.getString("symbol");
        }

        initViews();
    }

    @Override
    protected void reloadData() {
    }


    /**
     * Sends a check request; limit orders include orderPrice and market orders leave it out. The
     * loading dialog is dismissed in both callbacks, failures show an alert, and a null success
     * reply ends the flow without a confirmation.
     */
    public void submitOrder() {
        try {
            if (!checkInput()) return;
            DialogManagerImpl.create(activity2).show();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("amount", amountInput);
            if (orderTypeIndex == 0) {
                jsonObject.put("orderPrice", priceInput);
            }
            jsonObject.put("side",
                    3 == side ? "Buy" : "Sell");
            jsonObject.put("orderType", orderTypeIndex == 0 ? "Limit" : "Market");
            jsonObject.put("symbol", selectedCodeView.getText().toString().trim());
            KhSessionManager.getInstance().modifyOrder(presenter, jsonObject, new ApiCallback<OrderCheckBean>() {
                @Override
                public void onFailed(int errCode, String errMsg) {
                    super.onFailed(errCode, errMsg);
                    DialogManagerImpl.dismissCurrent();
                    showOrderError(errMsg);
                }

                @Override
                public void onSuccess(OrderCheckBean t) {
                    super.onSuccess(t);
                    DialogManagerImpl.dismissCurrent();
                    if (t != null) {
                        OrderCheckDialogBean bean = new OrderCheckDialogBean();
                        bean.setOrderCheckBean(t);
                        OrderOpenBean orderOpenBean = new OrderOpenBean();
                        StockSymbolBean symbolBean = new StockSymbolBean();
                        orderOpenBean.setAmount(Double.valueOf(amountInput));
                        // Market orders carry price 0.0 in the confirmation since no order price
                        // was sent.
                        orderOpenBean.setPrice(orderTypeIndex == 0 ? Double.valueOf(priceInput) : 0.0);
                        orderOpenBean.setOrderType(BuyTypePopup.TYPE_NAMES[orderTypeIndex]);
                        symbolBean.setName(selectedNameView.getText().toString());
                        symbolBean.setCode(selectedCodeView.getText().toString().trim());
                        orderOpenBean.setSide(3 == side ? "Buy" : "Sell");
                        symbolBean.setCurrency(priceCurrency);
                        orderOpenBean.setSymbol(symbolBean);
                        bean.setOrderOpenBean(orderOpenBean);
                        showOrderConfirm(bean);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs checkInput again, so the final request uses the current stepper texts rather than those
     * seen at confirmation. It always sends orderPrice, and reports the outcome with a short
     * toast.
     */
    public void submitEntrust() {
        try {
            if (!checkInput()) return;
            DialogManagerImpl.create(activity2).show();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("amount", amountInput);
            jsonObject.put("orderPrice", priceInput);
            jsonObject.put("side",
                    3 == side ? "Buy" : "Sell");
            jsonObject.put("orderType", orderTypeIndex == 0 ? "Limit" : "Market");
            jsonObject.put("symbol", selectedCodeView.getText().toString().trim());
            KhSessionManager.getInstance().cancelOrder(presenter, jsonObject, new ApiCallback<String>() {
                @Override
                public void onFailed(int errCode, String errMsg) {
                    super.onFailed(errCode, errMsg);
                    DialogManagerImpl.dismissCurrent();
                    CustomToastUtils.showShortToast(activity2, errMsg);
                }

                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    DialogManagerImpl.dismissCurrent();
                    CustomToastUtils.showShortToast(activity2, getString(R.string.business_order_submit));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns before any web or network work when no symbol is set; otherwise loads the chart
     * page, then instrument parameters and the quote, so every symbol change goes through here.
     */
    public void loadUrl() {
        if (TextUtils.isEmpty(symbol)) {
            return;
        }
        String url = H5UrlBuilder.buildWebUrl(symbol);
        Logger.info("BusinessBuy==url=" + url);
        detailWebView.loadUrl(url);
        loadInstrument(symbol);
        loadStock(symbol);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Clicks are dropped while SnackBarHelper.isClickAllowed returns false.
        if (!SnackBarHelper.isClickAllowed()) return;
        switch (v.getId()) {
            case R.id.btnBusiness://购买/卖出按钮
                onSubmitClick();
                break;
            // Opens the search screen tagged with side, which comes back through onEvent.
            case R.id.llStockMsg://股票占位符区域
                SearchActivity.start(activity2, side);
                break;
            case R.id.ivOrderType://底部状态弹窗
            case R.id.tvOrderType://底部状态弹窗
                showStatusPopup();
                break;
        }
    }


    /**
     * Handles only results whose from value equals this page's side, so the buy and sell pages do
     * not take each other's picks. The labels are updated only when the views exist, the sell side
     * also reloads the position, and loadUrl reloads page, parameters and quote for the new
     * symbol.
     */
    public void onEvent(EventSearchStockBean event) {
        Logger.info("EventSearchStockBean", "==event.getFrom()=" + event.getFrom() + "=mSide=" + side);
        if (event.getFrom() == side) {
            SearchBean searchBean = event.getBean();
            symbol = searchBean.getSymbol();
            if (selectedCodeView != null) {
                selectedNameView.setHint("");
                selectedNameView.setText(searchBean.getName());
                selectedCodeView.setText(searchBean.getSymbol());
            }
            if (event.getFrom() == 4) {
                loadPosition(symbol);
            }
            loadUrl();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }


}
