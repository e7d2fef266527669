/*
 * Builds an animator that moves a RecyclerView item's height from its current measured height to
 * the height it measures now, growing or shrinking it. The holder is marked not recyclable while
 * the animation runs. At the end, the item's layout params go back to MATCH_PARENT width (-1) and
 * WRAP_CONTENT height (-2) so later layouts size it normally. HeightAnimUtils drives the frames,
 * and ItemAnimUtils uses this animator for expand and collapse.
 */
package com.example.myapplication.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class ExpandAnimUtils {
    public static Animator createExpandAnimator(RecyclerView.ViewHolder holder) {
        View parent = (View) holder.itemView.getParent();
        if (parent == null) throw new IllegalStateException("Cannot animate the layout of a view that has no parent");

        // Measure the item's full height at the parent's width
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getMeasuredWidth(), View.MeasureSpec.AT_MOST);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        // The current height is read before measure(), which overwrites the measured height.
        int start = holder.itemView.getMeasuredHeight();
        holder.itemView.measure(widthSpec, heightSpec);
        int end = holder.itemView.getMeasuredHeight();

        Animator animator = HeightAnimUtils.createHeightAnimator(holder.itemView, start, end);
        animator.addListener(new RecyclableListener(holder));
        animator.addListener(new SizeRestoreListener(holder.itemView, -1, -2));

        return animator;
    }

    /**
     * Cancel and end both restore recyclability, so a holder is never left pinned after its
     * animation stops.
     */
    public static class RecyclableListener extends AnimatorListenerAdapter {
        private final RecyclerView.ViewHolder holder;

        public RecyclableListener(RecyclerView.ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            holder.setIsRecyclable(true);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            holder.setIsRecyclable(true);
        }

        @Override
        public void onAnimationStart(Animator animation) {
            holder.setIsRecyclable(false);
        }
    }

    public static class SizeRestoreListener extends AnimatorListenerAdapter {
        private final View view;
        private final int width;
        private final int height;

        public SizeRestoreListener(View view, int width, int height) {
            this.view = view;
            this.width = width;
            this.height = height;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.width = width;
            lp.height = height;
            view.setLayoutParams(lp);
        }
    }
}
