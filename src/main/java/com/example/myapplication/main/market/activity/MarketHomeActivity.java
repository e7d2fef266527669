/*
 * Hosts a MarketFragment, created with argument 1, inside the fl_container layout of a top-bar
 * activity that is opened through start() with a "title" extra.
 */
package com.example.myapplication.main.market.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.calnotra.commonlib.util.AppUtils;
import com.example.myapplication.MainApp;
import com.example.myapplication.base.activity.TopBarActivity;
import com.example.myapplication.main.market.MarketFragment;
import com.torbelor.westmoney.R;

public class MarketHomeActivity extends TopBarActivity {
    private String title = "";

    @Override
    protected boolean isFullscreenStatusBar() {
        return false;
    }

    @Override
    protected void handleExtras(Bundle bundle) {
        // getString without a default gives null when the caller put no "title".
        title = bundle.getString("title");
    }

    public static void start(Activity from, String title) {
        if (from == null) return;
        Intent intent = new Intent(from, MarketHomeActivity.class);
        intent.putExtra("title", title);
        from.startActivity(intent);
    }

    @Override
    protected void initViewState(Bundle savedInstanceState) {
        setContentView(R.layout.activity_market_home);
        // After recreation the fragment manager already holds the restored fragment. Adding only
        // on a fresh start keeps a second copy from stacking in the container.
        if (savedInstanceState == null) {
            addFragment();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onRightClick(int type) {

    }


    private void onReady() {

    }


    private void addFragment() {
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_container, MarketFragment.newInstance(1))
                .commit();
        onReady();
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        AppUtils.isClickAllowed();
    }

    @Override
    protected void onDestroy() {
        // Clears the page name kept on the app instance when this screen is destroyed.
        super.onDestroy();
        MainApp.getInstance().setPageName("");
    }
}
