package com.example.myapplication.view.viewpagerofbottomsheet;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.example.myapplication.base.dialog.SafeBottomSheetFragment;

/**
 * Bottom sheet that inflates getLayoutId into rootView, then runs bindViews, initData and
 * bindListeners once the view exists.
 */
public abstract class BaseViewPagerBottomSheetDialog extends SafeBottomSheetFragment {

    protected View rootView;
    protected Activity activity;

    protected abstract int getLayoutId();

    protected void bindViews() { }

    protected void initData() { }

    protected void bindListeners() { }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    /** Lays the sheet out again so that it scrolls with the page now shown. */
    protected void setupViewPager(ViewPager viewPager) {
        viewPager.requestLayout();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews();
        initData();
        bindListeners();
    }
}
