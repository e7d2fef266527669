// Stands in for LoadSir's LoadService: shows a status page over the target view and restores the target.
package com.kingja.loadsir.core;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class LoadService {
    private final List<Callback> callbacks;
    private final Callback.OnReloadListener onReloadListener;
    /** Holds the content views and, while one is shown, the status page. */
    private final ViewGroup container;
    private final List<View> contentViews = new ArrayList<>();
    private final List<Integer> contentVisibility = new ArrayList<>();
    private View shownPage;

    LoadService(View target, List<Callback> callbacks, Callback.OnReloadListener onReloadListener) {
        this.callbacks = callbacks;
        this.onReloadListener = onReloadListener;
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent != null) {
            // The target is swapped in its parent for a frame that holds it.
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            parent.removeViewAt(index);
            container = new FrameLayout(target.getContext());
            container.addView(target, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (parent instanceof RefreshLayout) {
                // SmartRefreshLayout measures, lays out and scrolls only its content view, so the
                // frame takes the target's place as that content (its list is found inside it).
                ((RefreshLayout) parent).setRefreshContent(container, params.width, params.height);
            } else {
                parent.addView(container, index, params);
            }
            contentViews.add(target);
        } else if (target instanceof ViewGroup) {
            // A detached root: its own children are the content and the page goes in beside them.
            container = (ViewGroup) target;
            for (int i = 0; i < container.getChildCount(); i++) contentViews.add(container.getChildAt(i));
        } else {
            throw new IllegalArgumentException("LoadSir: the target needs a parent or must be a ViewGroup");
        }
    }

    public void showCallback(final Class<? extends Callback> callbackClass) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> showCallback(callbackClass));
            return;
        }
        Callback callback = null;
        for (Callback c : callbacks) {
            if (c.getClass() == callbackClass) callback = c;
        }
        if (callback == null) {
            throw new IllegalArgumentException("LoadSir: " + callbackClass.getName() + " was not added with addCallback");
        }
        removePage();
        if (!callback.getSuccessVisible()) {
            contentVisibility.clear();
            for (View view : contentViews) {
                contentVisibility.add(view.getVisibility());
                view.setVisibility(View.GONE);
            }
        }
        shownPage = callback.getRootView(container.getContext(), onReloadListener);
        container.addView(shownPage, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void showSuccess() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(this::showSuccess);
            return;
        }
        removePage();
    }

    private void removePage() {
        if (shownPage != null) {
            container.removeView(shownPage);
            shownPage = null;
        }
        for (int i = 0; i < contentVisibility.size(); i++) contentViews.get(i).setVisibility(contentVisibility.get(i));
        contentVisibility.clear();
    }
}
