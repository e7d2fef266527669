/*
 * Defers building a fragment's real content until it becomes visible. initData runs from
 * onCreateView. When lazy loading is on and the fragment is hidden, an empty FrameLayout becomes
 * the root and the saved state is kept; otherwise onLazyInit runs at once. setUserVisibleHint
 * later loads the content into that placeholder. The loaded flag gates the lazy lifecycle
 * callbacks, so subclasses only hear about pause, resume, visibility and destruction after content
 * exists.
 */
package com.example.myapplication.base.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.example.myapplication.receiver.NetBroadcastReceiver;

/**
 * 支持延时加载的Fragment
 */
public abstract class LazyFragment extends BaseLazyFragment {

    // 页面是否已经加载完成
    private boolean loaded = false;
    // 是否开启了懒加载
    private boolean lazyLoadEnabled = true;
    // fragment是否已经发布启动
    private boolean started = false;
    // 懒加载包裹容器
    private FrameLayout lazyContainer;
    private Bundle savedBundle;

    @Override
    @Deprecated
    protected final void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The "intent_boolean_lazyLoad" argument can turn lazy loading off; without it, the
            // field default of true is kept.
            this.lazyLoadEnabled = arguments.getBoolean("intent_boolean_lazyLoad", this.lazyLoadEnabled);
        }
        if (this.lazyLoadEnabled) {
            // Example: a fragment whose visible hint is false gets the placeholder here and loads
            // on its first setUserVisibleHint(true).
            if (!this.getUserVisibleHint() || this.loaded) {
                // 先用空容器占位，可见时再加载真实内容
                this.lazyContainer = new FrameLayout(this.getAppContext());
                this.lazyContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                super.setRootView(this.lazyContainer);
                this.savedBundle = savedInstanceState;
            } else {
                this.loaded = true;
                this.savedBundle = savedInstanceState;
                this.onLazyInit(savedInstanceState);
            }
        } else {
            this.loaded = true;
            this.onLazyInit(savedInstanceState);
        }
        // Registered on each view creation and unregistered in onDestroyView.
        NetBroadcastReceiver.register(activity);
    }

    @Override
    public void setRootView(View rootView) {
        // Once the placeholder is attached to a parent, new content goes inside it instead of
        // replacing the root the fragment already returned.
        if (this.lazyLoadEnabled && this.getRootView() != null && this.getRootView().getParent() != null && this.lazyContainer != null) {
            this.lazyContainer.removeAllViews();
            this.lazyContainer.addView(rootView);
        } else {
            super.setRootView(rootView);
        }

    }

    protected void onLazyInit(Bundle savedInstanceState) {
    }

    public View getLazyContainer() {
        return this.lazyContainer;
    }

    @Override
    public void inflateLayout(int layoutResId) {
        if (this.lazyLoadEnabled && this.getRootView() != null && this.getRootView().getParent() != null && this.lazyContainer != null) {
            this.lazyContainer.removeAllViews();
            // Inflated with the placeholder as parent for its layout params, then added to it by
            // hand.
            View view = this.layoutInflater.inflate(layoutResId, this.lazyContainer, false);
            this.lazyContainer.addView(view);
        } else {
            super.inflateLayout(layoutResId);
        }

    }

    protected void onLazyDestroyView() {
        // Do nothing.
    }

    protected void onVisible() {
        // Do nothing.
    }


    protected void onInvisible() {
        // Do nothing.
    }

    protected void onLazyPause() {
        // Do nothing.
    }


    protected void onLazyResume() {
        // Do nothing.
    }

    @Override
    @Deprecated
    public final void onDestroyView() {
        super.onDestroyView();
        // onLazyDestroyView only runs if onLazyInit ran, and loaded is reset so the next view
        // creation loads again.
        if (this.loaded) {
            onLazyDestroyView();
        }

        this.loaded = false;
        NetBroadcastReceiver.unregister(activity);
    }


    @Deprecated
    @Override
    public final void onPause() {
        super.onPause();
        if (this.loaded) {
            onLazyPause();
        }

    }

    @Deprecated
    @Override
    public final void onResume() {
        super.onResume();
        if (this.loaded) {
            onLazyResume();
        }

    }

    @Override
    @Deprecated
    public final void onStart() {
        super.onStart();
        // started guards against announcing visibility twice, and only a visible fragment counts.
        if (this.loaded && !this.started && this.getUserVisibleHint()) {
            this.started = true;
            onVisible();
        }

    }

    @Override
    @Deprecated
    public final void onStop() {
        super.onStop();
        if (this.loaded && this.started && this.getUserVisibleHint()) {
            this.started = false;
            onInvisible();
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before onCreateView the root is null, so nothing loads here. initData then loads
        // directly because the hint is already true.
        if (isVisibleToUser && !this.loaded && this.getRootView() != null) {
            this.loaded = true;
            this.onLazyInit(this.savedBundle);
            this.onLazyResume();
        }

        // Every hint change after loading reports onVisible or onInvisible and updates started for
        // onStart and onStop.
        if (this.loaded && this.getRootView() != null) {
            if (isVisibleToUser) {
                this.started = true;
                onVisible();
            } else {
                this.started = false;
                onInvisible();
            }
        }

    }


}
