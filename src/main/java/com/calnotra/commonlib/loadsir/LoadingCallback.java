/*
 * LoadSir loading state inflated from layout_loading; its reload handler consumes the event with
 * no other work, and success visibility is left to the base class.
 */
package com.calnotra.commonlib.loadsir;

import android.content.Context;
import android.view.View;

import com.calnotra.commonlib.R;
import com.kingja.loadsir.callback.Callback;

/**
 * 描述：加载中
 */
public class LoadingCallback extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.layout_loading;
    }

    @Override
    protected boolean onReloadEvent(Context context, View view) {
        //可做一些额外的操作
        return true;
    }

    @Override
    public boolean getSuccessVisible() {
        return super.getSuccessVisible();
    }
}
