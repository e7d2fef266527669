/*
 * Forwards hidden-state changes and resume and pause to one optional listener, each after the
 * superclass call; setListener replaces any earlier listener, and null turns forwarding off.
 */
package com.example.myapplication.base.fragment;

import com.calnotra.commonlib.fragment.BaseFragment;

/**
     * 提供对 activity 状态敏感的 fragment
     */

public abstract class VisibilityAwareFragment extends BaseFragment {

    private FragmentVisibilityListener listener;

    public final void setListener(FragmentVisibilityListener listener){
        this.listener = listener;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The argument is the framework's hidden flag, so true means the fragment was just hidden.
        if(this.listener != null)   listener.onVisibilityChanged(hidden);

    }

    @Override
    public void onPause() {
        super.onPause();
        if(this.listener != null)   listener.onFragmentPaused();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(this.listener != null)   listener.onFragmentResumed();
    }
}
