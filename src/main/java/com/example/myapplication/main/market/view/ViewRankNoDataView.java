/*
 * Shows the placeholder for a ranking list with no entries. When there is no list info, this is a
 * plain empty layout. Otherwise it is a prize pool panel with a title, a description and a jackpot
 * amount. bindNoData picks between the two and, inside the panel, between practice and advanced
 * wording.
 */
package com.example.myapplication.main.market.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.calnotra.permit.widget.MyTextView;
import com.example.myapplication.bean.WeekListBean;
import com.torbelor.westmoney.R;

public class ViewRankNoDataView extends LinearLayout implements View.OnClickListener {

    private LayoutInflater inflaterView;

    private LinearLayout emptyLayout;

    private LinearLayout prizePoolLayout;

    private MyTextView noDataTitleText;

    private MyTextView jackpotText;

    private MyTextView noDataDescText;

    public ViewRankNoDataView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewRankNoDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflaterView = LayoutInflater.from(context);
        View.inflate(context, R.layout.view_rank_no_data_view, this);
        findViews(context);
        onPostInflate();
    }

    private void onPostInflate() {
    }

    private void findViews(Context context) {
        emptyLayout = (LinearLayout) this.findViewById(R.id.llEmpty);
        prizePoolLayout = (LinearLayout) this.findViewById(R.id.llPrizePool);

        noDataTitleText = (MyTextView) this.findViewById(R.id.tvNoDataTitle);

        jackpotText = (MyTextView) this.findViewById(R.id.tvJackpot);

        noDataDescText = (MyTextView) this.findViewById(R.id.tvNoDataDesc);
    }

    /**
     * isPractice selects the practice strings with 50 as the format argument, otherwise the
     * advanced strings with 10.
     */
    public void bindNoData(boolean isPractice, WeekListBean bean) {
        if (bean == null) {
            // A null bean only swaps the visibility of the two layouts; the title, description and
            // jackpot texts keep their earlier values.
            emptyLayout.setVisibility(VISIBLE);
            prizePoolLayout.setVisibility(GONE);
        } else {
            emptyLayout.setVisibility(GONE);
            prizePoolLayout.setVisibility(VISIBLE);
            String title;
            String desc;
            // The title and description are built first, so the jackpot step below can fail on its
            // own without affecting them.
            if (isPractice) {
                title = getContext().getString(R.string.view_rank_not_data_practice_title);
                desc = getContext().getString(R.string.view_rank_not_data_practice_desc, 50);
            } else {
                title = getContext().getString(R.string.view_rank_not_data_advanced_title);
                desc = getContext().getString(R.string.view_rank_not_data_advanced_desc, 10);
            }
            noDataTitleText.setText(title);
            noDataDescText.setText(desc);

            // A missing or non-numeric prize pool is caught here, and the jackpot text is
            // cleared. The value is shown with 0 decimals.
            try {
                jackpotText.setDoubleText(Double.parseDouble(bean.getCurrentPrizePool()),0);
            } catch (Exception e) {
                e.printStackTrace();
                jackpotText.setText("");
            }
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }
}
