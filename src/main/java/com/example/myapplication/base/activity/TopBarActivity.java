/*
 * Adds a common title bar to CoreActivity screens. After the normal setContentView it inflates the
 * title layout, attaches it to the activity, and wires back to onBackPressed and close to finish.
 * The setters for title, background, close visibility and click listeners act on that bar, so they
 * only work after setContentView. Before that, or when isTopBarEnabled returns false, most of them
 * return without effect.
 */
package com.example.myapplication.base.activity;

import android.view.LayoutInflater;
import android.view.View;

import com.example.myapplication.base.view.CommonTopView;
import com.torbelor.westmoney.R;

public abstract class TopBarActivity extends CoreActivity implements CommonTopView.RightClickListener {
    protected CommonTopView topBar;

    protected boolean isTopBarEnabled() {
        return true;
    }

    /**
     * Replaces the default back handler, which calls onBackPressed.
     */
    public void setBackClickListener(View.OnClickListener listener) {
        if (null == topBar) {
            return;
        }
        topBar.getTvBack().setOnClickListener(listener);
    }

    protected void setTopBarTitle(String title) {
        if (null == topBar) {
            return;
        }
        topBar.setAppTitle(title);
    }

    public void setTopBarStyle(String title, int textColor, int textSize, int topMargin, int rightMargin) {
        topBar.setTitleRightStyle(title, textColor, textSize, topMargin, rightMargin);
    }

    public void setCloseClickListener(View.OnClickListener listener) {
        if (null == topBar) {
            return;
        }
        topBar.getIvTopTitleClose().setOnClickListener(listener);
    }

    protected void setTopBarTitleRes(int richTextRedId) {
        if (null == topBar) {
            return;
        }
        topBar.setAppTitle(richTextRedId);
    }

    public void setTopBarBackground(int resId) {
        if (null == topBar) {
            return;
        }

        // A value of -1 selects a transparent background; any other value is passed to
        // setBackgroundResource as given.
        int colorId = (resId == -1) ? R.color.transparent : resId;
        topBar.setBackgroundResource(colorId);
    }

    public void setCloseVisibility(int visibility) {
        if (null == topBar) {
            return;
        }

        topBar.getIvTopTitleClose().setVisibility(visibility);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        if (isTopBarEnabled()) {
            topBar = (CommonTopView) LayoutInflater.from(this).inflate(R.layout.layout_app_title, null);
            // Tells the bar whether the status bar is transparent, using CoreActivity's
            // isFullscreenStatusBar.
            topBar.setTransparentStatusBar(isFullscreenStatusBar());
            if (topBar != null) {
                topBar.attachToActivity(this);
                // This activity receives the bar's right-hand clicks through
                // CommonTopView.RightClickListener.
                topBar.setAppTitleRightClick(this);
                topBar.getTvBack().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onBackPressed();
                    }
                });

                topBar.getIvTopTitleClose().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }
        }
    }
}
