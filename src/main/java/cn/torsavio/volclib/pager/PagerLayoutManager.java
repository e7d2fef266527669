/*
 * A linear layout manager that turns snapping into page-selected events. It owns a PageSnapHelper
 * bound to whichever RecyclerView it attaches to, and it gets snap positions both from flings,
 * through that helper, and from its own check when scrolling stops. Every report goes through
 * onSnapped, which remembers the last position and calls the PageSelectedListener only when that
 * position changes. The snap helper is created on the first attach and reused afterwards.
 */
package cn.torsavio.volclib.pager;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class PagerLayoutManager extends LinearLayoutManager implements SnapListener {

    /**
     * Starts at 0, so a first snap to position 0 raises no selection event.
     */
    private int currentPosition;

    private PageSnapHelper snapHelper;
    private PageSelectedListener pageSelectedListener;

    private RecyclerView recyclerView;

    protected PagerLayoutManager() {
        super(null);
    }

    public void setPageSelectedListener(PageSelectedListener listener) {
        this.pageSelectedListener = listener;
    }

    @Override
    public void onSnapped(int position, View view) {
        // A fling report and the later idle check can name the same page, and this test keeps that
        // to one event: a fling to 3 followed by idle at 3 fires once.
        if (currentPosition != position) {
            currentPosition = position;
            if (pageSelectedListener != null) {
                pageSelectedListener.onPageSelected(position, view);
            }
        }
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        if (view == null) {
            throw new IllegalArgumentException("The attach RecycleView must not null!!");
        }
        super.onAttachedToWindow(view);
        if (snapHelper == null) {
            snapHelper = new PageSnapHelper();
            snapHelper.setSnapListener(this);
        }
        recyclerView = view;
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnChildAttachStateChangeListener(attachListener);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        if (recyclerView != null) {
            recyclerView.removeOnChildAttachStateChangeListener(attachListener);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            View snapView = snapHelper.findSnapView(this);
            // With no snap view found, the position falls back to 0 and the view passed on is
            // null.
            int viewPosition = 0;
            if (snapView != null) {
                viewPosition = getPosition(snapView);
            }
            onSnapped(viewPosition, snapView);
        }
    }

    private RecyclerView.OnChildAttachStateChangeListener attachListener =
            new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(View view) {
                }

                @Override
                public void onChildViewDetachedFromWindow(View view) {
                }
            };
}
