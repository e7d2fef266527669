/*
 * Shows a non-cancelable progress dialog that plays a timed animation, then waits for the user to
 * close it. onCreateView pins the window to the top, reports an event and inflates the binding.
 * onActivityCreated makes the window transparent and full-width and wires the two buttons. onStart
 * starts the animations. A rotating image spins forever while the title image fades over the value
 * of duration. While it fades, a counter drives the progress text, the progress bar and the coin's
 * position, and the title is swapped once the fade ends.
 */
package com.example.myapplication.main.gamecenter.dialog;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.R;
import androidx.fragment.app.DialogFragment;

import com.example.myapplication.MainApp;
import com.example.myapplication.binding.ProgressDialogBinding;
import com.example.myapplication.main.api.EventTracker;
import ysn.com.stock.utils.DensityUtils;

public class ClockInProgressDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Milliseconds shared by the title fade and the 0–380 counter, so the counter reaches 380 just
     * as the fade ends.
     */
    private long duration = 3000;
    private Dialog dialog;
    private Window window;
    private ProgressDialogBinding binding;

    public static ClockInProgressDialog newInstance() {
        ClockInProgressDialog clockInDialog = new ClockInProgressDialog();

        Bundle args = new Bundle();
        clockInDialog.setArguments(args);

        return clockInDialog;
    }

    /**
     * Caches getDialog() on first use; a null result is not kept, because the null check runs
     * again on the next call.
     */
    private Dialog cachedDialog() {
        if (dialog == null) {
            dialog = getDialog();
        }
        return dialog;
    }

    /**
     * Caches the cached dialog's window; it depends on cachedDialog() already returning a dialog.
     */
    private Window cachedWindow() {
        if (window == null) {
            window = cachedDialog().getWindow();
        }
        return window;
    }

    /**
     * Set from outside before or after showing; it is null-checked at every use, so leaving it
     * unset only skips the callback.
     */
    private OnCloseListener listener;

    public void setListener(OnCloseListener listener) {
        this.listener = listener;
    }

    public OnCloseListener getListener() {
        return listener;
    }

    /**
     * Runs after onCreateView, so binding is already inflated here; it finishes window setup and
     * gives the close view and the go layout the same behaviour.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Theme_AppCompat_Dialog);
        super.onActivityCreated(savedInstanceState);
        cachedWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        cachedWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        binding.closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener is told, so onClose always runs
                // after dismissal has been requested.
                dismiss();
                if (getListener() != null){
                    getListener().onClose();
                }
            }
        });

        binding.goLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (getListener() != null){
                    getListener().onClose();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Theme_AppCompat_Dialog);
        Bundle bundle = getArguments();
        if (bundle != null) {

        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The first caller of the caches, so dialog and window are resolved here before any later
        // lifecycle step uses them.
        Dialog dialog = cachedDialog();
        Window window = cachedWindow();
        // congfig
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.gravity = Gravity.TOP | Gravity.CLIP_HORIZONTAL;
        window.setAttributes(windowParams);
        // Back presses and outside touches are both blocked, so the close view and the go layout
        // are the only ways out.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        EventTracker.getInstance().reportDefaultType(getContext(), "10105");
        // binding is assigned only here; onActivityCreated and onStart both dereference it and
        // depend on this having run first.
        binding = ProgressDialogBinding.inflate(getLayoutInflater(), container, false);
        return binding.getRootLayout();
    }

    @Override
    public void onStart() {
        super.onStart();

        binding.titleImage.setImageResource(com.torbelor.westmoney.R.drawable.ic_380_received);

        View viewAnimation = binding.animationImage;
        // One full turn about the view's own centre every 1500 ms, repeated without end at
        // constant speed because of the linear interpolator.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setDuration(1500);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        viewAnimation.setAnimation(rotateAnimation);
        rotateAnimation.start();

        // Fades the title image from full to 10% opacity; its start triggers the counter and its
        // end swaps the title.
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.1f);
        animation.setDuration(duration);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Counts 0 to 380 over duration, once, starting together with the fade.
                ValueAnimator animator = ValueAnimator.ofInt(0, 380);
                animator.setDuration(duration);
                animator.setStartDelay(0);//设置动画开始的延迟
                animator.setRepeatCount(0);//设置重复次数
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {//动画更新中，每更新一次调用一次该方法
                        int value = (int) animation.getAnimatedValue();
                        // At value 190 the text reads "190/1000" and the bar is set to 200; the
                        // bar always runs 10 ahead of the counter, ending at 390.
                        binding.progressText.setText(value + "/1000");
                        binding.progressBar.setProgress(value + 10);

                        int maxW = DensityUtils.dp2px(MainApp.getInstance(), 85);
                        FrameLayout.LayoutParams lp = ((FrameLayout.LayoutParams) binding.coinView.getLayoutParams());
                        // The coin slides right in proportion to the count: at 190 of 380 the
                        // margin is half of maxW, reaching the full 85 dp at 380.
                        float co = value * 1.0f / 380 * maxW;
                        lp.leftMargin = (int) co;

                        binding.coinView.setLayoutParams(lp);
                    }

                });
                animator.start();

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Forces the image back to full opacity, then shows the hint and the second title
                // image.
                binding.titleImage.setImageAlpha(255);
                binding.hintText.setVisibility(View.VISIBLE);
                binding.titleImage.setImageResource(com.torbelor.westmoney.R.drawable.ic_380_withdraw);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        binding.titleImage.startAnimation(animation);
    }

    public interface OnCloseListener {
        void onClose();
    }
}
