// Stands in for LoadSir's Callback: one status page (layout), its reload handling and its view.
package com.kingja.loadsir.callback;

import android.content.Context;
import android.view.View;

public abstract class Callback {
    private View rootView;

    public interface OnReloadListener {
        void onReload(View v);
    }

    /** The layout of this status page. */
    protected abstract int onCreateView();

    /** A tap on the page: true consumes it, false hands it to the reload listener. */
    protected boolean onReloadEvent(Context context, View view) {
        return false;
    }

    /** Called once, when the page's view has been inflated. */
    protected void onViewCreate(Context context, View view) {
    }

    /** Whether the target stays visible under this page. */
    public boolean getSuccessVisible() {
        return false;
    }

    /** The page's view, inflated on first use. */
    public View getRootView(final Context context, final OnReloadListener listener) {
        if (rootView == null) {
            rootView = View.inflate(context, onCreateView(), null);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!onReloadEvent(context, rootView) && listener != null) {
                        listener.onReload(rootView);
                    }
                }
            });
            onViewCreate(context, rootView);
        }
        return rootView;
    }
}
