/*
 * Shows a buy or sell order form for one symbol: the side (3 buy, 4 sell) and the symbol come from
 * the fragment arguments, and a search event for the same side can replace the symbol. On lazy
 * init the fragment inflates its layout, reads the arguments, finds the views, binds listeners and
 * loads the symbol data: the detail web page, the instrument terms (lot size, decimals,
 * currencies, then the stock exchange rate) and the quote, which seeds the price input. Every lazy
 * resume reloads the account totals and the cash exchange rate, and on the sell side the held
 * position. Submitting runs an optional market-order warning, then a server-side order check, then
 * a confirmation dialog, and only that dialog's confirm calls placeOrder.
 */
package com.example.myapplication.main.business.fragment;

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
import com.calnotra.commonlib.util.AppUtils;
import com.calnotra.commonlib.util.Logger;
import com.calnotra.commonlib.util.ToastUtils;
import com.calnotra.permit.util.NumberUtil;
import com.calnotra.permit.widget.MyTextView;
import com.example.myapplication.base.fragment.BaseLoadFragment;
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
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.common.jsbridge.JsApiBridge;
import com.example.myapplication.common.jsbridge.JsApiCallback;
import com.example.myapplication.common.util.AmountMask;
import com.example.myapplication.common.util.UrlUtil;
import com.example.myapplication.dialog.DialogMarketOrder2Btn;
import com.example.myapplication.dialog.DialogMarketOrderPlace2Btn;
import com.example.myapplication.dialog.DialogOneBtn;
import com.example.myapplication.main.api.AccountManager;
import com.example.myapplication.main.api.InstrumentManager;
import com.example.myapplication.main.api.RequestManager;
import com.example.myapplication.main.business.view.PricePopView;
import com.example.myapplication.main.business.view.StockPlusSubtractView;
import com.example.myapplication.main.popup.OrderTypePopup;
import com.example.myapplication.main.search.SearchActivity;
import com.example.myapplication.view.PositionMenu;
import com.lzy.okgo.model.HttpParams;
import com.torbelor.westmoney.R;
import com.tendcloud.dot.DotOnclickListener;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BusinessBuyFragment extends BaseLoadFragment {

    LinearLayout selStockLayout;
    TextView stockNameLabelView;
    MyTextView lastPriceView;
    MyTextView diffView;
    MyTextView changeRateView;
    LinearLayout stockMsgLayout;
    TextView stockNameView;
    TextView stockCodeView;
    TextView orderTypeView;
    ImageView orderTypeIcon;
    ImageView level1Icon;
    StockPlusSubtractView priceInput;
    StockPlusSubtractView quantityInput;
    PricePopView pricePopView;
    TextView balanceTitleView;
    MyTextView balanceView;
    AppCompatButton submitButton;
    PositionMenu positionMenu;
    ProgressWebView detailWebView;

    /**
     * Values other than 4 get the buy layout in initViews, and requests send "Buy" only for 3, so
     * any other value is sent as "Sell".
     */
    private int side; //3买入 4卖出
    /**
     * Set from the instrument response and used as the divisor in setQuantityByRatio; until that
     * arrives, ratio quantities are counted in single units.
     */
    private double lotSize = 1;//每手数量
    private String currencyCode = "";//目标市场币种 报单交易条款
    private String priceCurrency = "";//买卖标的价格交易币种
    private int orderDecimals = 2;//报单金额小数
    /**
     * Filled by loadExchangeRate(true, account currency) once user totals arrive; the default of 1
     * stays if the rate comes back null.
     */
    private double cashExchangeRate = 1; //交易资金汇率
    /**
     * Filled by loadExchangeRate(false, currencyCode) after the instrument terms load; the default
     * of 1 stays until then.
     */
    private double stockExchangeRate = 1; //交易标的汇率
    /**
     * Set from the arguments in onLazyInit and replaced in onEvent when a matching search result
     * arrives.
     */
    private String symbol = "";

    /**
     * checkInput copies the current input texts into amount and orderPrice before every check or
     * place request; setQuantityByRatio also overwrites orderPrice.
     */
    String amount;  //报单交易的标的数量
    String orderPrice;  //报单交易价格
    /**
     * Also used as an index into OrderTypePopup.orderTypeNames and orderTypeValues, so it must
     * stay within those arrays.
     */
    int orderMode = 0;// 0限价 1市价
    /**
     * Stays null until loadUserTotal succeeds; the buy ratio fill and the amount bubble do nothing
     * until then.
     */
    UserTotalBean userTotal;
    /**
     * Non-null only after a position response with a nonzero amount; the sell ratio fill returns
     * silently while it is null.
     */
    PositionsBean positions;

    public BusinessBuyFragment() {
    }

    /**
     * 更新金额气泡
     */
    private void updateAmountPop() {
        //如果是市价委托 则隐藏
        if (orderMode == 1) {
            pricePopView.hide();
            return;
        }
        // Both inputs are read as text on every price or quantity change, so the bubble always
        // reflects what is on screen.
        String number = quantityInput.getContentStr();
        String price = priceInput.getContentStr();
        if (!TextUtils.isEmpty(number) && !TextUtils.isEmpty(price)) {
            // When both fields are filled but user totals have not loaded yet, the bubble is left
            // in whatever state it already had.
            if (userTotal != null) {
                double amount = Double.valueOf(number);
                double dePrice = Double.valueOf(price);
                // 金额气泡币种以标的交易币种为准
                String content = priceCurrency + " " + NumberUtil.format(amount * dePrice, 2);
                pricePopView.showContent(content);
            }
        } else {
            pricePopView.hide();
        }

    }

    /**
     * The "side" and "symbol" keys written here are the ones onLazyInit reads back.
     */
    public static BusinessBuyFragment newInstance(int side, String symbol) {
        BusinessBuyFragment businessFragment = new BusinessBuyFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("side", side);
        bundle.putString("symbol", symbol);
        businessFragment.setArguments(bundle);
        return businessFragment;
    }

    private void showOrderCheckDialog(OrderCheckDialogBean bean) {
        // The tip text is the HK one when "HK" occurs in the symbol after its first character
        // (lastIndexOf > 0), and the US one otherwise.
        DialogMarketOrderPlace2Btn dialogHKTip = DialogMarketOrderPlace2Btn.newInstance("确认委托", getString(symbol.lastIndexOf("HK") > 0 ? R.string.m_business_dialog_hk_tip : R.string.m_business_dialog_us_tip), bean);
        dialogHKTip.setListener(new DialogMarketOrderPlace2Btn.ConfirmCallback() {
            @Override
            public void onConfirm() {
                // placeOrder runs checkInput again, so it sends whatever the inputs hold at the
                // moment of confirming.
                placeOrder();
            }

            @Override
            public void cancel() {

            }
        });
        dialogHKTip.show(getParentFragmentManager(), "dialog");
    }

    /**
     * 卖出时获取持仓信息
     */
    private void loadPosition(String symbol) {
        // Returns without a request when there is no symbol or no account key; any exception
        // thrown while building the request is only printed.
        try {
            if (TextUtils.isEmpty(symbol)) return;
            if (TextUtils.isEmpty(AccountManager.getInstance().getAccountKey())) return;
            AccountManager.getInstance().getPosition(new OkRequest(this.activity), null, symbol, new ApiCallback<PositionsBean>() {
                @Override
                public void onError(int errType, String msg) {
                    super.onError(errType, msg);
                }

                @Override
                public void onSuccess(PositionsBean t) {
                    super.onSuccess(t);
                    // positions is replaced only when the amount is nonzero. A zero or null result
                    // shows a toast and clears positions and the held amount.
                    if (t != null && t.getAmount() != 0.0) {
                        positions = t;
                        // The held amount is shown with 0 decimals, and the sell ratio buttons
                        // work from this same positions object.
                        balanceView.setText(NumberUtil.format(t.getAmount(), 0));
                    } else {
                        positions = null;
                        balanceView.setText(NumberUtil.format(0, 0));
                        ToastUtils.show("没有持仓股票");
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 展示弹窗
     */
    private void showMessageDialog(String title, String content) {
        DialogOneBtn dialogOneBtn = DialogOneBtn.newInstance(title, content);
        dialogOneBtn.setListener(new DialogOneBtn.ConfirmCallback() {
            @Override
            public void onConfirm() {
            }
        });
        dialogOneBtn.show(getParentFragmentManager(), "dialog");
    }

    /**
     * 加载交易账号->交易资金汇率、交易标的汇率
     */
    private void loadExchangeRate(boolean isCash, String okey) {
        // isCash picks which rate field the result is stored in; a null result leaves the previous
        // value unchanged.
        AccountManager.getInstance().getExchangeRate(presenter, null, okey, new ApiCallback<Double>() {
                    @Override
                    public void onError(int errType, String msg) {
                        super.onError(errType, msg);
                    }

                    @Override
                    public void onSuccess(Double t) {
                        super.onSuccess(t);
                        if (isCash) {
                            if (t != null)
                                cashExchangeRate = t;
                        } else {
                            if (t != null)
                                stockExchangeRate = t;
                        }
                    }
                }
        );
    }

    /**
     * 加载交易标的基本信息：每手数量，订单小数，目标市场币种，交易标的币种
     */
    private void loadInstrumentSymbol(String symbol) {
        // A null response changes nothing, so lot size, decimals and currencies keep their
        // previous values.
        InstrumentManager.getInstance().getInstrumentSymbol(new OkRequest(this.activity), null, symbol, new ApiCallback<InstrumentSymbolBean>() {
                    @Override
                    public void onError(int errType, String msg) {
                        super.onError(errType, msg);
                    }

                    @Override
                    public void onSuccess(InstrumentSymbolBean t) {
                        super.onSuccess(t);
                        if (t != null) {
                            priceCurrency = t.getPriceCurrency();
                            currencyCode = t.getCurrencyCode();
                            orderDecimals = t.getOrderDecimals();
                            // The stock exchange rate can only be requested here, because it needs
                            // the target market currency from this response.
                            loadExchangeRate(false, currencyCode);
                            lotSize = t.getLotSize();
                            // The lot size becomes the quantity input's step, so its plus and
                            // minus buttons move by one lot.
                            quantityInput.setStep(t.getLotSize(), 0);
                            priceInput.setInstrument(t, orderDecimals);
                        }
                    }
                }
        );
    }

    /**
     * 加载标的行情
     */
    private void loadStockQuote(String symbol) {
        // The request body is {"info": [symbol]}, and only the first quote in the response is
        // used.
        try {
            JSONObject obj = new JSONObject();
            JSONArray array = new JSONArray();
            array.put(symbol);
            obj.put("info", array);
            RequestManager.getInstance().getStockQuotes(new OkRequest(this.activity), obj, new ApiCallback<List<StockBean>>() {
                @Override
                public void onError(int errType, String msg) {
                    super.onError(errType, msg);
                }

                @Override
                public void onSuccess(List<StockBean> s) {
                    super.onSuccess(s);
                    // A null or empty quote list hides the selected-stock header.
                    if (s == null || s.size() <= 0) {
                        selStockLayout.setVisibility(View.GONE);
                        return;
                    }
                    try {
                        StockBean _bean = s.get(0);
                        if (_bean != null) {
                            stockNameView.setHint("");
                            stockNameView.setText(_bean.getStockName());
                            stockCodeView.setText(_bean.getStockCode());
                            selStockLayout.setVisibility(View.VISIBLE);
                            // The level-1 icon is hidden when the upper-cased code contains CN, SH
                            // or SZ after its first character, and shown otherwise.
                            if ((_bean.getStockCode().toUpperCase().lastIndexOf("CN") > 0)
                                    || (_bean.getStockCode().toUpperCase().lastIndexOf("SH") > 0)
                                    || (_bean.getStockCode().toUpperCase().lastIndexOf("SZ") > 0)) {
                                level1Icon.setVisibility(View.GONE);
                            } else {
                                level1Icon.setVisibility(View.VISIBLE);
                            }
                            stockNameLabelView.setText(_bean.getStockName());
                            // Change in percent: LP 11 and PC 10 give (11 − 10) ÷ 10 × 100 = 10.
                            // A PC of 0 has no defined change rate, so it is treated as flat.
                            double lp = _bean.getPC() == 0 ? 0 : (_bean.getLP() - _bean.getPC()) / _bean.getPC() * 100;
                            // The raw difference drives the colour: above 0 is red, below 0 is
                            // green, and exactly 0 is gray.
                            double diff = _bean.getLP() - _bean.getPC();
                            diffView.setChangeValue(diff, _bean.getDecimal(), true);
                            lastPriceView.setTextColor(diff > 0 ? getResources().getColor(R.color.red_E73D4D) : diff < 0 ? getResources().getColor(R.color.green_00A000) : getResources().getColor(R.color.gray_8B97A4));
                            lastPriceView.setValue(_bean.getLP(), _bean.getDecimal());
                            changeRateView.setChangeValueWithUnit(lp, 2, true, "%");
                            // The price input is seeded with the last price, formatted to the
                            // quote's decimals, so a limit order starts at the market price.
                            String lastPrice = NumberUtil.formatFixed(_bean.getLP(), _bean.getDecimal());
                            priceInput.setContentStr(lastPrice);
                        } else {
                            selStockLayout.setVisibility(View.GONE);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 选择仓位比例按钮时计算数量
     *
     * @param position 处理选择比例
     */
    private void setQuantityByRatio(int position) {
        try {
            orderPrice = priceInput.getContentStr();
            // The price is checked even on the sell side, although only the buy calculation
            // divides by it.
            if (TextUtils.isEmpty(orderPrice)) {
                showMessageDialog("提示", "请填入价格");
                return;
            }
            if (Double.valueOf(orderPrice) <= 0) {
                showMessageDialog("提示", "价格必须大于0");
                return;
            }
            double v = 0;
            if (position == 0) {
                v = 0.25;
            } else if (position == 1) {
                v = 0.3333333333333333d;
            } else if (position == 2) {
                v = 0.5;
            } else {
                v = 1;
            }
            if (side == 3) {  //买入
                if (userTotal == null) return;
                // Cash is scaled by cashExchangeRate and the price by stockExchangeRate, and the
                // result is a count of lots. Example: cash 10000 at v 0.5, both rates 1, price 20
                // and lot 100 gives 10000 × 0.5 ÷ 20 ÷ 100 = 2.5 lots.
                double result = (userTotal.getCashAvailableForTrading() * v) * cashExchangeRate / (Double.valueOf(orderPrice) * stockExchangeRate) / lotSize;
                if (result < 1) {
                    showMessageDialog("提示", "可买数量不足1手");
                    return;
                }
                // NumberUtil.floor on the lot count is multiplied back by lotSize, so the quantity
                // is a whole number of lots. With 2.5 lots rounded down to 2, that is 200.
                int quantity = (int) (NumberUtil.floor(result) * lotSize);
                quantityInput.setContentStr(quantity + "");
                // The selector is set after the text, so a clearSelection from the quantity
                // listener during setContentStr cannot undo it.
                positionMenu.setTextViewSelector(position);
            } else {  //卖出
                if (positions == null) return;
                // Example: a holding of 1000 at v 1/3 with lot 100 gives 3.33 lots, below 1
                // triggers the dialog, and otherwise whole lots times 100 become the quantity.
                double result = positions.getAmount() * v / lotSize;
                if (result < 1) {
                    showMessageDialog("提示", "持仓可卖数量不足1手");
                    return;
                }
                int quantity = (int) (NumberUtil.floor(result) * lotSize);
                quantityInput.setContentStr(quantity + "");
                positionMenu.setTextViewSelector(position);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void showOrderFailed(String msg) {
        showMessageDialog("下单失败", msg);
    }

    /**
     * 委托点击下单事件
     */
    private void submitOrder() {
        if (orderMode == 1 && !AmountMask.isMarketOrderReminderOff()) {
            showMarketOrderWarning();
        } else {
            placeOrderWithCheck();
        }
    }

    /**
     * The first failing check wins: no stock code, then no quantity, then no price for a limit
     * order. Market orders skip the price check.
     */
    private boolean checkInput() {
        amount = quantityInput.getContentStr();
        orderPrice = priceInput.getContentStr();

        String msg = TextUtils.isEmpty(stockCodeView.getText().toString().trim()) ? "请选择股票" : TextUtils.isEmpty(amount) ?
                "请添加数量" :
                orderMode == 0 && TextUtils.isEmpty(orderPrice) ? "请编辑金额" : "";
        if (TextUtils.isEmpty(msg))
            return true;
        ToastUtils.showTip(activity, msg);
        return false;
    }

    /**
     * Does nothing without an account key; the request goes through the presenter rather than a
     * new OkRequest.
     */
    private void loadUserTotal() {
        try {
            if (TextUtils.isEmpty(AccountManager.getInstance().getAccountKey())) return;
            HttpParams httpParams = new HttpParams();
            AccountManager.getInstance().getUserTotal(presenter, httpParams, new ApiCallback<UserTotalBean>() {
                @Override
                public void onError(int errType, String msg) {
                    super.onError(errType, msg);
                }
                @Override
                public void onSuccess(UserTotalBean t) {
                    super.onSuccess(t);
                    userTotal = t;
                    // The cash rate is tied to the account currency, so it is reloaded together
                    // with the totals on every resume.
                    loadExchangeRate(true, userTotal.getCurrency());
                    if (side == 3) { //买入 显示可用现金
                        // Only the buy side shows cash here; on the sell side balanceView holds
                        // the position amount set by loadPosition.
                        balanceView.setText(userTotal.getCashAvailableForTrading() + "" + userTotal.getCurrency());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindListeners() {
        // Each listener is built from this fragment, and onClick dispatches on these four view
        // ids.
        stockMsgLayout.setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
        orderTypeView.setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
        orderTypeIcon.setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
        submitButton.setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
        positionMenu.setOnMenuClick(new PositionMenu.OnMenuClickListener() {
            @Override
            public void onMenuClick(int menu) {
                // The menu index goes straight to setQuantityByRatio as its ratio position.
                setQuantityByRatio(menu);
            }
        });
        priceInput.setMyChildClick(new StockPlusSubtractView.ChildClickListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //金额气泡更新
                updateAmountPop();
            }

            @Override
            public void onItemClick(int position) {
            }
        });

        quantityInput.setMyChildClick(new StockPlusSubtractView.ChildClickListener() {
            @Override
            public void onItemClick(int position) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //金额气泡更新
                updateAmountPop();
                //手动更改数量 取消选中状态
                positionMenu.clearSelection();
            }
        });

        detailWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int y = (int) event.getRawY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // On touch down the web view stops its parents from intercepting the
                        // gesture, so scrolling inside the page is not taken by an outer scroll
                        // container.
                        detailWebView.requestDisallowInterceptTouchEvent(true);
                }
                // Returning false leaves the event for the web view's own handling.
                return false;
            }
        });
        // Both bridge callbacks only defer to the JsApiCallback defaults.
        detailWebView.addJsBridge(new JsApiBridge(new JsApiCallback() {
            @Override
            public void onInvoke(String params) {
                super.onInvoke(params);
            }

            @Override
            public void onNotify(String params) {
                super.onNotify(params);
            }
        }), null);

    }

    /**
     * Must run after inflateLayout and after side is read: side picks the button style, the button
     * text and the balance title, and symbol data is loaded at the end.
     */
    private void initViews() {
        selStockLayout = (LinearLayout) findViewById(R.id.llSelStock);
        stockNameLabelView = (TextView) findViewById(R.id.tvN);
        lastPriceView = (MyTextView) findViewById(R.id.tvLp);
        diffView = (MyTextView) findViewById(R.id.tvDiff);
        changeRateView = (MyTextView) findViewById(R.id.tvQc);
        stockMsgLayout = (LinearLayout) findViewById(R.id.llStockMsg);
        stockNameView = (TextView) findViewById(R.id.tvSelStockName);
        stockCodeView = (TextView) findViewById(R.id.tvSelStockObj);
        orderTypeView = (TextView) findViewById(R.id.tvOrderType);
        orderTypeIcon = (ImageView) findViewById(R.id.ivOrderType);
        level1Icon = (ImageView) findViewById(R.id.ivLevel1);
        priceInput = (StockPlusSubtractView) findViewById(R.id.psvPrice);
        quantityInput = (StockPlusSubtractView) findViewById(R.id.psvNumber);
        pricePopView = (PricePopView) findViewById(R.id.ppvPrice);
        balanceTitleView = (TextView) findViewById(R.id.tvBalanceTitle);
        balanceView = (MyTextView) findViewById(R.id.mtvBalance);
        submitButton = (AppCompatButton) findViewById(R.id.btnBusiness);
        positionMenu = (PositionMenu) findViewById(R.id.pMenu);
        detailWebView = (ProgressWebView) findViewById(R.id.wbDetail);

        if (side == 4) { //卖出4 买入3
            submitButton.setBackgroundResource(R.drawable.permit_m_bg_btn_blue_selector);
            submitButton.setText("卖出下单");
            balanceTitleView.setText("持仓可卖(股)");
        } else {
            submitButton.setBackgroundResource(R.drawable.permit_m_bg_btn_selector);
            submitButton.setText("买入下单");
            balanceTitleView.setText("现金可用");
        }
        bindListeners();
        reloadData();
    }

    /**
     * Only loads symbol data; user totals and positions are loaded on resume instead.
     */
    private void reloadData() {
        loadSymbolData();
    }

    /**
     * The order matters: the layout must exist and side and symbol must be read before initViews
     * binds views and loads data.
     */
    @Override
    protected void onLazyInit(Bundle savedInstanceState) {
        super.onLazyInit(savedInstanceState);
        inflateLayout(R.layout.fragment_business_buy);
        Bundle args = getArguments();
        if (args != null) {
            side = args.getInt("side");
            symbol = args.getString("symbol");
        }
        initViews();
    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected void onRetry() {

    }

    /**
     * Runs on every lazy resume, so cash and holdings are refreshed after returning from other
     * screens, for example after placing an order.
     */
    @Override
    protected void onLazyResume() {
        super.onLazyResume();
        loadUserTotal();
        if (side == 4) {
            loadPosition(symbol);
        }
    }

    @Override
    protected void onLazyPause() {
        super.onLazyPause();
    }

    private void showMarketOrderWarning() {
        DialogMarketOrder2Btn dialogMarketOrder2Btn = DialogMarketOrder2Btn.newInstance("提醒");
        dialogMarketOrder2Btn.setListener(new DialogMarketOrder2Btn.ConfirmCallback() {
            @Override
            public void onConfirm() {
                placeOrderWithCheck();
            }

            @Override
            public void cancel() {

            }
        });
        dialogMarketOrder2Btn.show(getParentFragmentManager(), "dialog");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Clicks rejected by AppUtils.canClick are dropped before any dispatch.
        if (!AppUtils.canClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btnBusiness:
                submitOrder();
                break;
            case R.id.ivOrderType:
            case R.id.tvOrderType:
                showOrderTypePopup();
                break;
            case R.id.llStockMsg:
                // The search screen is started with this side, and onEvent accepts only events
                // whose from value equals it.
                SearchActivity.start(activity, side);
                break;
        }
    }

    /**
     * 展示订单类型气泡
     */
    private void showOrderTypePopup() {
        // Posting defers the popup until orderTypeView has been laid out, so getWidth returns its
        // real width for the popup.
        orderTypeView.post(new Runnable() {
            @Override
            public void run() {
                OrderTypePopup popupWindow = new OrderTypePopup(activity,
                        orderTypeView.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setOnTypeSelectedListener(new OrderTypePopup.OnTypeSelectedListener() {
                    @Override
                    public void onTypeSelected(int status) {
                        Logger.debug("kaka==popwindow_time=backk=status" + status);
                        // The selected status becomes orderMode directly, so it must be a valid
                        // index into the popup's name and value arrays.
                        orderMode = status;
                        orderTypeView.setText(OrderTypePopup.orderTypeNames[orderMode]);
                        if (orderMode == 0) {/*限价*/
                            priceInput.setDismissContent(false);//限价时可编辑
                            positionMenu.setVisibility(View.VISIBLE);
                        } else {/*市价*/
                            if (pricePopView != null) {
                                pricePopView.hide();
                            }
                            // Market orders carry no editable price, and the ratio menu is hidden
                            // because its fill depends on an entered price.
                            priceInput.setDismissContent(true);//市价时不可编辑
                            positionMenu.setVisibility(View.GONE);
                        }
                    }
                });
                popupWindow.show(orderTypeView, orderMode);
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * 展示详情股票信息
     */
    public void loadSymbolData() {
        if (TextUtils.isEmpty(symbol)) return;
        String url = UrlUtil.getStockDetailUrl(symbol);
        Logger.debug(("BusinessBuy==url=") + url);
        detailWebView.loadUrl(url);
        //加载标的交易信息
        loadInstrumentSymbol(symbol);
        loadStockQuote(symbol);
    }


    /**
     * Only validates on the server: orderPrice goes into the check body only for limit orders. The
     * loading dialog is hidden in both callbacks.
     */
    public void placeOrderWithCheck() {
        try {
            if (!checkInput()) return;
            DialogManagerImpl.getInstance(activity).show();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("amount", amount);
            if (orderMode == 0) {
                jsonObject.put("orderPrice", orderPrice);
            }
            jsonObject.put("side", 3 == side ? "Buy" : "Sell");
            jsonObject.put("orderType", orderMode == 0 ? "Limit" : "Market");
            jsonObject.put("symbol", stockCodeView.getText().toString().trim());

            AccountManager.getInstance().checkOrder(presenter, jsonObject, new ApiCallback<OrderCheckBean>() {
                @Override
                public void onError(int errType, String msg) {
                    super.onError(errType, msg);
                    DialogManagerImpl.hideLoading();
                    showOrderFailed(msg);
                }

                @Override
                public void onSuccess(OrderCheckBean t) {
                    super.onSuccess(t);
                    DialogManagerImpl.hideLoading();
                    // A null result only hides the loading dialog; no confirmation is shown.
                    if (t != null) {
                        OrderCheckDialogBean orderCheckDialogBean = new OrderCheckDialogBean();
                        //处理回显数据
                        orderCheckDialogBean.setOrderCheckBean(t);
                        OrderOpenBean bean = new OrderOpenBean();
                        // This local StockSymbolBean shadows the symbol field inside this callback
                        // only.
                        StockSymbolBean symbol = new StockSymbolBean();
                        bean.setAmount(Double.valueOf(amount));
                        // The echoed price is 0 for market orders, and the echoed order type comes
                        // from orderTypeValues at orderMode.
                        bean.setPrice(orderMode == 0 ? Double.valueOf(orderPrice) : 0);
                        bean.setOrderType(OrderTypePopup.orderTypeValues[orderMode]);
                        symbol.setName(stockNameView.getText().toString());
                        symbol.setCode(stockCodeView.getText().toString().trim());
                        bean.setSide(3 == side ? "Buy" : "Sell");
                        symbol.setCurrency(priceCurrency);
                        bean.setSymbol(symbol);
                        orderCheckDialogBean.setOrderOpenBean(bean);
                        showOrderCheckDialog(orderCheckDialogBean);
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 提交订单
     */
    public void placeOrder() {
        try {
            if (!checkInput()) return;
            DialogManagerImpl.getInstance(activity).show();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("amount", amount);
            jsonObject.put("orderPrice", orderPrice);
            jsonObject.put("side", 3 == side ? "Buy" : "Sell");
            jsonObject.put("orderType", orderMode == 0 ? "Limit" : "Market");
            jsonObject.put("symbol", stockCodeView.getText().toString().trim());

            AccountManager.getInstance().placeOrder(presenter, jsonObject, new ApiCallback<String>() {
                @Override
                public void onError(int errType, String msg) {
                    super.onError(errType, msg);
                    DialogManagerImpl.hideLoading();
                    ToastUtils.showInActivity(activity, msg);

                }

                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    DialogManagerImpl.hideLoading();
                    ToastUtils.showInActivity(activity, "订单已提交");

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Events from the other side's search are ignored. The symbol is always replaced, but the
     * views are touched only when they exist, since the event can arrive before initViews has run.
     */
    @SuppressWarnings("unused")
    public void onEvent(EventSearchStockBean event) {
        Logger.debugWithTag("EventSearchStockBean", "==event.getFrom()=" + event.getFrom() + "=mSide=" + side);
        if (event.getFrom() != side) return;
        SearchBean bean = event.getBean();
        symbol = bean.getSymbol();
        if (stockCodeView != null) {
            stockNameView.setHint("");
            stockNameView.setText(bean.getName());
            stockCodeView.setText(bean.getSymbol());
        }

        // After the side filter this test is the same as side == 4, so only the sell form reloads
        // the holding for the new symbol.
        if (event.getFrom() == 4) {
            loadPosition(symbol);
        }
        // loadSymbolData loads a page into detailWebView, so it waits until the views are bound;
        // onLazyInit then loads the new symbol itself.
        if (detailWebView != null) {
            loadSymbolData();
        }
    }
}
