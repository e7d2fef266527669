package com.example.myapplication.main.me.set;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.calnotra.commonlib.util.CommonUtils;
import com.example.myapplication.base.activity.TopBarActivity;
import com.example.myapplication.base.activity.WebViewNoTitleActivity;
import com.example.myapplication.base.config.UrlConfig;
import com.torbelor.westmoney.R;

/**
 * Shows an account cancellation screen with an agreement checkbox, a link that opens the agreement
 * page in a web view, and a next button whose background follows the checkbox. initViewState sets
 * the layout, then initViews binds the views and click listeners, and initListeners sets the
 * title, the hint text and the check listener.
 */
public class AccountLogoutActivity extends TopBarActivity {
    private TextView nextButton;
    private CheckBox agreementCheck;
    private TextView hintText;

    private void initViews() {
        nextButton = findViewById(R.id.tv_account_logout_next);
        agreementCheck = findViewById(R.id.cb_account_logout_agreement);
        hintText = findViewById(R.id.tv_about_hint);

        findViewById(R.id.tv_account_logout_agreement).setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    private void initListeners() {
        setTopBarTitle(getString(R.string.me_cancellation_account_title));
        // The hint resource text is passed through CommonUtils.toHalfWidth before it is shown.
        hintText.setText(CommonUtils.toHalfWidth(getResources().getString(R.string.string_account_problem_two_desc)));
        agreementCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The background only reflects the check state; onClick reads isChecked directly.
                nextButton.setBackgroundResource(isChecked ? R.drawable.shape_corner_5439ff_8 : R.drawable.shape_corner_334255ff_8);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_account_logout_next:
                if (!agreementCheck.isChecked()) {
                    return;
                }
                break;
            case R.id.tv_account_logout_agreement:
                // Opens the agreement URL from UrlConfig in the title-less web view.
                WebViewNoTitleActivity.startWebView(this, UrlConfig.ACCOUNT_LOGOUT_AGREEMENT);
                break;
            default:
                break;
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
        // The layout must be set first, because initViews and initListeners look up and use views
        // from it.
        setContentView(R.layout.activity_account_logout);
        initViews();
        initListeners();
    }
}
