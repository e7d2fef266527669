/*
 * Shows a full-screen, top-anchored dialog that first displays a closed gift box and then reveals
 * a coins panel. onCreateView logs a tracking event and calls initViews, which records in
 * UserCache that the panda coins dialog was shown, turns cancelation off and starts showGift. The
 * box opens through hideBox, either when the user taps the open-bonus text or by itself two
 * seconds after the gift panel appears. hideBox plays the Lottie light effect and then swaps in
 * the coins panel, and tapping the go text dismisses the dialog and notifies the optional
 * OnGiftActionListener.
 */
package com.example.myapplication.dialog;

import android.animation.Animator;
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.calnotra.permit.widget.MyTextView;
import com.example.myapplication.base.dialog.SafeDialogFragment;
import com.example.myapplication.base.util.UserCache;
import com.example.myapplication.bean.HomeCoinsBean;
import com.example.myapplication.main.api.EventTracker;
import com.torbelor.westmoney.R;

public class PandaCoinsGiftDialog extends SafeDialogFragment implements View.OnClickListener {
    public interface OnGiftActionListener {
        void onGoClick();
    }

    private Dialog dialog;
    private Window window;

    private HomeCoinsBean coinsBean;

    private LottieAnimationView lottieView;
    private RelativeLayout giftLayout;
    private RelativeLayout coinsLayout;

    private ImageView catchWealthImage;
    private ImageView congratsImage;
    private ImageView boxTopImage;
    private ImageView boxDownImage;
    private MyTextView goText;
    private MyTextView openBonusText;
    private OnGiftActionListener listener;
    /**
     * Set by the first hideBox call and never cleared, so the box-opening sequence runs at most
     * once per instance even if both the timer and a tap fire.
     */
    private boolean boxOpened;

    public PandaCoinsGiftDialog() {
    }

    public PandaCoinsGiftDialog(HomeCoinsBean coinsBean) {
        this.coinsBean = coinsBean;
    }

    public static PandaCoinsGiftDialog newInstance(HomeCoinsBean coinsBean) {
        return new PandaCoinsGiftDialog(coinsBean);
    }

    private void showGift(){
        giftLayout.setVisibility(View.VISIBLE);
        coinsLayout.setVisibility(View.GONE);
        // If the gift panel is still visible after 2000 ms and the fragment is still attached
        // (getContext non-null), the box opens by itself; after a tap this is a no-op because of
        // the boxOpened guard.
        giftLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(giftLayout.getVisibility() == View.VISIBLE && getContext() != null){
                    hideBox();
                }
            }
        }, 2000);
    }

    private void initViews(View v) {
        lottieView = v.findViewById(R.id.lav);
        giftLayout = v.findViewById(R.id.rlGift);
        coinsLayout = v.findViewById(R.id.rlCoins);
        catchWealthImage = v.findViewById(R.id.ivCatchWealth);
        congratsImage = v.findViewById(R.id.ivCongrats);
        boxTopImage = v.findViewById(R.id.ivBoxTop);
        boxDownImage = v.findViewById(R.id.ivBoxDown);
        goText = v.findViewById(R.id.tvGo);
        openBonusText = v.findViewById(R.id.tvOpenBonus);
        UserCache.putBoolean("get_panda_coins_show", true);

        // These calls run after onCreateView made the dialog cancelable, so they win: neither back
        // press nor an outside touch closes it, and the go text is the in-dialog way to close it.
        dialog.setCanceledOnTouchOutside(false);
        setCancelable(false);

        showGift();
    }
    private void showCoins(){
        // Runs 600 ms after the box opens, after the light effect (which waits 300 ms) has
        // started; it reports the second tracking event and then swaps the gift panel for the
        // coins panel.
        coinsLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                EventTracker.getInstance().reportWithType(getContext(), "1", "10104");
                giftLayout.setVisibility(View.GONE);
                coinsLayout.setVisibility(View.VISIBLE);
            }
        }, 600);
    }

    /**
     * The Lottie view becomes visible at once but plays only after 300 ms, and the listener hides
     * it again when the animation ends. Only hideBox calls this, past its guard, so one listener
     * is added per dialog.
     */
    private synchronized void playLightEffect(){
        try {
            lottieView.setVisibility(View.VISIBLE);
            lottieView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    lottieView.addAnimatorListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {

                            lottieView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                    lottieView.clearAnimation();
                    lottieView.setAnimation("lighteffect/data.json");
                    lottieView.playAnimation();
                }
            }, 300);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the box by hiding the lid image and attaching the outgoing-top animation to it, then
     * starts the light effect and schedules the coins panel. It returns at once on every call
     * after the first.
     */
    private void hideBox() {
        if (boxOpened) {
            return;
        }
        boxOpened = true;
        boxTopImage.setVisibility(View.GONE);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_out_top);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        boxTopImage.setAnimation(animation);
        playLightEffect();
        showCoins();
    }

    /**
     * Keeps getDialog's result once it is non-null; the first caller is onCreateView, by which
     * point DialogFragment has built its dialog.
     */
    private Dialog getCachedDialog() {
        if (null == dialog) {
            dialog = getDialog();
        }
        return dialog;
    }

    private Window getCachedWindow() {
        if (null == window) {
            window = getCachedDialog().getWindow();
        }
        return window;
    }

    public void setListener(OnGiftActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Done here, with the view already in place: a transparent window background and
        // full-screen size, so the inflated layout draws its own backdrop.
        getCachedWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getCachedWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvGo:
                // The dismiss comes before the listener call, so the listener runs after the
                // dialog has been asked to close.
                dismiss();
                if (null != listener) {
                    listener.onGoClick();
                }
                break;
            case R.id.tvOpenBonus:
                hideBox();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Dialog dialog = getCachedDialog();
        // Gravity TOP is kept, but the cancel flags set next are reversed later by initViews.
        Window window = getCachedWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.TOP;
        window.setAttributes(layoutParams);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        View view = inflater.inflate(R.layout.app_get_panda_coins2_dialog, container, false);
        // First of two tracking events; showCoins reports the other once the coins panel appears.
        EventTracker.getInstance().reportWithType(getContext(), "0", "10104");

        initViews(view);

        goText.setOnClickListener(this);
        openBonusText.setOnClickListener(this);
        return view;
    }
}
