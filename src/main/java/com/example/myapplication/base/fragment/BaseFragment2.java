/*
 * Lets a subclass build its own view, then optionally has ARouter inject its fields before
 * initViews and initDatas run. onVisible is raised from two paths: a resume while not hidden, and
 * an unhide while resumed. Together they fire it each time the fragment becomes visible. EventBus
 * registration is opt-in, guarded by a flag that onDestroy checks and clears.
 */
package com.example.myapplication.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;

import de.greenrobot.event.EventBus;

/**
 * Fragment base: onInflateView gives the view; once it exists, initViews then initDatas run.
 * onVisible follows each resume of a shown fragment; onReleased runs when the view goes away.
 */
public abstract class BaseFragment2 extends Fragment {

    /**
     * Guards against registering the same subscriber twice, which EventBus rejects. It also tells
     * onDestroy whether there is anything to unregister.
     */
    private boolean eventBusRegistered;

    protected abstract View onInflateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    protected abstract void initViews();

    protected abstract void initDatas();

    /** Returns true for fragments whose arguments ARouter injects. */
    public boolean arouterInject() {
        return false;
    }

    protected void onVisible() { }

    protected void onReleased() { }

    public void registerEventBus() {
        if (!eventBusRegistered) {
            EventBus.getDefault().register(this);
            eventBusRegistered = true;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return onInflateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (arouterInject()) {
            // Injection runs before initViews, so injected fields are already set when the setup
            // hooks read them.
            ARouter.getInstance().inject(this);
        }
        initViews();
        initDatas();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            onVisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Covers show and hide switching between fragments, where onResume is not called again.
        if (!hidden && isResumed()) {
            onVisible();
        }
    }

    @Override
    public void onDestroyView() {
        onReleased();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Unregistering here rather than in onDestroyView keeps the subscription alive while the
        // view is torn down and rebuilt, as on the back stack.
        if (eventBusRegistered) {
            EventBus.getDefault().unregister(this);
            eventBusRegistered = false;
        }
        super.onDestroy();
    }
}
