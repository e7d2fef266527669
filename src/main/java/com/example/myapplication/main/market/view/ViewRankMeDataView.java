/*
 * Shows the current user's figures for a ranking season: avatar, profit as a signed percentage,
 * and either rank with award or rank alone. bindStatistic does the binding, and a null bean hides
 * the whole view. setData calls it in total-profit mode. loadRankData fetches a WeekStatisticBean
 * through StockRequest and binds it on success, with the mode chosen from rankType.
 */
package com.example.myapplication.main.market.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calnotra.commonlib.util.ImageLoader;
import com.calnotra.permit.bean.UserBean;
import com.calnotra.permit.util.UserSession;
import com.calnotra.permit.widget.MyTextView;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.bean.WeekStatisticBean;
import com.example.myapplication.main.api.StockRequest;
import com.lzy.okgo.model.HttpParams;
import com.torbelor.westmoney.R;

public class ViewRankMeDataView extends LinearLayout implements View.OnClickListener {

    private LayoutInflater inflaterView;

    private MyTextView tvYieldsTitle;

    private MyTextView tvYields;

    private MyTextView tvRank;

    private LinearLayout llCenter;

    private ImageView ivAvatar;

    private MyTextView tvExpectedTitle;

    private MyTextView tvExpectedValue;

    public ViewRankMeDataView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewRankMeDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflaterView = LayoutInflater.from(context);
        View.inflate(context, R.layout.view_rank_me_data_view, this);
        findViews(context);
        onPostInflate();
    }

    private void onPostInflate() {

    }

    private void findViews(Context context) {
        tvYieldsTitle = (MyTextView) this.findViewById(R.id.tvYieldsTitle);
        tvYields = (MyTextView) this.findViewById(R.id.tvYields);
        tvRank = (MyTextView) this.findViewById(R.id.tvRank);

        llCenter = (LinearLayout) this.findViewById(R.id.llCenter);
        ivAvatar = this.findViewById(R.id.ivAvatar);

        tvExpectedTitle = (MyTextView) this.findViewById(R.id.tvExpectedTitle);
        tvExpectedValue = (MyTextView) this.findViewById(R.id.tvExpectedValue);
    }

    /**
     * In rank mode the centre block shows the rank and the expected slot shows the award.
     * Otherwise the centre block is hidden and the expected slot is retitled to show the rank
     * instead.
     */
    public void bindStatistic(WeekStatisticBean bean, boolean isShowRank, String title) {
        if (bean == null) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);

            UserBean userBean = UserSession.getUser();
            // The avatar comes from the session user, not from the bean.
            ImageLoader.getInstance().loadImage(getContext(), userBean.getAvatar(), ivAvatar);
            // Both an empty string and the literal text "null" count as missing. Any other profit
            // text has to parse as a double and is shown signed with 2 decimals and a "%" suffix.
            if (TextUtils.isEmpty(bean.getProfit()) || "null".equals(bean.getProfit())) {
                tvYields.setText("--");
            } else {
                double yield = Double.parseDouble(bean.getProfit());
                tvYields.setDoubleWithSignAndSuffix(yield, 2, true, "%");
            }
            if (isShowRank) {
                // An empty title falls back to the weekly profit label.
                if (TextUtils.isEmpty(title)) {
                    tvYieldsTitle.setText(getContext().getString(R.string.weekly_profit));
                } else {
                    tvYieldsTitle.setText(title);
                }
                llCenter.setVisibility(VISIBLE);
                // Rank is checked only for empty text; a literal "null" is shown as it is.
                if (TextUtils.isEmpty(bean.getRank())) {
                    tvRank.setText("--");
                } else {
                    tvRank.setText(bean.getRank());
                }
                if (TextUtils.isEmpty(bean.getAward()) || "null".equals(bean.getAward())) {
                    tvExpectedValue.setText("--");
                } else {
                    tvExpectedValue.setText(bean.getAward());
                }
            } else {
                // The title argument is ignored in this mode; the total profit label is always
                // used.
                tvYieldsTitle.setText(getContext().getString(R.string.total_profit));
                llCenter.setVisibility(GONE);
                tvExpectedTitle.setText(getContext().getString(R.string.view_rank_weeks_data_title_tab3));
                if (TextUtils.isEmpty(bean.getRank())) {
                    tvExpectedValue.setText("--");
                } else {
                    tvExpectedValue.setText(bean.getRank());
                }
            }
        }
    }

    public void loadRankData(String seasonId, final int rankType) {
        HttpParams params = new HttpParams();
        params.put("seasonId", seasonId);
        params.put("rankType", rankType);
        // On failure only the base callback runs, and the view keeps whatever it showed before.
        StockRequest.getInstance().fetchWithContext(getContext(), params, new ApiCallback<WeekStatisticBean>() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
            }

            @Override
            public void onSuccess(WeekStatisticBean bean) {
                super.onSuccess(bean);
                ViewRankMeDataView view = ViewRankMeDataView.this;
                // rankType 2 selects rank mode with the total profit label as its title. Any other
                // rankType uses total-profit mode, where the title is ignored.
                view.bindStatistic(bean, rankType == 2, view.getContext().getString(R.string.total_profit));
            }
        });
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    public void setData(WeekStatisticBean bean) {
        // The empty title has no effect, because the false branch sets its own label.
        bindStatistic(bean,false,"");
    }
}
