/*
 * Shows a privacy notice that cannot be cancelled, fetched from the server, with a link to the
 * user policy, and handles consent, refusal and close. onCreateView inflates the layout, binds the
 * views and starts the notice request, whose success fills the text through setPolicyText. Consent
 * resets the retry count, starts a retried agreement request, dismisses the dialog and calls the
 * listener. Refusal switches the text to an exit prompt, and a second refusal, like the close
 * button, exits the app. getInstance hands out one shared fragment that is kept until it is
 * destroyed.
 */
package com.example.myapplication.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.commonlib.util.Logger;
import com.example.myapplication.base.activity.WebViewNoTitleActivity;
import com.example.myapplication.base.config.UrlConfig;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.main.api.MainApi;
import com.example.myapplication.main.api.UserApi;
import com.example.myapplication.view.LinkSpan;
import com.torbelor.westmoney.R;

public class UserNoticeDialog extends com.example.myapplication.base.dialog.SafeDialogFragment implements View.OnClickListener {


    /**
     * Shared instance returned by getInstance; onDestroy clears it so the next call builds a fresh
     * fragment.
     */
    private static volatile UserNoticeDialog instance;

    private TextView tv_welcome_notice;
    private TextView tv_welcome_disagree;
    private TextView tv_welcome_consent;

    private NestedScrollView sv;
    private TextView tv_title;
    private UserNoticeListener listener;

    // 重试次数
    private int retryCount = 0;

    private SpannableString spannableString;

    public interface UserNoticeListener {
        void onConsent(DialogFragment dialog);
    }

    /**
     * Returns the same fragment across calls until onDestroy runs on it.
     */
    public static UserNoticeDialog getInstance() {
        if (instance == null) {
            instance = new UserNoticeDialog();
        }
        return instance;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared reference only when it still points at this fragment, so destroying an
        // older fragment does not discard a newer one.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_user_notice, container, false);

        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }

        // Back presses and outside touches cannot close the dialog; only the buttons can.
        setCancelable(false);
        bindViews(view);

        // The request starts as soon as the view is created; until its reply arrives, the notice
        // keeps the layout's default text.
        requestPrivacyAgreement();

        return view;
    }

    private void bindViews(View view) {
        tv_title = view.findViewById(R.id.tv_title);
        tv_welcome_notice = view.findViewById(R.id.tv_welcome_notice);
        tv_welcome_disagree = view.findViewById(R.id.tv_welcome_disagree);
        tv_welcome_consent = view.findViewById(R.id.tv_welcome_consent);
        sv = view.findViewById(R.id.sv);
        view.findViewById(R.id.dialog_close).setOnClickListener(this);
        tv_welcome_disagree.setOnClickListener(this);
        tv_welcome_consent.setOnClickListener(this);
    }

    /**
     * 设置文案并启用了链接
     */
    private void setPolicyText(String notice) {
        // An empty reply collapses the scroll view to zero height instead of showing blank text.
        if (TextUtils.isEmpty(notice)) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) sv.getLayoutParams();
            layoutParams.height = 0;
            sv.setLayoutParams(layoutParams);
            return;
        }
        Context context = getContext();
        String policyAgreement = context != null ? context.getString(R.string.user_policy_agreement2) : "";
        // The link covers only the first occurrence of the policy caption. For example, if the
        // caption starts at index 40 and is 6 characters long, the span runs from 40 up to, but
        // not including, 46.
        int captionIndex = notice.indexOf(policyAgreement);
        // If the policy caption is not in the notice, the notice is shown as plain text, with no
        // link.
        if (captionIndex == -1) {
            tv_welcome_notice.setText(notice);
            return;
        }
        spannableString = new SpannableString(notice);
        spannableString.setSpan(new LinkSpan(getContext(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewNoTitleActivity.start(getActivity(), UrlConfig.USER_POLICY_URL);
            }
        }), captionIndex, captionIndex + policyAgreement.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_welcome_notice.setText(spannableString);

        // A transparent highlight stops the tapped link from being tinted.
        tv_welcome_notice.setHighlightColor(Color.TRANSPARENT);
        tv_welcome_notice.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void requestPrivacyAgreement() {
        UserApi.getInstance().loadPrivacyAgreement(getContext(), new ApiCallback<String>() {
            @Override
            public void showMessage(String message) {
                super.showMessage(message);
                // The response body itself is the notice text.
                setPolicyText(message);
                Logger.debug("getCOSPrivacyAgreement  response: " + message);
            }

            @Override
            public void onFailed(int code, String message) {
                super.onFailed(code, message);
                Logger.error("getCOSPrivacyAgreement  onCodeError: " + code + "  msg: " + message);
            }
        });
    }

    private void submitAgreement() {
        MainApi.getInstance().fetchByTimestamp(getContext(), -1L, new ApiCallback<String>() {

            @Override
            public void showMessage(String message) {
                super.showMessage(message);
                // Success resets the counter so that a later failure starts counting from zero
                // again.
                retryCount = 0;
                Logger.debug("同意隐私协议");
                Logger.debug("agree  response： " + message);
            }

            @Override
            public void onFailed(int code, String message) {
                super.onFailed(code, message);
                // Retries are capped: the first and second failures each schedule another attempt
                // after 3 seconds, and the third failure stops. One consent therefore makes at
                // most three requests in a row.
                retryCount++;
                if (retryCount < 3) {
                    // 三秒后重新发送请求
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            submitAgreement();
                        }
                    }, 3000);
                }
            }
        });
    }

    public void showWithListener(FragmentManager manager, UserNoticeListener listener) {
        this.listener = listener;
        show(manager, "dialog");
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.dialog_close) {
            // 退出应用程序
            CommonUtils.exitApp();
        } else if (vId == R.id.tv_welcome_disagree) {
            // Refusal replaces the notice with a hint and changes the title before the scroll view
            // is resized.
            tv_welcome_notice.setText(R.string.string_welcome_hint);
            tv_title.setText(R.string.user_notify_cancel_title);

            tv_welcome_notice.post(new Runnable() {
                @Override
                public void run() {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) sv.getLayoutParams();
                    // Runs after the new text is laid out, so getLineCount is current; for
                    // example, 4 lines at 45 px each set the scroll view height to 180 px.
                    layoutParams.height = tv_welcome_notice.getLineHeight() * tv_welcome_notice.getLineCount();
                    sv.setLayoutParams(layoutParams);
                }
            });

            String replaceText = getResources().getString(R.string.exit_app);
            String currentDisagreeText = tv_welcome_disagree.getText().toString();

            // The first refusal relabels the button to the exit text at 12 dip; a tap while it
            // already shows that text exits the app.
            if (!replaceText.equals(currentDisagreeText)) {
                tv_welcome_disagree.setText(replaceText);
                tv_welcome_disagree.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            } else {
                // 按钮已是退出文案时，再次点击退出应用程序
                CommonUtils.exitApp();
            }

        } else if (v.getId() == R.id.tv_welcome_consent) {

            // Resetting first gives this consent its own three attempts. The dialog is dismissed
            // and the listener told without waiting for the request's result.
            retryCount = 0;
            submitAgreement();

            dismiss();
            if(null != listener) {
                listener.onConsent(this);
            }
        }
    }
}
