/*
 * Delays a fragment's real content until the user-visible hint says it is shown. If onCreateView
 * runs while the fragment is hidden, an empty full-size FrameLayout becomes the root and the saved
 * state is kept. A later setUserVisibleHint(true) calls loadData, whose inflation goes into that
 * container. The loaded and visibleStarted flags let the onLazy hooks reach subclasses only after
 * data was loaded. loaded is reset when the view is destroyed, so the next view loads again.
 */
package com.example.myapplication.base.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 fragmnet显示的时候才去懒加载
 */

public abstract class LazyLoadFragment extends BaseFragment3{

    /**
     * 是否已经加载
     */
    private boolean loaded = false;
    /**
     * 是否支持懒加载
     */
    private boolean lazyLoadEnabled = true;
    /**
     * 当前是否为可见状态
     */
    private boolean visibleStarted = false;
    private FrameLayout lazyContainer;  //容器
    private Bundle savedBundle;

    protected void onLazyResume() {
    }

    protected void onLazyPause() {
    }

    protected void onLazyDestroy() {
    }

    /**
     * 获取懒加载容器
     */
    public View getLazyContainer() {
        return lazyContainer;
    }

    private View lazyView;

    public View getLazyView() {
        return lazyView;
    }


    @Override
    @Deprecated
    protected final void initView(Bundle savedInstanceState) {

        super.initView(savedInstanceState);

        Bundle bundle = getArguments();
        if(bundle != null) {
            // Arguments may turn lazy loading off with this key; without the key, the current
            // value (true at first) is kept.
            this.lazyLoadEnabled = bundle.getBoolean("intent_boolean_lazyLoad",
                    this.lazyLoadEnabled);
        }

        if(lazyLoadEnabled) {
            // When the hint is already true, as it is for a fragment whose hint nobody changed,
            // the load happens in this call, so onCreateView returns the real root.
            if (getUserVisibleHint() && !loaded) {
                loaded = true;
                savedBundle = savedInstanceState;
            } else {
                savedBundle = savedInstanceState;
                lazyContainer = new FrameLayout(this.getAppContext());
                lazyContainer.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));

                // The superclass setter is called directly, bypassing this class's override, so
                // the empty container itself becomes the root.
                super.initView(lazyContainer);
                return;
            }
        }else {
            loaded = true;
        }

        loadData(savedInstanceState);
    }

    @Override
    public void initView(View rootView) {

        // Once the container is the root and sits in a parent, new content replaces the
        // container's children instead of the root.
        if(lazyLoadEnabled && getRootView() != null && getRootView().getParent() != null && lazyContainer !=null) {
            lazyContainer.removeAllViews();
            lazyContainer.addView(rootView);
        }else {
            super.initView(rootView);
        }
    }

    /**
     * 真正的界面数据初始化
     */
    protected void loadData(Bundle savedInstanceState) {
    }


    @Override
    public void inflateRootView(int layoutId) {

        if(lazyLoadEnabled && getRootView() != null && getRootView().getParent() != null  && lazyContainer != null) {
            lazyContainer.removeAllViews();
            // findViewInRoot still reaches views in this layout, because its search starts at the
            // container and covers its descendants.
            lazyView = layoutInflater.inflate(layoutId, lazyContainer, false);
            lazyContainer.addView(lazyView);
        } else {
            super.inflateRootView(layoutId);
        }
    }


    @Override
    @Deprecated
    public final void onDestroyView() {
        super.onDestroyView();
        if(loaded) {
            onLazyDestroy();
        }
        // Cleared so the next onCreateView again chooses between loading and the empty container.
        loaded = false;

    }

    @Override
    @Deprecated
    public final void onPause() {
        super.onPause();
        if(loaded) {
            onLazyPause();
        }
    }

    @Override
    @Deprecated
    public final void onResume() {
        super.onResume();
        if(loaded) {
            onLazyResume();
        }
    }

    @Override
    @Deprecated
    public final void onStart() {
        super.onStart();
        // visibleStarted stops onLazyStart from firing a second time when setUserVisibleHint
        // already started the page.
        if(loaded && !visibleStarted && getUserVisibleHint()) {
            visibleStarted = true;
            onLazyStart();
        }
    }

    @Override
    @Deprecated
    public final void onStop() {
        super.onStop();
        if(loaded && visibleStarted && getUserVisibleHint()) {
            visibleStarted = false;
            onLazyStop();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser) {
            // Shown for the first time with a view present: load with the state kept in initView,
            // then resume. For example, swiping to a page created hidden runs loadData,
            // onLazyResume and then onLazyStart below.
            if (!loaded && getRootView()!=null) {
                loaded = true;
                loadData(savedBundle);
                onLazyResume();
            }
        }
        if(loaded && getRootView() !=null) {
            if (isVisibleToUser) {
                visibleStarted = true;
                onLazyStart();
            } else {
                visibleStarted = false;
                onLazyStop();
            }
        }
    }

    protected void onLazyStart() {
    }

    protected void onLazyStop() {
    }




}
