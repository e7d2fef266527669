/*
 * Displays the details of one order, which the caller passes as an OrderOpenBean under the
 * "order_bean" extra. handleExtras restores the order. initViewState inflates the layout and
 * titles the top bar with the symbol name when a symbol is present. It then looks up every view in
 * initViews before bindData fills them. bindData uses the order status string to choose which time
 * and totals to show, and colors the side label and status line by buy or sell. KhSessionManager
 * turns the status, side and order type codes into display labels.
 */
package com.example.myapplication.main.business.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.myapplication.base.activity.TopBarActivity;
import com.example.myapplication.base.util.DateUtils;
import com.example.myapplication.bean.OrderOpenBean;
import com.example.myapplication.main.api.KhSessionManager;
import com.example.myapplication.view.TTView;
import com.torbelor.westmoney.R;

public class BusinessDetailActivity extends TopBarActivity {

    private TextView statusText;
    private TextView timeTitleText;
    private TextView orderIdText;
    private TextView clientIdText;
    private TextView timeText;

    private View statusLine;
    private TTView sideView;
    private TTView typeView;
    private TTView amountView;
    private TTView filledAmountView;
    private TTView priceView;
    private TTView averagePriceView;
    private TTView totalPriceView;
    private TTView currencyView;

    /**
     * Set in handleExtras from the "order_bean" extra, and read by initViewState and bindData.
     */
    OrderOpenBean order;

    /**
     * A null activity starts nothing. handleExtras reads the order back with getSerializable under
     * the same "order_bean" key.
     */
    public static void start(Activity activity, OrderOpenBean order) {
        if(activity!=null){
            Intent intent = new Intent(activity, BusinessDetailActivity.class);
            intent.putExtra("order_bean", order);
            activity.startActivity(intent);
        }

    }

    @Override
    public void onRightClick(int type) {

    }

    @Override
    protected void handleExtras(Bundle bundle) {
        order = (OrderOpenBean) bundle.getSerializable("order_bean");
    }

    @Override
    protected void initViewState(Bundle savedInstanceState) {
        setContentView(R.layout.activity_business_detail);
        setStatusBarColorRes(R.color.gray_fafafa);
        topBar.setBackgroundResource(R.color.gray_fafafa);
        if (order.getSymbol() != null)
            setTopBarTitle(order.getSymbol().getName());
        // initViews must run before bindData, because bindData writes into every view that
        // initViews looks up.
        initViews();
        bindData();
    }

    private void bindData() {
        // Any exception stops binding at the failing call and is logged. Price, average price and
        // currency then show "--"; other views after that point keep their layout content, e.g.
        // when a later getSymbol().getDecimals() meets a null symbol.
        try {
            clientIdText.setText(order.getClientId());
            orderIdText.setText(order.getOrderId());
            statusText.setText(KhSessionManager.getInstance().getStatusLabel(order.getStatus()));
            // Orders that are still waiting (PlacementPending, Working or Placed) show the order
            // time and hide the total. Any other status shows the last activity time under the
            // update title and makes the total row visible.
            if (!"PlacementPending".equals(order.getStatus()) && !"Working".equals(order.getStatus()) && !"Placed".equals(order.getStatus())) {
                timeTitleText.setText(getString(R.string.business_order_time_update));
                timeText.setText(DateUtils.convertUtcToLocalDefault(order.getActivityTime(), "yyyy-MM-dd HH:mm:ss"));
                totalPriceView.setVisibility(View.VISIBLE);
                if ("Filled".equals(order.getStatus()) || "Fill".equals(order.getStatus()) || "FinalFill".equals(order.getStatus())) {
                    // The total is the fill amount times the execution price, shown with the
                    // symbol's decimal count. For example, a fill of 100 at 1.25 gives 125.0.
                    totalPriceView.getmTvMsg().setNumber(order.getFillAmount() * order.getExecutionPrice(), order.getSymbol().getDecimals());
                } else {
                    // Statuses outside the three filled names show "--" instead of a computed
                    // total.
                    totalPriceView.setTvMsgStr("--");
                }
            } else {
                timeTitleText.setText(getString(R.string.business_order_time_title));
                timeText.setText(DateUtils.convertUtcToLocalDefault(order.getOrderTime(), "yyyy-MM-dd HH:mm:ss"));
                totalPriceView.setVisibility(View.GONE);
            }

            // Buy orders get red on both the side label and the status line, and every other side
            // gets blue.
            if (KhSessionManager.getInstance().isBuy(order.getSide())) {
                sideView.setTvMsgStrColor(R.color.red_E73D4D);
                statusLine.setBackgroundResource(R.color.red_E73D4D);
            } else {
                sideView.setTvMsgStrColor(R.color.blue_2284F6);
                statusLine.setBackgroundResource(R.color.blue_2284F6);
            }
            sideView.setTvMsgStr(KhSessionManager.getInstance().getTabTitle(order.getSide()));
            typeView.setTvMsgStr(KhSessionManager.getInstance().getOrderTypeLabel(order.getOrderType()));
            // Amounts are shown with no decimal places, unlike prices, which use the symbol's
            // decimals.
            amountView.getmTvMsg().setNumber(order.getAmount(), 0);
            filledAmountView.getmTvMsg().setNumber(order.getFillAmount(), 0);
            // Orders of type "Market" hide the price row, and every other type shows the order
            // price with the symbol's decimals.
            if (order.getOrderType().equals("Market")) {
                priceView.setVisibility(View.GONE);
            } else {
                priceView.setVisibility(View.VISIBLE);
                priceView.getmTvMsg().setNumber(order.getPrice(), order.getSymbol().getDecimals());
            }
            // The average price has a value only for the same three filled statuses used for the
            // total, and every other status shows "--".
            if ("Filled".equals(order.getStatus()) || "Fill".equals(order.getStatus()) || "FinalFill".equals(order.getStatus()))
                averagePriceView.getmTvMsg().setNumber(order.getAveragePrice(), order.getSymbol().getDecimals());
            else averagePriceView.getmTvMsg().setText("--");
            currencyView.getmTvMsg().setText(order.getSymbol().getCurrency());
        } catch (Exception e) {
            e.printStackTrace();
            priceView.getmTvMsg().setText("--");
            averagePriceView.getmTvMsg().setText("--");
            currencyView.getmTvMsg().setText("--");
        }

    }

    private void initViews() {
        statusText = (TextView) findViewById(R.id.tvStatus);
        timeTitleText = (TextView) findViewById(R.id.tvTimeTitle);
        orderIdText = (TextView) findViewById(R.id.tvOrderId);
        clientIdText = (TextView) findViewById(R.id.tvOrderClientId);
        timeText = (TextView) findViewById(R.id.tvTime);
        statusLine = findViewById(R.id.vLineStatus);
        sideView = (TTView) findViewById(R.id.ttvSide);
        typeView = (TTView) findViewById(R.id.ttvType);
        amountView = (TTView) findViewById(R.id.ttvAmount);
        filledAmountView = (TTView) findViewById(R.id.ttvFillAmount);
        priceView = (TTView) findViewById(R.id.ttvPrice);
        averagePriceView = (TTView) findViewById(R.id.ttvPriceAverage);
        totalPriceView = (TTView) findViewById(R.id.ttvAllPrice);
        currencyView = (TTView) findViewById(R.id.ttvCurrency);
    }
}
