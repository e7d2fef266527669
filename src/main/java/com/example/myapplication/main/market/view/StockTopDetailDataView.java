/*
 * Shows the header of a stock detail screen: code, name, status with time, latest price, change
 * amount and change percentage, plus market-level badges and a popup listing them. setData is the
 * entry point. It stores the stock, its code, its decimal places and its exchange label, which
 * showLevelPopup and updatePriceChange later read. updatePriceChange refreshes only the three
 * price fields from new values and hides the status line. When StockConfig.isGoodStudent() is true
 * at construction, the badge group, price and change row are hidden once, and nothing in this
 * class shows them again.
 */
package com.example.myapplication.main.market.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calnotra.permit.widget.MyTextView;
import com.example.myapplication.base.config.StockConfig;
import com.example.myapplication.base.util.DateUtils;
import com.example.myapplication.bean.LevelBean;
import com.example.myapplication.bean.StockBean;
import com.example.myapplication.main.popup.LevelPopup;
import com.example.myapplication.view.SaxoTextView;
import com.torbelor.westmoney.R;

import java.util.ArrayList;
import java.util.List;

public class StockTopDetailDataView extends FrameLayout implements View.OnClickListener {

    private LayoutInflater inflaterView;
    private Context context;

    private LinearLayout llGroupLevel;

    private ImageView ivLevel1;

    private ImageView ivLevel2;

    private ImageView ivGoPrivate;

    private LinearLayout llZdf;

    private MyTextView tvCode;
    private MyTextView tvName;

    private SaxoTextView tvStatus;

    private MyTextView tvPrice;

    private MyTextView tvZDE;

    private MyTextView tvZDF;

    /**
     * Last non-null stock passed to setData; its go-private flag decides the extra badge and popup
     * entry.
     */
    StockBean stockBean;

    /**
     * Decimal places taken from the stock, used for the price and change amount; the percentage is
     * formatted with 2 places in both places it is set.
     */
    int decimalPlaces;

    /**
     * The market is chosen from where its suffix letters occur; it stays null until setData
     * receives a stock.
     */
    private String stockCode;

    /**
     * Exchange name from StockConfig for the stock's market. When it is empty, the popup's first
     * entry uses a fixed string for HK codes and an empty name for the others.
     */
    private String marketLabelText = "";

