/*
 * Shows an about screen with five description texts, each paired with a copy button that puts the
 * text on the clipboard. initViewState sets the layout, then runs initViews and initData in that
 * order. initData depends on that order because it reads icpLayout, which initViews assigns. Every
 * copy button uses the shared onClick, which maps the button id to its paired description view and
 * passes that view to copyText. In production the block held in icpLayout is hidden.
 */
package com.example.myapplication.main.me.set;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.commonlib.util.CustomToastUtils;
import com.example.myapplication.base.activity.TopBarActivity;
import com.example.myapplication.base.config.StockConfig;
import com.torbelor.westmoney.R;

/**
 * 关于西钱
 */
public class AboutWestMoneyActivity extends TopBarActivity {

    /**
     * A null activity is ignored rather than throwing. No extras are passed, and handleExtras
     * reads none.
     */
    public static void launch(Activity activity) {
        if (activity != null) {
            activity.startActivity(new Intent(activity, AboutWestMoneyActivity.class));
        }
    }

    private LinearLayout icpLayout;
    private TextView firstText;
    private TextView secondText;
    private TextView thirdText;
    private TextView fourthText;
    private TextView fifthText;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Stays null for any id outside the switch, such as clicks only the base class cares
        // about, so nothing is copied.
        TextView textView = null;
        switch (v.getId()) {
            case R.id.tvCopy1:
                textView = firstText;
                break;
            case R.id.tvCopy2:
                textView = secondText;
                break;
            case R.id.tvCopy3:
                textView = thirdText;
                break;
            case R.id.tvCopy4:
                textView = fourthText;
                break;
            case R.id.tvCopy5:
                textView = fifthText;
                break;
        }
        if (textView != null) {
            copyText(textView);
        }
    }

    /**
     * 复制文字内容
     */
    private void copyText(TextView textView) {
        // Copies the text as it is currently displayed, so whatever the layout put in the view
        // lands on the clipboard; a toast then confirms it.
        CommonUtils.copyToClipboard(context, textView.getText().toString());
        CustomToastUtils.showAppToast(context.getString(R.string.copy_success));
    }

    private void initViews() {
        icpLayout = findViewById(R.id.ll_icp);
        firstText = findViewById(R.id.tvDes1);
        secondText = findViewById(R.id.tvDes2);
        thirdText = findViewById(R.id.tvDes3);
        fourthText = findViewById(R.id.tvDes4);
        fifthText = findViewById(R.id.tvDes5);

        findViewById(R.id.tvCopy1).setOnClickListener(this);
        findViewById(R.id.tvCopy2).setOnClickListener(this);
        findViewById(R.id.tvCopy3).setOnClickListener(this);
        findViewById(R.id.tvCopy4).setOnClickListener(this);
        findViewById(R.id.tvCopy5).setOnClickListener(this);
    }

    private void initData() {
        setTopBarTitle(getString(R.string.me_about_westmoney));
        // Hidden only in production; every other environment keeps the block visible.
        if (StockConfig.isProduction()) {
            icpLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRightClick(int id) {
    }

    @Override
    protected void handleExtras(Bundle bundle) {
    }

    @Override
    protected void initViewState(Bundle savedInstanceState) {
        // The layout must be set before initViews, or findViewById returns null and the listener
        // calls throw.
        setContentView(R.layout.activity_account_about_westmoney);
        initViews();
        initData();
    }
}
