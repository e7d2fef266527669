package com.calnotra.permit.base;

import android.os.Bundle;

/**
 * Passport screen built in two steps: onPreCreate, then onCreateContent (which sets the content
 * view), with a titled top bar.
 */
public abstract class PermitBaseActivity extends BasePermitActivity {

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        onPreCreate(savedInstanceState);
        onCreateContent(savedInstanceState);
    }

    /** topBar exists only once onCreateContent has set the content view. */
    protected void setTitleText(String title) {
        setAppTitle(title);
    }

    public abstract void onStateChanged(int state);

    protected abstract void onPreCreate(Bundle savedInstanceState);

    protected abstract void onCreateContent(Bundle savedInstanceState);
}
