/*
 * Inflates the layout a subclass names, then passes the new view to initViews, bindListeners and
 * initData, always in that order, so listeners can rely on views being set up and data loading can
 * rely on both.
 */
package com.example.myapplication.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Fragment base that inflates getLayoutId, then runs initViews, bindListeners and initData on the
 * new view.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Set in onAttach, so it is null before the fragment attaches.
     */
    protected Activity mActivity;

    public abstract int getLayoutId();

    public abstract void initViews(View view);

    public abstract void initData(View rootView);

    protected void bindListeners(View view) { }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast is unconditional, so attaching to a Context that is not an Activity throws
        // ClassCastException.
        mActivity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        bindListeners(view);
        initData(view);
    }
}
