/*
 * Base fragment that inflates the layout named by getLayoutId and then, once the view exists,
 * calls initView, initData and afterViewCreated in that order. It keeps the host as activity from
 * onAttach.
 */
package com.calnotra.permit.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

@SuppressWarnings("WeakerAccess")
public abstract class BaseFragment extends Fragment {
    public abstract int getLayoutId();

    public abstract void initView(View view);

    public abstract void initData(View view);

    protected Activity activity;

    @Override
    public void onAttach(Context context) {
        assert context != null;
        super.onAttach(context);
        // The cast requires an AppCompatActivity host; any other host throws ClassCastException.
        activity = (AppCompatActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        initView(view);
        initData(view);
        afterViewCreated(view);
    }

    /**
     * Empty hook, run last, for subclasses that need both view and data set up first.
     */
    protected void afterViewCreated(View view){}
}
