/*
 * Shows a two-tab switcher for HK and US holdings, with three money figures for the selected
 * market. The inflated layout's views are looked up once during construction, and both tab rows
 * send clicks to onClick. onClick changes the market string and calls refresh. refresh builds the
 * tab selection, the market-value label and the figures from that string and the positions list
 * stored by setData. An optional listener is told the market after each tab click.
 */
package com.example.myapplication.main.business.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnotra.commonlib.util.AppUtils;
import com.calnotra.permit.widget.MyTextView;
import com.example.myapplication.bean.PositionsMktBean;
import com.example.myapplication.base.util.UserCache;
import com.torbelor.westmoney.R;
import com.tendcloud.dot.DotOnclickListener;

import java.util.List;

public class UsHkTabView extends FrameLayout implements View.OnClickListener {

    /**
     * The selected market code is matched by exact string against each position's market. It
     * starts as HK, so the HK tab is the default on the first refresh.
     */
    private String market="HK";
    private LayoutInflater inflater;
    private TextView hkText;
    private TextView usText;
    private MyTextView money1;
    private MyTextView money2;
    private MyTextView money3;
    private ChildClickListener childClickListener;
    private TextView marketValueText;
    LinearLayout hkLayout;
    LinearLayout usLayout;
    List<PositionsMktBean> positions;

    public UsHkTabView(Context context) {
        this(context, null);
    }

    public UsHkTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UsHkTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = LayoutInflater.from(context);
        initViews();
    }

    private void initViews() {
        inflater.inflate(R.layout.layout_business_cc_us_hk, this);
        hkLayout = findViewById(R.id.llHk);
        usLayout = findViewById(R.id.llUs);
        hkText = findViewById(R.id.tvHk);
        usText = findViewById(R.id.tvUs);
        marketValueText = findViewById(R.id.tvMarketValue);
        money1 = findViewById(R.id.tvMoney1);
        money2 = findViewById(R.id.tvMoney2);
        money3 = findViewById(R.id.tvMoney3);
        bindClicks();
    }

    private void bindClicks() {
        // Both rows get the listener built from this view, and onClick tells them apart by view
        // id.
        hkLayout.setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
        usLayout.setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
    }

    public void refresh() {
        hkLayout.setSelected(market.equals("HK"));
        hkText.setSelected(market.equals("HK"));
        usLayout.setSelected(market.equals("US"));
        usText.setSelected(market.equals("US"));

        if(market.equals("HK")) {
            marketValueText.setText("市值(HKD)");
        } else {
            marketValueText.setText("市值(USD)");
        }

        // The tabs and label are updated even when there is no data. The figures are only touched
        // once setData has stored a non-empty list.
        if (positions == null || positions.size() == 0) return;
        // When isTotalPriceShown() returns true, all three figures are masked with asterisks
        // instead of being computed.
        if (UserCache.isTotalPriceShown()) {
            money1.setText("****");
            money2.setText("****");
            money3.setText("****");
        } else {
            PositionsMktBean marketBean = null;
            // Takes the first position whose market equals the selected code. Later entries for
            // the same market are ignored.
            for (int i = 0; i < positions.size(); i++) {
                if (positions.get(i).getMarket().equals(market)) {
                    marketBean = positions.get(i);
                    break;
                }
            }
            if (marketBean != null) {
                money1.setText(marketBean.getTotalPositionsValueStr());
                money2.setTxtDouble(marketBean.getProfitLoss());
                // A zero open cost is checked first, so the percentage never divides by zero. For
                // example, a profit/loss of 50 against an open cost of 1000 gives 50 / 1000 * 100
                // = 5.0, shown with two decimals and a % suffix.
                if (marketBean.getTotalOpenCost() == 0) {
                    money3.setMyText("0.00");
                } else {
                    double v = marketBean.getProfitLoss() / marketBean.getTotalOpenCost() * 100;
                    money3.setDoubleText(v, 2, true, "%");
                }
            } else {
                // When no position matches the selected market, zeros are shown, so the other
                // market's figures are not left on screen.
                money1.setMyText("0.00");
                money2.setMyText("0.00");
                money3.setMyText("0.00%");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A click rejected by AppUtils.canClick() is dropped entirely, including the listener
        // callback.
        if (!AppUtils.canClick()) return;
        switch (v.getId()) {
            case R.id.llHk:
                market="HK";
                refresh();
                break;
            case R.id.llUs:
                market="US";
                refresh();
                break;
        }
        // The listener receives the market only after refresh has redrawn the tabs.
        if (childClickListener != null) childClickListener.onMarketSelected(market);
    }

    public void setData(List<PositionsMktBean> positions) {
        // A null or empty list is ignored, so the previously stored positions and figures stay on
        // screen.
        if (positions == null || positions.size() == 0) return;
        this.positions = positions;
        refresh();
    }

    public interface ChildClickListener {
        void onMarketSelected(String market);
    }

    public void setMyChildClick(ChildClickListener childClickListener) {
        this.childClickListener = childClickListener;
    }
}
