/*
 * Shows a card for an open stock position: name, symbol, market value, quantity, current price,
 * cost, profit amount and profit percent. setStockData fills every field and colors the profit
 * amount by the sign of the percent. setEditStockData fills only some fields from a trade snapshot
 * and hides the close button. Tapping the close button hides the whole card.
 */
package com.example.myapplication.main.post.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnotra.commonlib.color.ColorScheme;
import com.example.myapplication.bean.PostCloseListBean;
import com.example.myapplication.bean.SimTradeSnapshotsBean;
import com.example.myapplication.view.SaxoTextView;
import com.torbelor.westmoney.R;

/**
 * @describe:指定有效订单中的股票
 */
public class PostStockPositionCardView extends LinearLayout {
    private TextView titleView;
    private TextView codeView;
    private SaxoTextView marketValueView;
    private SaxoTextView quantityView;
    private SaxoTextView nowPriceView;
    private SaxoTextView costView;
    private SaxoTextView plPriceView;
    private SaxoTextView plView;
    private ImageView closeButton;

    public PostStockPositionCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PostStockPositionCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // With this view as root, inflate returns this view itself, so closing hides the entire
        // card.
        View rootView = inflate(getContext(), R.layout.layout_post_stock_position_card, this);
        titleView = rootView.findViewById(R.id.tv_stock_name);
        codeView = rootView.findViewById(R.id.tv_stock_code);
        marketValueView = rootView.findViewById(R.id.tvMarketQTY);
        quantityView = rootView.findViewById(R.id.tvQTY);
        nowPriceView = rootView.findViewById(R.id.tvNowPrice);
        costView = rootView.findViewById(R.id.tvCost);
        plPriceView = rootView.findViewById(R.id.tvPLPrice);
        plView = rootView.findViewById(R.id.tvPL);
        closeButton = rootView.findViewById(R.id.iv_stock_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rootView.setVisibility(View.GONE);
            }
        });
    }

    //编辑帖子页用
    public void setEditStockData(SimTradeSnapshotsBean data) {
        // The button is hidden even when the data is null, because this comes before the check.
        closeButton.setVisibility(View.GONE);
        if (data == null) return;
        titleView.setText(data.getTitle());
        codeView.setText(data.getSymbol());
        quantityView.setText(String.valueOf(data.getQuantity()));
        // The average price goes into the cost field; market value, current price and profit
        // amount keep whatever text they had.
        costView.setText(String.valueOf(data.getAveragePrice()));
        // A null or non-numeric percent string makes the parse throw.
        plView.setTxtPostDouble(Double.parseDouble(data.getPnlPct()));
    }

    public void setStockData(PostCloseListBean data) {
        if (data == null) return;
        titleView.setText(data.getStockName());
        codeView.setText(data.getSymbol());
        marketValueView.setText(String.valueOf(data.getMarketValue()));
        quantityView.setText(String.valueOf(data.getQuantity()));
        nowPriceView.setText(String.valueOf(data.getPrice()));
        costView.setText(String.valueOf(data.getCostPrice()));
        plPriceView.setText(String.valueOf(data.getProfit()));
        // The comparisons below unbox this Double, so a null percent throws NullPointerException.
        Double pl = data.getProfitPercent();
        // The sign of the percent picks the color of the profit amount view. For example, -2.5
        // gives the fall color and 0 gives the flat color.
        if (pl > 0) {
            plPriceView.setTextColor(ColorScheme.getInstance().getRiseColor());
        } else if (pl < 0) {
            plPriceView.setTextColor(ColorScheme.getInstance().getFallColor());
        } else {
            plPriceView.setTextColor(ColorScheme.getInstance().getFlatColor());
        }
        plView.setTxtPostDouble(pl);
    }
}
