/*
 * Shows a centered agreement dialog whose content and button labels come from the "content",
 * "cancel" and "confirm" arguments read in onCreate. It also shows a fixed tip sentence containing
 * a tappable privacy-policy link. onCreateView applies each label only when it is non-empty, so
 * otherwise the layout's own text stays. It then builds the link in initLinkText and routes both
 * buttons through DotOnclickListener to onClick. The window setup and dialog caching work as in
 * the share dialog, and lifecycle visibility is passed to DotFragmentManager.
 */
package com.example.myapplication.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.calnotra.commonlib.util.Logger;
import com.example.myapplication.base.activity.WebViewActivity;
import com.torbelor.westmoney.R;
import com.tendcloud.dot.DotFragmentManager;
import com.tendcloud.dot.DotOnclickListener;

public class UserAgreementBtn2Dialog extends DialogFragment implements View.OnClickListener {

    private Dialog dialog;
    private Window window;
    private TextView contentView;
    private TextView tipsView;
    private Button cancelButton;
    private Button confirmButton;
    private String contentText;
    private String cancelText;
    private String confirmText;

    /**
     * Optional, and every use checks it for null, so without a listener confirm only dismisses and
     * cancel does nothing.
     */
    private AgreementCallback listener;

    public interface AgreementCallback {
        void cancel();

        void onConfirm();
    }

    /**
     * It is an inner, non-static class so that onClick can reach getActivity(); the context passed
     * to the constructor is not kept.
     */
    class AgreementLinkSpan extends ClickableSpan {

        private String message;

        public AgreementLinkSpan(Context mContext, String message) {
            this.message = message;
        }

        @Override
        public void onClick(View widget) {
            // Logs the stored message, then opens WebViewActivity from the hosting activity with
            // the title 隐私政策.
            Logger.log("info", "========jump_msg=" + message);
            WebViewActivity.start(getActivity(), "", "隐私政策");
        }

        /**
         * Calling only super keeps ClickableSpan's default styling, which takes the paint's link
         * color and underlines the text.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
        }

    }


    /**
     * Same lazy caching as in the share dialog: the result stays null until getDialog() first
     * returns a dialog.
     */
    private Dialog ensureDialog() {
        if (dialog == null) {
            dialog = getDialog();
        }
        return dialog;
    }

    /**
     * Throws if no dialog exists yet, because getWindow() is then called on null.
     */
    private Window ensureWindow() {
        if (window == null) {
            window = ensureDialog().getWindow();
        }
        return window;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The order matters: the feature must be requested before super sets the dialog's content
        // view.
        ensureWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);
        ensureWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ensureWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCancel:
                // Cancel does not dismiss. The dialog closes only if the callback does it, or
                // through a back press or outside touch, since the dialog is cancelable.
                if (listener != null) listener.cancel();
                break;
            case R.id.btnConfirm:
                // Confirm dismisses before calling onConfirm, so the callback runs while the
                // dialog is already closing.
                dismiss();
                if (listener != null) listener.onConfirm();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the three fields stay null, and onCreateView then keeps the layout's
        // default texts.
        if (getArguments() != null) {
            contentText = getArguments().getString("content");
            cancelText = getArguments().getString("cancel");
            confirmText = getArguments().getString("confirm");
        }
    }

    private void initLinkText() {
        SpannableString spannableString = new SpannableString("点击“我同意”，即代表您已阅读、理解并接受“隐私政策”的全部内容。");
        // Offsets 22 to 26 cover the four characters 隐私政策. Index 21 holds the opening quote and
        // index 26 the closing quote, which the exclusive end leaves out. Any edit to the sentence
        // means recomputing the indices for all three spans.
        spannableString.setSpan(new UnderlineSpan(), 22, 26, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#00ADEE")), 22, 26, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AgreementLinkSpan(getContext(), ""), 22, 26, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipsView.setText(spannableString);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan, so the
        // link would never open.
        tipsView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = ensureDialog();
        Window window = ensureWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // A centered window with MATCH_PARENT width, set later in onActivityCreated, stretches
        // horizontally across the screen.
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        View view = inflater.inflate(R.layout.dialog_user_agree_btn_two, container, false);
        contentView = view.findViewById(R.id.tvContent);
        tipsView = view.findViewById(R.id.tvTips);

        cancelButton = view.findViewById(R.id.btnCancel);
        confirmButton = view.findViewById(R.id.btnConfirm);
        // TextUtils.isEmpty treats both null and "" as empty, so a label is replaced only by a
        // real string.
        if (!TextUtils.isEmpty(cancelText)) {
            cancelButton.setText(cancelText);
        }
        if (!TextUtils.isEmpty(contentText)) {
            contentView.setText(contentText);
        }
        if (!TextUtils.isEmpty(confirmText)) {
            confirmButton.setText(confirmText);
        }
        // Must come after the findViewById above, because initLinkText writes into tipsView.
        initLinkText();
        cancelButton.setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
        confirmButton.setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
        return view;
    }

    @Override public void onPause() {
        super.onPause();
        // Visibility is reported only when the user-visible hint is set; onPause reports hidden
        // and onResume reports shown, with false as the last argument.
        if (getUserVisibleHint()) {
            DotFragmentManager.onVisibilityChangedToUser(this,false, false);
        }
    }
    @Override public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            DotFragmentManager.onVisibilityChangedToUser(this,true, false);
        }
    }
    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DotFragmentManager.onViewCreated(this, view,savedInstanceState);}
    @Override public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The report is made only once the fragment is resumed, and this path passes true as the
        // last argument.
        if (isResumed()) {
            DotFragmentManager.onVisibilityChangedToUser(this, isVisibleToUser,true);
        }
    }
}
