/*
 * Animates a view's layout height between two pixel values. Each frame, the animated int is
 * written into the view's LayoutParams, and setLayoutParams makes the new height take effect.
 */
package com.example.myapplication.animation;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

public class HeightAnimUtils {
    public static Animator createHeightAnimator(View view, int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new HeightUpdateListener(view));
        return animator;
    }

    public static class HeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        private final View view;

        public HeightUpdateListener(View view) {
            this.view = view;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            // Casts the boxed int that ValueAnimator.ofInt produces for each frame.
            lp.height = (Integer) animation.getAnimatedValue();
            view.setLayoutParams(lp);
        }
    }
}
