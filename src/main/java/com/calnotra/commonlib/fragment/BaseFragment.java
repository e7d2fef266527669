/*
 * Base fragment that subscribes itself to the default EventBus from onCreate to onDestroy and
 * keeps the latest LoginOrLogoutEvent for subclasses. activity is captured once, in onCreate.
 */
package com.calnotra.commonlib.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.calnotra.commonlib.event.LoginOrLogoutEvent;

import de.greenrobot.event.EventBus;

public class BaseFragment extends Fragment implements View.OnClickListener {
    public LoginOrLogoutEvent loginEvent;
    public Activity activity;
    public Fragment fragment;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        fragment = this;
        activity = getActivity();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * The bus finds this handler by its onEvent name prefix and parameter type, so renaming it
     * away from that prefix stops delivery.
     */
    public void onEvent(LoginOrLogoutEvent loginOrLogoutEvent) {
        loginEvent = loginOrLogoutEvent;
    }
}
