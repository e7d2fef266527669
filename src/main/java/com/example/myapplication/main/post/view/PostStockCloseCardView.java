/*
 * Shows a card for a closed stock trade: name, symbol, quantity, price and profit percent.
 * setStockData fills the card from a PostCloseListBean. setEditStockData fills it from a trade
 * snapshot and hides the close button. Tapping the close button hides the whole card.
 */
package com.example.myapplication.main.post.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.myapplication.bean.PostCloseListBean;
import com.example.myapplication.bean.SimTradeSnapshotsBean;
import com.example.myapplication.view.SaxoTextView;
import com.torbelor.westmoney.R;

/**
 * @describe:已结束的帖子中的股票卡片
 */
public class PostStockCloseCardView extends LinearLayout {
    private TextView titleView;
    private TextView codeView;
    private SaxoTextView qtyView;
    private SaxoTextView priceView;
    private SaxoTextView plView;
    private ImageView closeButton;

    public PostStockCloseCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PostStockCloseCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // With this view as root, inflate returns this view itself, so the close click below hides
        // the entire card.
        View rootView = inflate(getContext(), R.layout.layout_post_stock_end_card, this);
        titleView = rootView.findViewById(R.id.tv_stock_name);
        codeView = rootView.findViewById(R.id.tv_stock_code);
        qtyView = rootView.findViewById(R.id.tv_stock_qty);
        priceView = rootView.findViewById(R.id.tv_stock_price);
        plView = rootView.findViewById(R.id.tv_stock_pl);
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
        // The button is hidden before the null check, so it disappears even when there is no data.
        closeButton.setVisibility(View.GONE);
        if (data == null) {
            return;
        }
        titleView.setText(data.getTitle());
        codeView.setText(data.getSymbol());
        qtyView.setText(String.valueOf(data.getQuantity()));
        priceView.setText(String.valueOf(data.getClosePrice()));
        // The profit percent arrives as a string and is parsed here; a null or non-numeric value
        // throws. For example, "12.5" is shown as 12.5.
        plView.setTxtPostDouble(Double.parseDouble(data.getPnlPct()));
    }

    public void setStockData(PostCloseListBean data) {
        if (data == null) return;
        titleView.setText(data.getStockName());
        codeView.setText(data.getSymbol());
        qtyView.setText(data.getTradedQuantity());
        priceView.setText(String.valueOf(data.getTradedPrice()));
        plView.setTxtPostDouble(data.getProfitPercent());
    }
}
