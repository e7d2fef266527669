/*
 * Shows a user's weekly ranking figures: profit and trade success ratio as signed percentages,
 * plus rank. loadWeeks fetches a WeekStatisticBean for a season and passes it to setData on
 * success. setData can also be called directly, and it hides the whole view when given null.
 */
package com.example.myapplication.main.market.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.calnotra.permit.widget.MyTextView;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.bean.WeekStatisticBean;
import com.example.myapplication.main.api.StockRequest;
import com.lzy.okgo.model.HttpParams;
import com.torbelor.westmoney.R;

public class ViewRankWeeksDataView extends LinearLayout implements View.OnClickListener {

    private LayoutInflater inflaterView;

    private MyTextView tvYields;

    private MyTextView tvRateSuccess;

    private MyTextView tvRank;

    public ViewRankWeeksDataView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewRankWeeksDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflaterView = LayoutInflater.from(context);
        View.inflate(context, R.layout.view_rank_week_data_view, this);
        findViews(context);
        onPostInflate();
    }

    private void onPostInflate() {

    }

    private void findViews(Context context) {
        tvYields = (MyTextView) this.findViewById(R.id.tvYields);

        tvRateSuccess = (MyTextView) this.findViewById(R.id.tvRateSuccess);
        tvRank = (MyTextView) this.findViewById(R.id.tvRank);
    }

    public void loadWeeks(String seasonId) {
        HttpParams params = new HttpParams();
        params.put("seasonId", seasonId);
        // Only seasonId is sent. On failure the base callback runs and the view is left as it is.
        StockRequest.getInstance().fetchWithContext(getContext(), params, new ApiCallback<WeekStatisticBean>() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
            }

            @Override
            public void onSuccess(WeekStatisticBean bean) {
                super.onSuccess(bean);
                ViewRankWeeksDataView.this.setData(bean);
            }
        });
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    public void setData(WeekStatisticBean bean) {
        if (bean == null) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            // Empty or literal "null" profit shows "--". Other text has to parse as a double and
            // is shown signed with 2 decimals and a "%" suffix.
            if (TextUtils.isEmpty(bean.getProfit())||"null".equals(bean.getProfit())) {
                tvYields.setText("--");
            } else {
                double yield = Double.parseDouble(bean.getProfit());
                tvYields.setDoubleWithSignAndSuffix(yield, 2, true, "%");
            }
            // The success ratio follows the same missing-value rule and formatting as the profit.
            if (TextUtils.isEmpty(bean.getWeeklyTradedSuccessRatio())||"null".equals(bean.getWeeklyTradedSuccessRatio())) {
                tvRateSuccess.setText("--");
            } else {
                double successRatio = Double.parseDouble(bean.getWeeklyTradedSuccessRatio());
                tvRateSuccess.setDoubleWithSignAndSuffix(successRatio, 2, true, "%");
            }
            // Rank is set exactly as returned, with no "--" placeholder for empty text.
            tvRank.setText(bean.getRank());
        }
    }
}
