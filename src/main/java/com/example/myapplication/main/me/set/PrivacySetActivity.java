/*
 * Holds one switch for personalized push, stored as the "Personalized_Push" session flag, and an
 * icon that opens a web page about it. A separate "first_privacy_push" flag makes the first visit
 * show the switch on, while later visits show the stored value. onCheckedChanged is the only place
 * here that writes the preference.
 */
package com.example.myapplication.main.me.set;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.calnotra.permit.util.UserSession;
import com.example.myapplication.base.activity.TopBarActivity;
import com.example.myapplication.base.activity.WebViewNoTitleActivity;
import com.example.myapplication.base.config.UrlConfig;
import com.example.myapplication.main.me.view.SwitchView;
import com.torbelor.westmoney.R;

public class PrivacySetActivity extends TopBarActivity implements SwitchView.SwitchCheckListener {

    private SwitchView personalizedSwitch;

    public static void start(Activity activity) {
        if (activity != null) {
            activity.startActivity(new Intent(activity, PrivacySetActivity.class));
        }
    }

    @Override
    protected void handleExtras(Bundle bundle) {
    }

    @Override
    protected void initViewState(Bundle savedInstanceState) {
        setContentView(R.layout.activity_account_privacy);
        bindViews();
        setListeners();
        initSwitch();
    }

    private void bindViews() {
        personalizedSwitch = (SwitchView) findViewById(R.id.switch_view_personalized);
    }

    private void setListeners() {
        personalizedSwitch.setOnSwitchCheckedChangeListener(this);

        // The info icon is routed through onClick like the activity's other clickable views.
        findViewById(R.id.iv_personalized_push).setOnClickListener(this);
    }

    private void initSwitch() {
        setTopBarTitle(getString(R.string.set_privacy_title));
        // First visit: the flag is set so this branch runs once, and the switch is shown on
        // regardless of any stored preference.
        if (!UserSession.getBoolean("first_privacy_push")) {
            UserSession.saveBoolean("first_privacy_push", true);
            personalizedSwitch.setChecked(true);
        } else
            personalizedSwitch.setChecked(UserSession.getBoolean("Personalized_Push"));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_personalized_push) {
            WebViewNoTitleActivity.startWebView(this, UrlConfig.PERSONALIZED_PUSH_URL);
        }
    }

    @Override
    public void onRightClick(int position) {

    }

    @Override
    public void onCheckedChanged(SwitchView view, boolean isChecked) {
        // Checking the id keeps values apart if further switches share this listener.
        if (view.getId() == R.id.switch_view_personalized) {
            UserSession.saveBoolean("Personalized_Push", isChecked);
        }
    }
}
