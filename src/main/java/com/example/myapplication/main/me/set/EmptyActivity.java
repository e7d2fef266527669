/*
 * Holds a single update button that runs the app update check through UpdateChecker when tapped.
 */
package com.example.myapplication.main.me.set;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.myapplication.base.activity.TopBarActivity;
import com.example.myapplication.update.UpdateChecker;
import com.torbelor.westmoney.R;

public class EmptyActivity extends TopBarActivity {
    private TextView updateButton;

    public static void start(final Activity activity) {
        if (activity != null) {
            activity.startActivity(new Intent(activity, EmptyActivity.class));
        }
    }

    private void bindViews() {
       // The listener is attached right after the lookup, so the layout set in initViewState must
       // contain this view or this line throws.
       updateButton = findViewById(R.id.tvUpdate);
       updateButton.setOnClickListener(this);

    }

    private void initData() {

    }

    @Override
    protected void handleExtras(Bundle extras) {

    }

    @Override
    protected void initViewState(Bundle savedInstanceState) {
        setContentView(R.layout.activity_empty);
        bindViews();
        initData();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tvUpdate){
            this.checkUpdate();
        }
    }

    @Override
    public void onRightClick(int viewId) {

    }

    /**
     * Calls the single-argument checkUpdate, unlike AccountSetActivity, which also passes true.
     */
    public void checkUpdate(){
        UpdateChecker.checkUpdate(activity);
    }
}
