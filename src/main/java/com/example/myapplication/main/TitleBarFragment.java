/*
 * A fragment page that inflates a fixed layout, reads an integer "type" from its arguments and
 * binds the title views, then shows the base class's loading state once its view exists. Clicks
 * dismiss any visible snackbar.
 */
package com.example.myapplication.main;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnotra.commonlib.util.Logger;
import com.example.myapplication.base.fragment.LoadSirFragment;
import com.example.myapplication.base.util.SnackBarHelper;
import com.torbelor.westmoney.R;

/**
 * 带标题栏的空白页面
 */
public class TitleBarFragment extends LoadSirFragment {

    private LinearLayout titleLayout;
    private TextView titleText;
    private String pageName = "";
    private int pageType = -1;

    @Override
    protected void reloadData() {

    }

    @Override
    protected void afterViewCreated() {
        showLoading();
    }

    private void bindViews() {
        titleLayout = (LinearLayout) findViewInRoot(R.id.llTitle);
        titleText = (TextView) findViewInRoot(R.id.tvTitle);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Runs after the base click handling and dismisses any showing snackbar, whatever view was
        // clicked.
        SnackBarHelper.dismiss();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.info("info", "==ActWebFragment=onHiddenChanged=hidden=" + hidden + "==null != eventTypeLoginOrLoginOut=" + (loginEvent == null) + "==");
    }

    @Override
    protected void onLazyPause() {
        super.onLazyPause();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        super.loadData(savedInstanceState);

        inflateRootView(R.layout.fragment_null);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Bundle.getInt returns 0 when "type" is absent, so pageType keeps -1 only when there
            // are no arguments at all.
            pageType = bundle.getInt("type");
        }

        // Must follow the inflate call above so that the root view holding llTitle and tvTitle
        // exists.
        bindViews();
    }
}
