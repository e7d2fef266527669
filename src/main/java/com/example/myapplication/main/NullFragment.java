/*
 * Shows a placeholder fragment that calls showError when its views are set up and sets a fixed
 * title from the "type" argument during lazy initialisation. The layout must be inflated before
 * updateTitle looks up its views. The remaining overrides mostly pass through to the base class.
 */
package com.example.myapplication.main;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnotra.commonlib.util.AppUtils;
import com.calnotra.commonlib.util.Logger;
import com.example.myapplication.base.fragment.BaseLoadFragment;
import com.torbelor.westmoney.R;

public class NullFragment extends BaseLoadFragment {
    /**
     * Stays -1 when no arguments are supplied, so no title case matches.
     */
    private int type = -1;

    private TextView titleView;

    @Override
    protected void setupViews() {
        showError();
    }

    @Override
    protected void onRetry() {

    }

    @Override
    protected void onLazyInit(Bundle savedInstanceState) {
        super.onLazyInit(savedInstanceState);
        // This has to come before updateTitle, because findViewById searches this layout.
        inflateLayout(R.layout.fragment_null);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Bundle.getInt returns 0 for a missing key, and 0 also matches no case.
            type = bundle.getInt("type");
        }

        updateTitle();
    }

    @Override
    protected void onLazyPause() {
        super.onLazyPause();
    }

    private void updateTitle() {

        LinearLayout llTitle = (LinearLayout) findViewById(R.id.llTitle);
        titleView = (TextView) findViewById(R.id.tvTitle);

        // Only types 1 to 4 set text, so for example -1 or 0 leaves the layout's own title
        // unchanged.
        switch (type) {
            case 1:
                titleView.setText("行情");
                break;
            case 2:
                titleView.setText("资讯");
                break;
            case 3:
                titleView.setText("交易");
                break;
            case 4:
                titleView.setText("我的");
                break;
        }

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (!AppUtils.isValidClick()) {
            return;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.logWithTag("info", "==ActWebFragment=onHiddenChanged=hidden=" + hidden + "==null != eventTypeLoginOrLoginOut=" + (loginEvent == null) + "==");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
