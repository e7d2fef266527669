/*
 * Shows the order history screen by hosting a single OrderHistoryFragment in the fl_container
 * frame, with a top bar title taken from a string resource.
 */
package com.example.myapplication.main.business.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.calnotra.commonlib.util.AppUtils;
import com.example.myapplication.base.activity.TopBarActivity;
import com.example.myapplication.main.business.orders.OrderHistoryFragment;
import com.torbelor.westmoney.R;

public class BusinessHistoryActivity extends TopBarActivity  {

    /**
     * handleExtras fills this from the "title" extra. A missing extra leaves it null, because
     * Bundle.getString returns null.
     */
    private String title="";
    public static void start(Activity activity,String title) {
        if(activity!=null){
            Intent intent = new Intent(activity, BusinessHistoryActivity.class);
            intent.putExtra("title", title);
            activity.startActivity(intent);
        }

    }
    @Override
    public void onRightClick(int type) {

    }

    @Override
    protected void handleExtras(Bundle bundle) {
        title = bundle.getString("title");

    }

    @Override
    protected void initViewState(Bundle savedInstanceState) {
        setContentView(R.layout.activity_business_history);
        setTopBarTitle(getString(R.string.business_menu_type2_title));
        showHistoryFragment();
        setupListeners();
    }

    private void showHistoryFragment() {
        // After a configuration change, the fragment manager restores the earlier fragment into
        // the container. Adding another one would stack a second history list on top, so the check
        // returns early in that case.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_container) != null) {
            return;
        }
        // commit schedules the transaction, so the fragment attaches after this method returns.
        OrderHistoryFragment fragment= OrderHistoryFragment.newInstance(1);
        getSupportFragmentManager().beginTransaction().add(R.id.fl_container,fragment).commit();
    }

    private void setupListeners() {

    }

    @Override
    protected boolean isFullscreenStatusBar() {
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        AppUtils.isClickAllowed();
    }
}
