/*
 * Shows and hides a RecyclerView item's content view, optionally animating the item's height
 * through ExpandAnimUtils. ExpandToggle keeps one expanded adapter position. applyState restores
 * that state without animation when a holder is bound. toggle expands a tapped item and collapses
 * the one that was expanded before.
 */
package com.example.myapplication.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public class ItemAnimUtils {
    public static void fadeIn(RecyclerView.ViewHolder holder, final View view, boolean animate) {
        view.setVisibility(View.VISIBLE);

        if (animate) {
            // The content is already VISIBLE, so the item grows to include it. The fade to alpha 1
            // starts only after the growth ends, and the holder stays unrecyclable during the fade
            // as well.
            Animator grow = ExpandAnimUtils.createExpandAnimator(holder);
            grow.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    ObjectAnimator fadeIn = ObjectAnimator.ofFloat(view, View.ALPHA, 1f);
                    fadeIn.addListener(new ExpandAnimUtils.RecyclableListener(holder));
                    fadeIn.start();
                }
            });
            grow.start();
        } else {
            view.setAlpha(1f);
        }
    }

    public static void fadeOut(RecyclerView.ViewHolder holder, final View view, boolean animate) {
        // Hiding the content first makes createExpandAnimator measure the height without it. The
        // content is then shown again so it stays visible while the item shrinks, and it is hidden
        // with alpha 0 on end or cancel.
        view.setVisibility(View.GONE);

        if (animate) {
            Animator shrink = ExpandAnimUtils.createExpandAnimator(holder);
            view.setVisibility(View.VISIBLE);
            shrink.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    view.setVisibility(View.GONE);
                    view.setAlpha(0);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    view.setVisibility(View.GONE);
                    view.setAlpha(0);
                }
            });
            shrink.start();
        } else {
            view.setAlpha(0f);
        }
    }

    public static class ExpandToggle<VH extends RecyclerView.ViewHolder & ContentViewProvider> {
        /**
         * A value of -1 means no item is expanded.
         */
        public int expandedPosition = -1;

        public void applyState(VH holder, int position) {
            if (position == expandedPosition) {
                fadeIn(holder, holder.getContentView(), false);
            } else {
                fadeOut(holder, holder.getContentView(), false);
            }
        }

        public void toggle(VH vh, ImageView iv) {
            // Tapping the expanded item clears the position; the fadeOut at the end of the method
            // then collapses it.
            if (expandedPosition == vh.getPosition()) {
                expandedPosition = -1;
            } else {
                int oldPosition = expandedPosition;
                expandedPosition = vh.getPosition();
                fadeIn(vh, vh.getContentView(), true);

                RecyclerView parent = (RecyclerView) vh.itemView.getParent();
                // Looks up the previously expanded item. If it has no holder on screen, there is
                // nothing to collapse; otherwise vh now refers to it, and it is collapsed below.
                vh = (VH) parent.findViewHolderForPosition(oldPosition);
                if (vh == null) return;
            }

            fadeOut(vh, vh.getContentView(), true);
        }
    }

    public interface ContentViewProvider {
        View getContentView();
    }
}
