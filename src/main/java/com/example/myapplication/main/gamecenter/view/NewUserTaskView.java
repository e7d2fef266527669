/*
 * Shows a new-user withdrawal task card with a coin progress bar and a highlighted hint line, and
 * hands the tap on its withdraw button to a registered listener. setData() picks between a "goal
 * reached" layout and an "in progress" layout by comparing the user's coins with the target.
 * onClick() forwards the most recently stored task data.
 */
package com.example.myapplication.main.gamecenter.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.myapplication.base.config.StockConfig;
import com.example.myapplication.bean.TasksOverViewBean;
import com.torbelor.westmoney.R;

public class NewUserTaskView extends LinearLayout implements View.OnClickListener {
    private Context context;
    private LayoutInflater inflater;
    private TextView goWithdrawalText, diffInfoText, coinsProgressText;
    private ProgressBar progressBar;
    /**
     * Holds the last non-null data that setData() accepted while StockConfig.isGoodStudent() was
     * false, even when isShowTask() was false. It stays null until then, and onWithdraw() then
     * receives null.
     */
    TasksOverViewBean taskInfo;
    private WithdrawListener viewListener;

    public interface WithdrawListener {
        void onWithdraw(TasksOverViewBean info);
    }

    public void setViewListener(WithdrawListener listener) {
        this.viewListener = listener;
    }

    public NewUserTaskView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewUserTaskView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflater = LayoutInflater.from(context);
        this.context = context;
        initView();
        initListener();
    }

    /**
     * Colors the first occurrence of keyword. For example, text "Need 100 more coins" with keyword
     * "100" colors characters 5 to 8. When keyword is absent, indexOf gives -1, setSpan throws,
     * and the catch returns the text uncolored. Null or empty input also comes back uncolored.
     */
    private SpannableStringBuilder highlightText(String text, String keyword) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(keyword)) {
            return new SpannableStringBuilder(text);
        }
        try {
            int startIndex = text.indexOf(keyword);
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            // SPAN_EXCLUSIVE_INCLUSIVE makes text later inserted right after the keyword take the
            // highlight color, while text inserted before it does not.
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#F1A400")), startIndex, startIndex + keyword.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            return builder;
        } catch (Exception e) {
            return new SpannableStringBuilder(text);
        }
    }

    private void initView() {
        View view = inflater.inflate(R.layout.view_new_user_task, this);
        goWithdrawalText = (TextView) view.findViewById(R.id.tvGoWithdrawal);
        diffInfoText = (TextView) view.findViewById(R.id.tvDiffInfo);
        coinsProgressText = (TextView) view.findViewById(R.id.tvCoinsProgress);
        progressBar = (ProgressBar) view.findViewById(R.id.pbValue);

    }

    private void initListener() {
        goWithdrawalText.setOnClickListener(this);
    }


    public void getData() {

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tvGoWithdrawal) {
            // taskInfo may still be null if setData() never stored any data, so listeners must
            // accept a null argument.
            if (viewListener != null) viewListener.onWithdraw(taskInfo);
        }
    }

    public void setData(TasksOverViewBean data) {
        // The StockConfig.isGoodStudent() check comes before the null check, so in that mode the
        // card is hidden even for valid data and taskInfo is not updated.
        if (StockConfig.isGoodStudent()) {
            setVisibility(View.GONE);
            return;
        }
        if (data == null) {
            setVisibility(View.GONE);
            return;
        }
        // taskInfo is stored before isShowTask() is checked, so a hidden card still forwards this
        // data if its button is clicked later.
        this.taskInfo = data;
        diffInfoText.setVisibility(VISIBLE);
        if (data.isShowTask()) {
            setVisibility(View.VISIBLE);
            // For example, coinNum 100 and userCoinNum 120 take this branch: the bar is drawn full
            // at 100 of 100 and the coin counter is hidden.
            if (data.getUserCoinNum() >= data.getCoinNum()) {
                goWithdrawalText.setText(context.getString(R.string.new_user_1_dollar_go));
                String text = context.getString(R.string.new_user_1_dollar_difference_info3, data.getInviteNewUserNum());
                diffInfoText.setText(highlightText(text, Integer.toString(data.getInviteNewUserNum())));
                coinsProgressText.setVisibility(GONE);
                progressBar.setMax(data.getCoinNum());
                progressBar.setProgress(data.getCoinNum());
            } else {
                goWithdrawalText.setText(context.getString(R.string.new_user_1_dollar_go2));
                String text = context.getString(R.string.new_user_1_dollar_difference_info, data.getCoinNum());
                diffInfoText.setText(highlightText(text, Integer.toString(data.getCoinNum())));
                coinsProgressText.setVisibility(VISIBLE);
                // For example, userCoinNum 40 and coinNum 100 show "40/100" and fill the bar to 40
                // of 100.
                coinsProgressText.setText(data.getUserCoinNum() + "/" + data.getCoinNum());
                progressBar.setMax(data.getCoinNum());
                progressBar.setProgress(data.getUserCoinNum());
            }
        } else {
            setVisibility(View.GONE);
        }
    }

}
