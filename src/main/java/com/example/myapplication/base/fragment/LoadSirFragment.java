/*
 * Adds LoadSir status pages (loading, empty, small empty, error and content) over a registered
 * view, and reloads only when the network is available. inflateRootView picks the view that the
 * lazy parent left as root. When no lazy container is in use it sets that view as root again, then
 * calls afterViewCreated so subclasses run right after inflation. The show methods do nothing
 * until initData has set loadService.
 */
package com.example.myapplication.base.fragment;

import android.view.View;
import android.view.ViewParent;

import com.calnotra.commonlib.loadsir.EmptyCallback;
import com.calnotra.commonlib.loadsir.EmptySmallCallback;
import com.calnotra.commonlib.loadsir.ErrorCallback;
import com.calnotra.commonlib.loadsir.LoadingCallback;
import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.commonlib.util.CustomToastUtils;
import com.example.myapplication.base.callback.ActionCallback;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.torbelor.westmoney.R;

public abstract class LoadSirFragment extends  LazyLoadFragment implements View.OnClickListener {

    /**
     * LoadSir,空白页、错误、加载页面
     */
    public LoadService loadService;


    public void showAddSuccess(View view, ActionCallback callback) {

        String msg = activity2.getString(R.string.optional_add_success_2);
        CustomToastUtils.showAppToast(msg);

    }

    /**
     * Registers root with the default LoadSir; tapping a status page reloads only with network,
     * otherwise a no-network toast is shown.
     */
    public void initData(View root) {
        //注册唯一 和service 进行绑定的View
        loadService = LoadSir.getDefault()
                .register(root, new Callback.OnReloadListener() {
                    @Override
                    public void onReload(View v) {
                        if (CommonUtils.isNetworkAvailable()) {
                            reloadData();
                        } else {
                            CustomToastUtils.showAppToast(getString(R.string.app_not_net));
                        }
                    }
                });
    }

    protected abstract void reloadData();

    protected abstract void afterViewCreated();


    @Override
    public void inflateRootView(int layoutId) {
        super.inflateRootView(layoutId);
        View root;
        // With a lazy container the content lives inside it, so the container stays the root;
        // otherwise the freshly inflated root is used.
        if (getLazyContainer() == null) {
            root = getRootView();
        } else {
            root = getLazyContainer();
        }

        ViewParent viewParent = root.getParent();
        // Without a lazy container, a root that already has a parent is swapped for that parent.
        if (viewParent != null && getLazyContainer() == null) {
            root = (View) viewParent;
        }
        if (getLazyContainer() == null) {
            initView(root);
        }
        // Runs on both paths, before RefreshFragment.loadData looks up the refresh layout and
        // calls setupContent.
        afterViewCreated();
    }

    /**
     * 显示为空布局
     */
    public void showEmpty() {
        if (loadService != null)
            loadService.showCallback(EmptyCallback.class);
    }

    public void showEmptySmall() {
        if (loadService != null)
            loadService.showCallback(EmptySmallCallback.class);
    }

    public void showError() {

        if (loadService != null)
            loadService.showCallback(ErrorCallback.class);

    }

    /**
     * 加载成功
     */
    public void showContent() {
        if (loadService != null)
            loadService.showSuccess();
    }

    /**
     * 加载中
     */
    public void showLoading() {
        if (loadService != null)
            loadService.showCallback(LoadingCallback.class);
    }


    protected void loadMore() {

    }


}
