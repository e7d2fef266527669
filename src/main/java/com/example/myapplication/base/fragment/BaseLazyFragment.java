/*
 * Base fragment that lets subclasses supply their view during creation. onCreateView stores the
 * inflater and container, calls initData, and returns whatever root view was set there through
 * setRootView or inflateLayout. onCreate prepares the activity, the application context and an
 * OkRequest. onDestroyView drops the root so the next view creation starts over.
 */
package com.example.myapplication.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calnotra.commonlib.fragment.BaseFragment;
import com.example.myapplication.base.net.OkRequest;

/**
 * Fragment基类
 */
public abstract class BaseLazyFragment extends BaseFragment {

    // 视图容器
    private ViewGroup container;
    // 事先View视图,用于懒加载模式
    private View rootView;
    // 视图渲染器
    protected LayoutInflater layoutInflater;
    // 请求代理
    protected OkRequest presenter = null;
    // Activity实例
    protected Activity activity;
    // 全局上下文
    private Context appContext;

    public Context getAppContext() {
        return appContext;
    }

    // 初始化数据(创建视图时)
    protected void initData(Bundle savedBundle) {
    }

    // 设置视图布局root
    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    // 设置视图布局资源
    public void inflateLayout(int layoutResId) {
        // Inflates against the container for its layout params without attaching, since the
        // returned root is added by the fragment system. layoutInflater is only set between
        // onCreateView and onDestroyView.
        setRootView(layoutInflater.inflate(layoutResId, container, false));
    }

    public View getRootView() {
        return rootView;
    }

    public View findViewById(int id) {
        // Returns null until a root view is set, and again after onDestroyView.
        return this.rootView == null ? null : rootView.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getActivity().getApplicationContext();
        activity = getActivity();
        presenter = new OkRequest(activity);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.layoutInflater = inflater;
        this.container = container;
        initData(savedInstanceState);
        // If initData set no root, falls back to the superclass view.
        return rootView == null ? super.onCreateView(inflater, container, savedInstanceState) : rootView;
    }

    // 销毁视图布局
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
