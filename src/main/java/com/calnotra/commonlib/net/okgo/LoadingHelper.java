/*
 * Overlays a LoadingView on an Activity's content frame and later removes it, both gated by the
 * showLoading flag. A context that is not an Activity gets no overlay. showLoading is read again
 * when hiding, so turning it off between the two calls leaves the overlay in place.
 */
package com.calnotra.commonlib.net.okgo;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.calnotra.commonlib.util.Logger;
import com.calnotra.commonlib.widget.LoadingView;

public class LoadingHelper {

    private boolean showLoading = true; // 是否显示进度条
    private Context context;
    private LoadingView loadingView;
    
    public LoadingHelper(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
    
    public void setShowLoading(boolean show) {
        showLoading = show;
    }

    public void showLoadingProgress() {
        Logger.info("======showLoadingProgress="+showLoading+"===contxt== "+(context!=null));
        if (showLoading && context != null && context instanceof Activity) {
            ViewGroup rootContainer = (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
            // If the top child is already a LoadingView, nothing is added and this helper's
            // loadingView stays null, so its hide call does nothing.
            if (rootContainer.getChildAt(rootContainer.getChildCount() - 1) instanceof LoadingView) {
                return;
            }
            loadingView = new LoadingView(context);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            rootContainer.addView(loadingView, params);
            
        }
    }

    public void hideLoadingProgress() {
        if (showLoading && context != null && loadingView != null) {
            LoadingView.dismiss(context);
        }
    }

}
