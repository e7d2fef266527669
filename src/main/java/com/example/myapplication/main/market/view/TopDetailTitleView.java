/*
 * Title bar for a stock detail screen with code, name, change percentage, time and a type icon.
 * setData fills the code, the name and the percentage. setShowZDF switches the second slot between
 * the name and the percentage, so the caller decides which one is visible.
 */
package com.example.myapplication.main.market.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnotra.permit.widget.MyTextView;
import com.example.myapplication.bean.StockBean;
import com.torbelor.westmoney.R;

public class TopDetailTitleView extends FrameLayout implements View.OnClickListener {

    private LayoutInflater inflaterView;

    private TextView tvName;

    private TextView tvStockName;

    private MyTextView tvZDF;

    private TextView tvTime;

    private ImageView ivStockType;

    public TopDetailTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopDetailTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflaterView = LayoutInflater.from(context);
        View.inflate(context, R.layout.layout_detail_head_view, this);
        findViews(context);
        onPostInflate();
    }

    private void onPostInflate() {

    }

    private void findViews(Context context) {
        tvName = (TextView) this.findViewById(R.id.tvName);
        tvStockName = (TextView) this.findViewById(R.id.tvStockName);
        tvZDF = (MyTextView) this.findViewById(R.id.tvZDF);

        tvTime = (TextView) this.findViewById(R.id.tvTime);
        ivStockType = (ImageView) this.findViewById(R.id.ivStockType);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    public void setData(StockBean stockBean) {
        // A null stock clears every field, including the stock name.
        if (stockBean == null) {
            tvName.setText("");
            tvStockName.setText("");
            ivStockType.setImageBitmap(null);
            tvTime.setText("");
            tvZDF.setErrorTxt(R.color.gray_5E656C);
        } else {
            tvName.setText(stockBean.getStockCode());
            tvStockName.setText(stockBean.getStockName());
            // The change percentage comes from last price and previous close: 10.5 against 10
            // gives 5.00, shown signed with two decimals and "%". tvTime and ivStockType are not
            // touched for a non-null stock.
            double zdf = ((stockBean.getLP() - stockBean.getPC()) / stockBean.getPC()) * 100;
            tvZDF.setDoubleWithSignAndSuffix(zdf,2,true,"%");

        }
    }

    /**
     * Keeps the two views exclusive: true shows the percentage and hides the name, false does the
     * reverse.
     */
    public void setShowZDF(boolean isZdf) {
        tvStockName.setVisibility(isZdf?GONE:VISIBLE);
        tvZDF.setVisibility(isZdf?VISIBLE:GONE);
    }
}
