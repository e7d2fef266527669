/*
 * Shows the quote and summary statistics for one stock code passed in the arguments. loadData
 * inflates the layout, reads the code and calls initViews, which finds the views, wires the
 * read-more click and sends one quote request. The first returned StockBean goes to bindQuote,
 * which fills the price and change, picks the price background, then calls bindStatus and
 * bindValues. reloadData is empty, so the numbers stay as of that single fetch; read-more opens
 * the full stats screen for the same code when SnackBarHelper.isClickAllowed() returns true.
 */
package com.example.myapplication.main.market.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.calnotra.commonlib.color.ColorScheme;
import com.calnotra.commonlib.event.LoginOrLogoutEvent;
import com.calnotra.permit.util.NumberFormatter;
import com.calnotra.permit.widget.MyTextView;
import com.example.myapplication.base.config.StockConfig;
import com.example.myapplication.base.fragment.LoadSirFragment;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.base.util.DateUtils;
import com.example.myapplication.base.util.SnackBarHelper;
import com.example.myapplication.bean.StockBean;
import com.example.myapplication.main.api.StockRequest;
import com.example.myapplication.main.market.activity.StockDetailStatsActivity;
import com.torbelor.westmoney.R;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StockStatsFragment extends LoadSirFragment {
    LinearLayout readMoreLayout;
    LinearLayout priceBackground;

    private MyTextView priceView;
    private MyTextView changeView;
    private MyTextView changePercentView;
    private MyTextView statusView;
    private MyTextView marketCapView;
    private MyTextView volumeView;
    private MyTextView peTtmView;
    private MyTextView high52View;
    private MyTextView low52View;
    private MyTextView lotView;
    String stockCode;

    public static StockStatsFragment newInstance(String paramsStr) {
        StockStatsFragment fragment = new StockStatsFragment();
        Bundle bundle = new Bundle();
        // Stored under "code", the key loadData reads back.
        bundle.putString("code", paramsStr);
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * 绑定行情数据
     */
    private void bindQuote(StockBean stockBean) {
        // The change is the last price minus the previous close, and the percentage divides it by
        // the previous close: LP 10.5 and PC 10 give 0.5 and 5.00%. A previous close of 0 makes
        // the double division give Infinity or NaN instead of throwing.
        double zde = stockBean.getLP() - stockBean.getPC();
        changeView.setDoubleWithSign(zde, stockBean.getDecimal(), true);

        double zdf = (zde / stockBean.getPC()) * 100.0;
        changePercentView.setDoubleWithSignAndSuffix(zdf, 2, true, "%");

        priceView.setDoubleWithSign(stockBean.getLP(), stockBean.getDecimal(), false);

        // ColorScheme.isGreenRise() swaps which of the two drawables marks a rise and which a
        // fall. A zero or NaN percentage matches neither test and gets the neutral drawable.
        int colorUp = ColorScheme.getInstance().isGreenRise() ? R.drawable.shape_bg_e8ffd6_24_stroke_4faf04 : R.drawable.shape_bg_fff1f5_24_stroke_f94f82;
        int colorDown = ColorScheme.getInstance().isGreenRise() ? R.drawable.shape_bg_fff1f5_24_stroke_f94f82 : R.drawable.shape_bg_e8ffd6_24_stroke_4faf04;
        if (zdf > 0) {
            priceBackground.setBackgroundResource(colorUp);
        } else if (zdf < 0) {
            priceBackground.setBackgroundResource(colorDown);
        } else {
            priceBackground.setBackgroundResource(R.drawable.shape_bg_fafafa_24_stroke_a4abb4);
        }

        bindStatus(stockBean);
        bindValues(stockBean);
    }

    /**
     * 绑定状态、时间等
     */
    private void bindStatus(StockBean stockBean) {
        if (stockBean != null) {
            // The UTC time is converted to local time in "HH:mm MM/dd" form and appended after the
            // status text, separated by a space.
            String dataTime = DateUtils.convertUtcToLocalCurrent(stockBean.getTime(), "HH:mm MM/dd");
            statusView.setText(stockBean.getStatusStr(activity) + " " + dataTime);
        }
    }

    /**
     * 绑定Stats数据
     */
    private void bindValues(StockBean stockBean) {
        String volumeStr, marketCapStr;
        // Market cap is last price times ZG. The Chinese locale uses the En compact formatter,
        // while other locales use the Cn formatter and add the optional_gu suffix to volume only.
        if (StockConfig.isChineseLocale()) {
            volumeStr = NumberFormatter.toCompactEnDefault(stockBean.getVL());
            marketCapStr = NumberFormatter.toCompactEnDefault(stockBean.getLP() * stockBean.getZG());
        } else {
            marketCapStr = NumberFormatter.toCompactCnDefault(stockBean.getLP() * stockBean.getZG());
            volumeStr = NumberFormatter.toCompactCnDefault(stockBean.getVL()) + getContext().getString(R.string.optional_gu);
        }
        marketCapView.setText(marketCapStr);
        volumeView.setText(volumeStr);
        // A PETTM of 0 shows "--", a negative one shows the optional_loss text, and otherwise the
        // value is LP / PETTM to 2 decimals: LP 20 and PETTM 4 show 5.00.
        if (stockBean.getPETTM() == 0) {
            peTtmView.setText("--");
        }
        else if (stockBean.getPETTM() < 0) {
            peTtmView.setText(getContext().getString(R.string.optional_loss));
        }
        else {
            double peTtmValue = stockBean.getLP() / stockBean.getPETTM();
            peTtmView.setDoubleText(peTtmValue, 2);
        }
        high52View.setDoubleText(stockBean.getYearHigh(), stockBean.getDecimal());
        low52View.setDoubleText(stockBean.getYearLow(), stockBean.getDecimal());
        lotView.setText(stockBean.getLOT());
    }

    private void initViews() {
        // Views must be found before setListeners and loadStats, because the quote callback writes
        // into them.
        readMoreLayout = findViewInRoot(R.id.llReadMore);
        priceBackground = findViewInRoot(R.id.llPriceBg);
        priceView = findViewInRoot(R.id.tvPrice);
        changeView = findViewInRoot(R.id.tvZDE);
        changePercentView = findViewInRoot(R.id.tvZDF);
        statusView = findViewInRoot(R.id.tvStatus);
        marketCapView = findViewInRoot(R.id.tvMarketCap);
        volumeView = findViewInRoot(R.id.tvVolume);
        peTtmView = findViewInRoot(R.id.tvPETTM);
        high52View = findViewInRoot(R.id.tv52H);
        low52View = findViewInRoot(R.id.tv52L);
        lotView = findViewInRoot(R.id.tvMtu);

        setListeners();
        loadStats();
    }
    private void setListeners() {
        readMoreLayout.setOnClickListener(this);
    }
    /**
     * 直接获取Stats值填充一次
     */
    private void loadStats() {
        try {
            // Request body is {"needlevel":1,"info":[code]}. Only the first returned bean is
            // bound, and errors while binding are caught and printed; on failure the views keep
            // their inflated values.
            JSONObject object = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(stockCode);

            object.put("needlevel", 1);
            object.put("info", jsonArray);
            StockRequest.getInstance().postJson(new OkRequest(activity), object, new ApiCallback<List<StockBean>>() {
                @Override
                public void onFailed(int statusCode, String error) {
                    super.onFailed(statusCode, error);
                }

                @Override
                public void onSuccess(List<StockBean> data) {
                    super.onSuccess(data);
                    if (data != null && data.size() > 0) {
                        try {
                            StockBean stockBean = data.get(0);
                            bindQuote(stockBean);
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

    @Override
    protected void reloadData() {

    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        super.loadData(savedInstanceState);
        // Must inflate before initViews, whose findViewInRoot calls read this root; the arguments
        // must carry "code".
        inflateRootView(R.layout.fragment_stock_detail_stats);
        this.stockCode = getArguments().getString("code");
        initViews();
    }

    @Override
    protected void afterViewCreated() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The base onClick runs before the click check, so only the navigation below is gated.
        if (!SnackBarHelper.isClickAllowed()) {
            return;
        }
        if (v.getId() == R.id.llReadMore) {
            StockDetailStatsActivity.start(activity, stockCode);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }
    /**
     * event bus自动调用
     */

    @Override
    public void onEvent(final LoginOrLogoutEvent evt) {
        super.onEvent(evt);
    }
}
