/*
 * Cycles an adapter's items through two reused item views: onDataChanged builds both and binds the
 * first item, and scrollTask calls showNext every INTERVAL ms while scrolling, reposting itself
 * until stopScroll removes it. Each step binds the next item to the hidden view, slides it in from
 * below as the shown view slides up, and swaps the two references.
 */
package com.calnotra.commonlib.widget.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Shows the adapter's items one at a time and, while scrolling, moves up to the next item every
 * few seconds (the next one slides in from below), wrapping after the last.
 */
public abstract class BaseBannerView extends FrameLayout implements BaseListAdapter.DataChangeListener {

    /**
     * The 500 ms slide ends well before the next 3000 ms step.
     */
    private static final long INTERVAL = 3000;
    private static final long ANIM_DURATION = 500;

    private BaseListAdapter adapter;
    private View current;
    private View next;
    private int position;
    private boolean scrolling;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            showNext();
            postDelayed(this, INTERVAL);
        }
    };

    public BaseBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdapter(BaseListAdapter adapter) {
        this.adapter = adapter;
        adapter.setDataChangeListener(this);
        onDataChanged();
    }

    @Override
    public void onDataChanged() {
        removeAllViews();
        current = null;
        next = null;
        position = 0;
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        current = adapter.createView(this);
        next = adapter.createView(this);
        addView(next);
        // Added last, current is drawn above next.
        addView(current);
        next.setVisibility(INVISIBLE);
        adapter.bindView(current, adapter.getItem(0));
    }

    @SuppressWarnings("unchecked")
    private void showNext() {
        // With no views or fewer than two items nothing moves, though the task still reposts.
        if (current == null || adapter.getCount() < 2) {
            return;
        }
        // Wraps to the first item: with 3 items position goes 0, 1, 2, 0.
        position = (position + 1) % adapter.getCount();
        adapter.bindView(next, adapter.getItem(position));
        int height = getHeight();
        next.setTranslationY(height);
        next.setVisibility(VISIBLE);
        next.animate().translationY(0).setDuration(ANIM_DURATION).start();
        current.animate().translationY(-height).setDuration(ANIM_DURATION).start();
        View shown = next;
        next = current;
        current = shown;
    }

    public void startScroll() {
        // Guards against posting scrollTask twice, which would double the pace.
        if (scrolling) {
            return;
        }
        scrolling = true;
        postDelayed(scrollTask, INTERVAL);
    }

    public void stopScroll() {
        scrolling = false;
        removeCallbacks(scrollTask);
    }
}
