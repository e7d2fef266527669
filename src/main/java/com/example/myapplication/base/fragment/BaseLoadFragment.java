/*
 * Adds a load-state layer and a snackbar helper on top of the lazy fragment. inflateLayout routes
 * through the lazy placeholder and then calls setupViews. setupLoadService registers a view with
 * LoadSir, and the show methods switch it between content, loading, empty and error states; they
 * do nothing until a view is registered. Retrying from a state page calls onRetry only when the
 * network is connected.
 */
package com.example.myapplication.base.fragment;

import com.calnotra.commonlib.AppContext;
import com.example.myapplication.base.util.NetworkUtils;
import android.view.View;
import android.view.ViewParent;

import com.calnotra.commonlib.loadsir.EmptyCallback;
import com.calnotra.commonlib.loadsir.ErrorCallback;
import com.calnotra.commonlib.loadsir.LoadingCallback;
import com.calnotra.commonlib.util.Logger;
import com.calnotra.commonlib.util.ToastUtils;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;

import com.example.myapplication.base.callback.ActionCallback;
import com.torbelor.westmoney.R;
import com.sun.easysnackbar.EasySnackBar;
import com.tendcloud.dot.DotOnclickListener;

public abstract class BaseLoadFragment extends LazyFragment implements View.OnClickListener {

    public LoadService loadService;

    /**
     * 显示带点击按钮的SnackBar
     */
    public void showSnackBar(View view, final ActionCallback editCompleteListener) {
        View customView = EasySnackBar.convertToContentView(view, R.layout.layout_snackbar_view);
        // customView is the content built from layout_snackbar_view. Its tvEditGroup item
        // dismisses the bar before running the callback, and a null callback just dismisses it.
        final EasySnackBar snackBar = EasySnackBar.make(view, customView, 0, false);
        customView.findViewById(R.id.tvEditGroup).setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("Snackbar+" + v.getId() + "==" + v.getHeight());
                snackBar.dismiss();
                if (editCompleteListener != null) {
                    editCompleteListener.onAction();
                }
            }
        }));
        snackBar.show();
    }

    protected abstract void setupViews();

    @Override
    public void inflateLayout(int layoutResId) {
        super.inflateLayout(layoutResId);
        // Without a lazy placeholder, the freshly inflated view is the root; with one, the
        // placeholder stays the root. Example: when not lazy, the inflated view has no parent
        // because it was not attached, so it is set as root again unchanged.
        View container = null;
        if (getLazyContainer() == null) {
            container = getRootView();
        } else {
            container = getLazyContainer();
        }
        ViewParent parent = container.getParent();
        if (parent != null && getLazyContainer() == null) {
            container = (View) parent;
        }
        if (getLazyContainer() == null) {
            this.setRootView(container);
        }
        // Runs after every inflation, so subclasses can look up their views there.
        setupViews();
    }

    /**
     * 数据重新加载
     */
    protected abstract void onRetry();

    /**
     * 分页加载
     */
    protected void onLoadMore() {

    }

    /**
     * 设置LoadingView
     */
    public void setupLoadService(View view) {
        loadService = LoadSir.getDefault().register(view, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                // With no connection, the user gets a toast and the state page stays as it is.
                if (!NetworkUtils.isNetworkConnected(AppContext.getContext())) {
                    ToastUtils.show("当前无网络");
                    return;
                }
                onRetry();
            }
        });
    }

    /**
     * 显示内容
     */
    public void showContent() {
        if (loadService != null) {
            loadService.showSuccess();
        }
    }

    /**
     * 显示Loading
     */
    public void showLoading() {
        if (loadService != null) {

            loadService.showCallback(LoadingCallback.class);
        }
    }

    /**
     * 显示空页面
     */
    public void showEmpty() {
        if (loadService != null) {
            loadService.showCallback(EmptyCallback.class);
        }
    }

    /**
     * 显示错误页面
     */
    public void showError() {
        if (loadService != null) {

            loadService.showCallback(ErrorCallback.class);
        }
    }


}
