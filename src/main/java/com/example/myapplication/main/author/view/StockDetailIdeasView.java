/*
 * Shows one simulated trade snapshot from a DynamicBean: title, symbol, average price, quantity
 * and P&L percentage, plus an open or closed state. Only the first entry of getSimTradeSnapshots()
 * is used. A trade with status Working hides the close price and time rows. Any other status shows
 * those rows and labels the result as profit or loss.
 */
package com.example.myapplication.main.author.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.myapplication.base.util.DateUtils;
import com.example.myapplication.bean.DynamicBean;
import com.example.myapplication.bean.SimTradeSnapshotsBean;
import com.example.myapplication.view.SaxoTextView;
import com.torbelor.westmoney.R;

import java.util.List;

public class StockDetailIdeasView extends LinearLayout {
    private TextView stockNameView;
    private TextView qtyView;
    private SaxoTextView costPriceView;
    private TextView stateView;
    private SaxoTextView ampView;
    private TextView stockCodeView;
    private ImageView openIcon;
    private TextView stockStateView;
    private TextView startPriceView;
    private TextView startTimeView;
    private TextView priceTitleView;
    private TextView timeTitleView;


    public StockDetailIdeasView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StockDetailIdeasView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        // Inflated into this view once in the constructor. Every lookup below depends on its id
        // being present in layout_rise_or_fall_detail.
        View root = View.inflate(getContext(), R.layout.layout_rise_or_fall_detail, this);
        stockNameView = root.findViewById(R.id.tv_open_stock_name);
        stockCodeView = root.findViewById(R.id.tv_open_stock_code);
        startTimeView = root.findViewById(R.id.tv_open_start_time);
        startPriceView = root.findViewById(R.id.tv_open_start_price);
        stateView = root.findViewById(R.id.tv_open_stock_state);
        ampView = root.findViewById(R.id.tv_open_stock_amp);
        timeTitleView = root.findViewById(R.id.tv_time_title);
        priceTitleView = root.findViewById(R.id.item_tv_price_title);

        openIcon = root.findViewById(R.id.item_iv_open);
        stockStateView = root.findViewById(R.id.tv_stock_state);

        costPriceView = root.findViewById(R.id.item_tv_cost_price);
        qtyView = root.findViewById(R.id.item_tv_stock_qty);
    }

    public void setStockIdeasData(DynamicBean bean) {
        // A null bean, a null or empty snapshot list, or a null first snapshot returns early and
        // leaves every view showing what it held before.
        if (bean == null || bean.getSimTradeSnapshots() == null) {
            return;
        }
        List<SimTradeSnapshotsBean> simTradeSnapshots = bean.getSimTradeSnapshots();

        if (simTradeSnapshots == null || simTradeSnapshots.size() == 0) {
            return;
        }
        SimTradeSnapshotsBean snapshotsBean = simTradeSnapshots.get(0);
        if (snapshotsBean == null) {
            return;
        }

        // Any side other than "Long", null included, gets the short texts, and any status other
        // than "Working" counts as closed.
        boolean isLong = "Long".equals(snapshotsBean.getSide());
        boolean isWorking = "Working".equals(snapshotsBean.getStatus());
        openIcon.setImageResource(isWorking ? R.drawable.ic_open : R.drawable.ic_close_select);

        if (isWorking) {
            stockStateView.setText(isLong ? getContext().getString(R.string.stock_detail_lone_open) : getContext().getString(R.string.stock_detail_short_open));
            stateView.setText(getContext().getString(R.string.add_stock_card_price_p_l));
            startPriceView.setVisibility(GONE);
            startTimeView.setVisibility(GONE);
            priceTitleView.setVisibility(GONE);
            timeTitleView.setVisibility(GONE);
        } else {
            stockStateView.setText(isLong ? getContext().getString(R.string.stock_detail_lone_close) : getContext().getString(R.string.stock_detail_short_close));

            // The close price and time rows are made visible only here, and the open branch hides
            // them again.
            startPriceView.setVisibility(VISIBLE);
            startTimeView.setVisibility(VISIBLE);
            priceTitleView.setVisibility(VISIBLE);
            timeTitleView.setVisibility(VISIBLE);

            startPriceView.setText(snapshotsBean.getClosePrice());
            // The close time is converted from UTC to local time and shown in MM-dd-yyyy form.
            startTimeView.setText(DateUtils.convertUtcToLocalDefault(snapshotsBean.getCloseTime(), "MM-dd-yyyy"));
            // getPnlPct() is parsed as a double: zero or above is labeled profit and below zero
            // loss, so "0" gives profit and "-1.5" gives loss. Text that is not a number throws
            // NumberFormatException, and null throws NullPointerException.
            stateView.setText(getContext().getString(Double.parseDouble(snapshotsBean.getPnlPct()) >= 0.0 ? R.string.stock_ideas_profit : R.string.stock_ideas_lost));
        }
        // These fields are filled for open and closed trades alike.
        costPriceView.setText(snapshotsBean.getAveragePrice());
        qtyView.setText(String.valueOf(snapshotsBean.getQuantity()));
        stockNameView.setText(snapshotsBean.getTitle());
        stockCodeView.setText(TextUtils.isEmpty(snapshotsBean.getSymbol()) ? "" : snapshotsBean.getSymbol());
        // The P&L percentage is parsed here for both branches, so an unparseable value throws even
        // for an open trade.
        ampView.setSignedText(Double.parseDouble(snapshotsBean.getPnlPct()), 2, true, "%");
    }
}