    public StockTopDetailDataView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StockTopDetailDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflaterView = LayoutInflater.from(context);
        this.context = context;
        // Passing this as the root attaches the layout to this frame, so the lookups in initViews
        // find its children.
        View.inflate(context, R.layout.layout_stock_detail_top_view, this);
        initViews();
    }

    private void initViews() {
        llGroupLevel = this.findViewById(R.id.llGroupLevel);

        llZdf = this.findViewById(R.id.llZdf);

        ivLevel1 = this.findViewById(R.id.ivLevel1);
        ivLevel2 = this.findViewById(R.id.ivLevel2);
        ivGoPrivate = this.findViewById(R.id.ivGoPrivate);

        tvCode = this.findViewById(R.id.tvCode);
        tvName = this.findViewById(R.id.tvName);
        tvStatus = this.findViewById(R.id.tvStatus);

        tvPrice = this.findViewById(R.id.tvPrice);

        tvZDE = this.findViewById(R.id.tvZDE);
        tvZDF = this.findViewById(R.id.tvZDF);

        if (StockConfig.isGoodStudent()) {
            llGroupLevel.setVisibility(GONE);
            tvPrice.setVisibility(GONE);
            llZdf.setVisibility(GONE);
        } else {
            llGroupLevel.setVisibility(VISIBLE);
            tvPrice.setVisibility(VISIBLE);
            llZdf.setVisibility(VISIBLE);
        }
        initListener();
    }

    private void initListener() {
        // Only the badge group gets the listener; onClick routes it to showLevelPopup.
        llGroupLevel.setOnClickListener(StockTopDetailDataView.this);
    }

    private void showLevelPopup() {
        try {
            LevelPopup popup = new LevelPopup(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            List<LevelBean> list = new ArrayList<>();
            // lastIndexOf > 0 needs the market letters after the first character: "00700.HK" gives
            // 6 and matches, while a code that has HK only at the start gives 0 and falls through.
            // Every code that is neither HK nor US takes the last branch, unlike
            // setViewLevelStatus, which also requires SH, SZ or CN.
            if (stockCode.lastIndexOf("HK") > 0) {
                String marketName = context.getString(R.string.optional_gjs);
                if (!TextUtils.isEmpty(marketLabelText)) {
                    marketName = marketLabelText;
                }
                list.add(new LevelBean(R.drawable.icon_stock_detail_type_hk, marketName));
                list.add(new LevelBean(R.drawable.icon_stock_detail_type_bmp, context.getString(R.string.optional_market_delayed_bmp)));
            } else if (stockCode.lastIndexOf("US") > 0) {
                String marketName = "";
                if (!TextUtils.isEmpty(marketLabelText)) {
                    marketName = marketLabelText;
                }
                list.add(new LevelBean(R.drawable.icon_stock_detail_type_us, marketName));
                list.add(new LevelBean(R.drawable.icon_stock_detail_type_delay_s24, context.getString(R.string.optional_market_delayed)));
            } else {
                String marketName = "";
                if (!TextUtils.isEmpty(marketLabelText)) {
                    marketName = marketLabelText;
                }
                list.add(new LevelBean(R.drawable.icon_stock_detail_type_cn, marketName));
                list.add(new LevelBean(R.drawable.icon_stock_detail_type_l1, context.getString(R.string.optional_market_delayed_l1)));
            }
            // The go-private entry is appended third, after the two market entries, and only when
            // a stock is known and flagged.
            if (stockBean!=null && stockBean.isGoPrivateStatus()) {
                list.add(new LevelBean(R.drawable.icon_stock_detail_type_go_private_s24, context.getString(R.string.optional_market_go_private)));
            }
            // The popup is anchored to the status text. Any exception while building or showing it
            // is printed, and no popup appears.
            popup.showWithLevels(tvStatus,list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setUpdateData(StockBean entity) {
        if (entity != null) {
            // The time is converted from UTC to local time as hour:minute month/day, and is joined
            // to the status text by one space.
            String time = DateUtils.convertUtcToLocalCurrent(entity.getTime(), "HH:mm MM/dd");
            tvStatus.setVisibility(VISIBLE);
            tvStatus.setText(entity.getStatusStr(context) + " " + time);
        }
    }

    /**
     * ivLevel1 gets the delay badge and ivLevel2 the market badge; a code that matches none of the
     * suffixes leaves both images unchanged. It reads the stockBean field, which is why setData
     * assigns that field before calling it.
     */
    private void setViewLevelStatus(String stockCode) {
        try {
            if (stockCode.lastIndexOf("HK") > 0) {
                ivLevel1.setVisibility(VISIBLE);
                ivLevel1.setImageResource(R.drawable.icon_stock_detail_type_bmp);
                ivLevel2.setImageResource(R.drawable.icon_stock_detail_type_hk);
            } else if (stockCode.lastIndexOf("US") > 0) {
                ivLevel1.setVisibility(VISIBLE);
                ivLevel1.setImageResource(R.drawable.icon_stock_detail_type_delay_s24);
                ivLevel2.setImageResource(R.drawable.icon_stock_detail_type_us);
            } else if (stockCode.lastIndexOf("SH") > 0 || stockCode.lastIndexOf("SZ") > 0 || stockCode.lastIndexOf("CN") > 0) {
                ivLevel1.setVisibility(VISIBLE);
                ivLevel1.setImageResource(R.drawable.icon_stock_detail_type_l1);
                ivLevel2.setImageResource(R.drawable.icon_stock_detail_type_cn);
            }
            if (stockBean.isGoPrivateStatus()) {
                ivGoPrivate.setVisibility(VISIBLE);
            } else {
                ivGoPrivate.setVisibility(GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recomputes the change from the new price against the previous close: price 10.5 with
     * preclose 10 gives a change of 0.5 and 5.00%. The percentage also sets the price colour. The
     * status is made INVISIBLE, which keeps its space, and only setUpdateData shows it again.
     */
    public void updatePriceChange(double price, double preclose) {
        double zd = price - preclose;
        tvZDE.setDoubleWithSign(zd, decimalPlaces, true);

        double zdf = (zd / preclose) * 100;
        tvZDF.setDoubleWithSignAndSuffix(zdf, 2, true, "%");

        tvPrice.setDoubleWithColor(price, decimalPlaces, zdf);

        tvStatus.setVisibility(INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.llGroupLevel) {
            showLevelPopup();
        }
    }

    public void setData(StockBean stockBean) {
        // A null stock shows grey placeholders in the price fields. Code, name, badges and the
        // stored stock, code and decimals keep their values from the previous call.
        if (stockBean == null) {
            tvPrice.setText("--");
            tvPrice.setTextColor(getResources().getColor(R.color.gray_5E656C));
            tvZDE.setErrorTxt(R.color.gray_5E656C);
            tvZDF.setErrorTxt(R.color.gray_5E656C);
            tvPrice.setTextColor(getResources().getColor(R.color.gray_5E656C));

        } else {
            this.stockBean = stockBean;
            this.stockCode = stockBean.getStockCode();
            decimalPlaces = this.stockBean.getDecimal();

            // The exchange label is refreshed with each stock, so the popup uses the market of the
            // latest one.
            marketLabelText = StockConfig.getExchangeName(this.stockBean.getM());

            tvCode.setText(stockBean.getStockCode());
            tvName.setText(stockBean.getStockName());
            // Badges and status are set before the price fields; both read the fields assigned
            // above.
            setViewLevelStatus(stockBean.getStockCode());
            setUpdateData(stockBean);

            // Same computation as updatePriceChange, using the bean's last price and previous
            // close.
            double zd = stockBean.getLP() - stockBean.getPC();
            tvZDE.setDoubleWithSign(zd, decimalPlaces, true);

            double zdf = (zd / stockBean.getPC()) * 100;
            tvZDF.setDoubleWithSignAndSuffix(zdf, 2, true, "%");

            tvPrice.setDoubleWithColor(stockBean.getLP(), decimalPlaces, zdf);
        }
    }
}
