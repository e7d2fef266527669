/*
 * Keeps one root view per view lifecycle and gives subclasses hooks to build it. onCreate caches
 * the application context and host activity and builds the OkRequest presenter. onCreateView
 * stores the inflater and container, runs the initView(Bundle) hook and returns whatever root that
 * hook set through initView(View) or inflateRootView. onDestroyView drops the root, container and
 * inflater, so a new root is expected on the next onCreateView.
 */
package com.example.myapplication.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.example.myapplication.base.net.OkRequest;

public abstract class BaseFragment3 extends VisibilityAwareFragment{

    private View rootView;

    protected OkRequest presenter = null;
    protected Activity activity2 ;
    protected LayoutInflater layoutInflater;
    private ViewGroup container;

    private Context appContext;

    public Context getAppContext() {
        return appContext;
    }

    protected void initView(Bundle savedInstanceState) {

    }

    public void initView(View rootView) {

        this.rootView = rootView;
    }


    public View getRootView() {
        return rootView;
    }

    public <T extends View> T findViewInRoot(int id) {
        if (rootView != null) {
            return rootView.findViewById(id);
        }
        return null;
    }

    public void inflateRootView(int layoutId) {
        // The container only supplies layout params; attachToRoot is false, so the fragment
        // manager adds the view. layoutInflater exists only between onCreateView and
        // onDestroyView, so call this only in that window.
        initView(layoutInflater.inflate(layoutId, container, false));
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getActivity().getApplicationContext();
        // The presenter below is built from this activity cast to FragmentActivity, so a host of
        // any other type makes the cast throw.
        activity2 = getActivity();
        //初始化
        presenter = new OkRequest((FragmentActivity) activity2);
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.layoutInflater = inflater;
        this.container = container;
        initView(savedInstanceState);
        if (rootView == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        container = null;
        layoutInflater = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
