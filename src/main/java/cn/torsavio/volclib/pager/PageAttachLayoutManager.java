/*
 * A linear layout manager that reports each child view attaching to or detaching from its
 * RecyclerView, with the child's adapter position, to one optional PageAttachListener. Attaching
 * to a window registers the internal child-attach listener on that RecyclerView, and detaching
 * removes it, so events flow only while the manager sits on an attached view.
 */
package cn.torsavio.volclib.pager;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class PageAttachLayoutManager extends LinearLayoutManager {

    /**
     * May stay null, because each callback checks it on every event, so it can be set or swapped
     * at any time.
     */
    private PageAttachListener listener;

    private RecyclerView recyclerView;

    public PageAttachLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setListener(PageAttachListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        // Rejects null before the superclass sees it, since the view is kept and listened on
        // below.
        if (view == null) {
            throw new IllegalArgumentException("The attach RecycleView must not null!!");
        }
        super.onAttachedToWindow(view);
        recyclerView = view;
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

    }

    private final RecyclerView.OnChildAttachStateChangeListener attachListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            if (listener != null) {
                // getPosition reads the position from the child's layout params, so the listener
                // gets the same index the adapter used to bind the page.
                listener.onPageAttached(getPosition(view), view);
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
            if (listener != null) {
                listener.onPageDetached(getPosition(view), view);
            }
        }
    };
}
