// Stands in for EasySnackBar: a custom view shown for a while at the top or bottom of the screen.
package com.sun.easysnackbar;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class EasySnackBar {
    public static final int LENGTH_INDEFINITE = -2;
    public static final int LENGTH_SHORT = -1;
    public static final int LENGTH_LONG = 0;

    private final ViewGroup parent;
    private final View content;
    private final int duration;
    private final boolean top;
    private final Runnable dismissRunnable = this::dismiss;

    private EasySnackBar(ViewGroup parent, View content, int duration, boolean top) {
        this.parent = parent;
        this.content = content;
        this.duration = duration;
        this.top = top;
    }

    /** Inflates the layout to be shown, with the screen's frame as its future parent. */
    public static View convertToContentView(View view, int layoutId) {
        ViewGroup parent = findParent(view);
        return LayoutInflater.from(view.getContext()).inflate(layoutId, parent, false);
    }

    public static EasySnackBar make(View view, View content, int duration, boolean top) {
        return new EasySnackBar(findParent(view), content, duration, top);
    }

    /** The nearest FrameLayout up from the view, the window's content frame at the latest. */
    private static ViewGroup findParent(View view) {
        ViewGroup fallback = null;
        View current = view;
        while (current != null) {
            if (current instanceof FrameLayout) {
                if (current.getId() == android.R.id.content) return (ViewGroup) current;
                if (fallback == null) fallback = (ViewGroup) current;
            }
            current = current.getParent() instanceof View ? (View) current.getParent() : null;
        }
        return fallback != null ? fallback : (ViewGroup) view.getRootView();
    }

    public void show() {
        if (content.getParent() == null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = top ? Gravity.TOP : Gravity.BOTTOM;
            parent.addView(content, params);
        }
        content.removeCallbacks(dismissRunnable);
        if (duration != LENGTH_INDEFINITE) {
            content.postDelayed(dismissRunnable, duration == LENGTH_SHORT ? 1500 : duration == LENGTH_LONG ? 2750 : duration);
        }
    }

    public void dismiss() {
        content.removeCallbacks(dismissRunnable);
        if (content.getParent() instanceof ViewGroup) ((ViewGroup) content.getParent()).removeView(content);
    }

    public boolean isShown() {
        return content.getParent() != null;
    }
}
