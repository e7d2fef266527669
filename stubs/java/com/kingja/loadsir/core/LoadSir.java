// Stands in for LoadSir's LoadSir: the app-wide list of status pages, and register() to attach them to a view.
package com.kingja.loadsir.core;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.kingja.loadsir.callback.Callback;

import java.util.ArrayList;
import java.util.List;

public class LoadSir {
    private static final LoadSir DEFAULT = new LoadSir();

    private final List<Callback> callbacks = new ArrayList<>();

    public static LoadSir getDefault() {
        return DEFAULT;
    }

    public static Builder beginBuilder() {
        return new Builder();
    }

    /** Attaches the registered status pages to the target view (or an activity's content). */
    public LoadService register(Object target, Callback.OnReloadListener onReloadListener) {
        View view = target instanceof Activity
                ? ((ViewGroup) ((Activity) target).findViewById(android.R.id.content)).getChildAt(0)
                : (View) target;
        List<Callback> copies = new ArrayList<>();
        for (Callback callback : callbacks) {
            // Each service gets its own pages, so views and state are not shared between screens.
            try {
                copies.add(callback.getClass().getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                copies.add(callback);
            }
        }
        return new LoadService(view, copies, onReloadListener);
    }

    public static class Builder {
        private final List<Callback> callbacks = new ArrayList<>();

        public Builder addCallback(Callback callback) {
            callbacks.add(callback);
            return this;
        }

        public void commit() {
            DEFAULT.callbacks.clear();
            DEFAULT.callbacks.addAll(callbacks);
        }
    }
}
