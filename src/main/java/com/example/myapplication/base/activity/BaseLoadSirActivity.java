/*
 * Gives screens a LoadSir wrapper that switches one registered view between loading, error, empty,
 * small-empty and content states, and has subclasses fetch data at creation and again when the
 * user taps retry. setLoadSir must run before the show methods do anything, because each of them
 * is skipped while loadService is still null.
 */
package com.example.myapplication.base.activity;

import android.os.Bundle;
import android.view.View;

import com.calnotra.commonlib.loadsir.EmptyCallback;
import com.calnotra.commonlib.loadsir.EmptySmallCallback;
import com.calnotra.commonlib.loadsir.ErrorCallback;
import com.calnotra.commonlib.loadsir.LoadingCallback;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;

public abstract class BaseLoadSirActivity extends TopBarActivity {
    public LoadService loadService;

    /**
     * Runs once from onCreate right after the parent's onCreate returns, so every view it uses
     * must already exist by then.
     */
    protected abstract void loadData();

    protected abstract void onReload();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadData();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    public void setLoadSir(View view) {
        // Each call registers anew and replaces loadService; the retry listener forwards taps on a
        // callback page to onReload.
        loadService = LoadSir.getDefault().register(view, new Callback.OnReloadListener() {
            @Override
            public void onReload(View view) {
                BaseLoadSirActivity.this.onReload();//点击重试
            }
        });
    }

    public void showSuccess() {
        if (loadService != null) loadService.showSuccess();
    }

    public void showError() {
        if (loadService != null) loadService.showCallback(ErrorCallback.class);
    }

    public void showLoading() {
        if (loadService != null) loadService.showCallback(LoadingCallback.class);
    }

    public void showEmpty() {
        if (loadService != null) loadService.showCallback(EmptyCallback.class);
    }


    public void showEmptySmall() {
        if (loadService != null) loadService.showCallback(EmptySmallCallback.class);
    }

    @Override
    public void onRightClick(int index) {

    }

    protected void onInitialized() {

    }
}
