/*
 * Shows a full-screen, top-anchored dialog with the user's coin progress: a reward line, a target
 * line and a progress bar, all filled from a HomeCoinsBean. newInstance stores the bean in the
 * fragment arguments, and onCreateView reads it back before initViews. initViews records the shown
 * flag in UserCache, turns cancelation off and calls refreshContent. The close icon and the go
 * text each dismiss the dialog and then call the matching method of the optional
 * OnRewardActionListener.
 */
package com.example.myapplication.dialog;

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
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.calnotra.permit.widget.MyTextView;
import com.example.myapplication.base.config.StockConfig;
import com.example.myapplication.base.dialog.SafeDialogFragment;
import com.example.myapplication.base.util.UserCache;
import com.example.myapplication.bean.HomeCoinsBean;
import com.torbelor.westmoney.R;

public class PandaCoinsProgressDialog extends SafeDialogFragment implements View.OnClickListener {
    public interface OnRewardActionListener {
        void onCloseClick();

        void onGoClick();
    }

    private Dialog dialog;
    private Window window;

    private HomeCoinsBean coinsBean;

    private MyTextView rewardText;
    private MyTextView totalText;
    private MyTextView rewardDesText;
    private ProgressBar progressBar;
    private MyTextView goText;
    private ImageView closeButton;
    private OnRewardActionListener listener;

    /**
     * The bean travels in the arguments, so a recreated dialog still has it.
     */
    public static PandaCoinsProgressDialog newInstance(HomeCoinsBean coinsBean) {
        PandaCoinsProgressDialog dialog = new PandaCoinsProgressDialog();
        Bundle args = new Bundle();
        args.putSerializable("coins_bean", coinsBean);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Fonts depend on the locale: under a Chinese locale the reward text gets setMyTypeFace(3)
     * without fake bold and the description setMyTypeFace(1); otherwise both get the plain
     * typeface and the reward is fake-bolded. The bar takes the bean's raw value, so a value of
     * 380 sets progress 380 against the bar's own max.
     */
    private void refreshContent() {
        if (StockConfig.isChineseLocale()) {
            rewardText.getPaint().setFakeBoldText(false);
            rewardText.setMyTypeFace(3);
            rewardDesText.setMyTypeFace(1);
        } else {
            rewardText.setPlainTypeface();
            rewardText.getPaint().setFakeBoldText(true);
            rewardDesText.setPlainTypeface();
        }
        rewardText.setText(getContext().getString(R.string.panda_coins_380, coinsBean.getValue()));
        totalText.setText(getContext().getString(R.string.withdrawal_after_1000, coinsBean.getTarget()));
        progressBar.setProgress(coinsBean.getValue());
    }

    private void initViews(View v) {
        rewardText = v.findViewById(R.id.tvReward);
        totalText = v.findViewById(R.id.tvTotal);
        rewardDesText = v.findViewById(R.id.tvRewardDes);
        progressBar = v.findViewById(R.id.pbValue);
        goText = v.findViewById(R.id.tvGo);
        closeButton = v.findViewById(R.id.ivClose);
        UserCache.putBoolean("get_panda_coins_show", true);

        // Reverses the cancelable settings made in onCreateView, so outside touches and back press
        // no longer close the dialog.
        dialog.setCanceledOnTouchOutside(false);
        setCancelable(false);

        refreshContent();
    }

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

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getCachedWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Besides the transparent, full-screen window, the dim behind the dialog is set to 0.3.
        getCachedWindow().setDimAmount(0.3f);
        getCachedWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivClose:
                // Both buttons dismiss first and notify second, so listener callbacks run after
                // the dismiss request.
                dismiss();
                if (null != listener) {
                    listener.onCloseClick();
                }
                break;
            case R.id.tvGo:
                dismiss();
                if (null != listener) {
                    listener.onGoClick();
                }
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Dialog dialog = getCachedDialog();
        Window window = getCachedWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.TOP;
        window.setAttributes(layoutParams);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        View view = inflater.inflate(R.layout.app_get_panda_coins_dialog, container, false);
        // Precondition: the dialog was built by newInstance, since requireArguments throws
        // IllegalStateException when no arguments were set. The bean must be read before
        // initViews, whose refreshContent uses it.
        coinsBean = (HomeCoinsBean) requireArguments().getSerializable("coins_bean");

        initViews(view);

        goText.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        return view;
    }
}
