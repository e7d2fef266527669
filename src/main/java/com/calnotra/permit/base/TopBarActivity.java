/*
 * Adds a title bar to every screen: after the content layout is set it inflates the bar, attaches
 * it to this activity, sends right-button clicks to onRightButtonClick and makes the back view
 * finish the activity.
 */
package com.calnotra.permit.base;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.LayoutRes;

import com.calnotra.permit.R;
import com.calnotra.permit.widget.CommonTopView;

public abstract class TopBarActivity extends BaseActivity implements CommonTopView.OnRightButtonClickListener {

    protected CommonTopView topBar;

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        topBar = (CommonTopView) LayoutInflater.from(this).inflate(R.layout.permit_layout_app_title, null);
        if (topBar != null) {
            topBar.wrapInActivity(this);
            topBar.setAppTitleRightClick(this);
            topBar.getTvBack().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

    }

    /**
     * topBar is only assigned in setContentView, so calling this before it throws
     * NullPointerException.
     */
    protected void setAppTitle(String title) {
        topBar.setAppTitle(title);
    }

    @Override
    public void onRightButtonClick(int id) {

    }
}
