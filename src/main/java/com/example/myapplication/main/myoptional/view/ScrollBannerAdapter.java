/*
 * Banner adapter that turns each StockBean into one banner page showing name, last price, absolute
 * change and percent change. createView captures the banner and its context and inflates the page;
 * bindView fills it and forwards taps to the StockListener set through setItemClickListener.
 * updateLatestPrice patches the price of one item in the list without redrawing anything itself.
 */
package com.example.myapplication.main.myoptional.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calnotra.commonlib.widget.adapter.BaseBannerView;
import com.calnotra.commonlib.widget.adapter.BaseListAdapter;
import com.calnotra.permit.widget.MyTextView;
import com.example.myapplication.bean.StockBean;
import com.example.myapplication.main.myoptional.view.listener.StockListener;
import com.torbelor.westmoney.R;

import java.util.List;

public class ScrollBannerAdapter extends BaseListAdapter<StockBean> {

    private BaseBannerView banner;

    private Context context;

    public ScrollBannerAdapter(List<StockBean> items) {
        super(items);
    }

    private StockListener itemClickListener;

    @Override
    public View createView(BaseBannerView banner) {
        // The banner and its context are cached on each createView call; the context is needed to
        // inflate the page.
        this.banner = banner;
        this.context = banner.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent view.
        return inflater.inflate(R.layout.layout_bottom_scroll_index_banner, null);
    }

    @Override
    public void bindView(View view, StockBean bean) {
        TextView tvName = (TextView) view.findViewById(R.id.tvName);
        MyTextView tvPrice = (MyTextView) view.findViewById(R.id.tvPrice);
        MyTextView tvZDE = (MyTextView) view.findViewById(R.id.tvZDE);
        MyTextView tvZDF = (MyTextView) view.findViewById(R.id.tvZDF);

        tvName.setText(bean.getStockName());

        try {
            // Absolute change is last price minus previous close, shown with the stock's own
            // decimal count; percent change divides it by the previous close and is always shown
            // with two decimals.
            double zhangdie = bean.getLP() - bean.getPC();
            double zhangfu = zhangdie / bean.getPC() * 100.0;
            tvPrice.setColoredDouble(bean.getLP(), bean.getDecimal(), zhangfu);
            tvZDE.setDoubleWithSign(zhangdie, bean.getDecimal(), true);
            tvZDF.setDoubleWithSignAndSuffix(zhangfu, 2, true, "%");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A new listener is set on each bind, so a reused view reports the stock it was last bound
        // to; taps do nothing until setItemClickListener is called.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onStockSelected(bean);
                }
            }
        });
    }

    public void updateLatestPrice(StockBean stock) {
        if (items == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            StockBean stockNow = items.get(i);
            // Matches by code and needs a non-zero price; the first match ends the loop.
            if (stockNow.getStockCode().equals(stock.getStockCode()) && stock.getLP() != 0x0) {
                // The new price appears only when this item is bound again, since nothing here
                // refreshes the view.
                stockNow.setLP(stock.getLP());
                break;
            }
        }
    }

    public void setItemClickListener(StockListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
