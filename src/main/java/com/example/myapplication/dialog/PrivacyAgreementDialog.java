/*
 * Shows a modal privacy-agreement dialog that sizes its scrollable text to the content and reports
 * consent to the server and to OnAgreeListener. Views are found in onCreate, so setPrivacyData,
 * which fills the text and policyId, must run after the dialog has been created. A first disagree
 * tap swaps in a second message and keeps the dialog open. A second disagree tap records an exit
 * event and calls finishAffinity on the hosting activity. Agreeing sends policyId, retrying on
 * failure after a delay, and notifies the listener at once without waiting for the reply.
 */
package com.example.myapplication.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import cn.torsavio.log.MarsLogger;
import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.commonlib.util.Logger;
import com.example.myapplication.MainApp;
import com.example.myapplication.base.activity.WebViewNoTitleActivity;
import com.example.myapplication.base.config.UrlConfig;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.bean.PrivacyBean;
import com.example.myapplication.main.api.MainApi;
import com.example.myapplication.view.LinkSpan;
import com.torbelor.westmoney.R;

public class PrivacyAgreementDialog extends Dialog implements View.OnClickListener {

    private RelativeLayout rootLayout;
    private TextView contentView;
    private TextView titleHintView;
    private TextView titleView;
    private NestedScrollView contentScrollView;
    private TextView disagreeView;
    private TextView agreeView;
    /**
     * Becomes true on the first disagree tap and is never reset, so every later disagree tap takes
     * the exit path.
     */
    private boolean disagreed = false;
    private OnAgreeListener listener;
    /**
     * Filled by setPrivacyData and sent by request(); it stays 0 if no data was set.
     */
    private long policyId;
    /**
     * Counts consecutive failed requests, shared across all request() calls on this instance; a
     * success sets it back to 0.
     */
    private int retryCount = 0;
    private Activity activity;

    public PrivacyAgreementDialog(Activity context, OnAgreeListener agreeListener) {
        super(context, R.style.Common_Dialog);
        listener = agreeListener;
        this.activity = context;
    }

    private void request() {
        MainApi.getInstance().fetchByTimestamp(activity, policyId, new ApiCallback<String>() {
            @Override
            public void showMessage(String data) {
                super.showMessage(data);
                retryCount = 0;
                Logger.debug("同意隐私协议");
                Logger.debug("agree  response： " + data);
            }

            @Override
            public void onFailed(int code, String message) {
                super.onFailed(code, message);
                retryCount++;
                // Trace: the first failure makes it 1 and retries in 3 s, the second makes it 2
                // and retries, the third makes it 3 and stops, for three requests in all. Retries
                // keep running after dismiss(), because the callback holds this instance.
                if (retryCount < 3) {
                    // 失败后延迟 3 秒重试，最多 3 次
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            request();
                        }
                    }, 3000);
                }
            }
        });
    }

    public void setPrivacyData(PrivacyBean data) {
        // A null bean leaves the text and policyId unchanged. contentView is assigned in onCreate,
        // so the dialog must already be created.
        if (data == null) return;
        policyId = data.getPolicyId();
        contentView.setText(data.getText());
        // Posted so it runs after the new text is laid out and getLineCount() is valid. Height is
        // capped at 12 lines: 20 lines of 48 px give 12 × 48 = 576, and 5 lines give 240; the
        // hint's height is added on top.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                int lineCount = contentView.getLineCount();
                int lineHeight = contentView.getLineHeight();
                Logger.debug("setPrivacyData  lineCount: " + lineCount + "  lineHeight: " + lineHeight);
                Logger.debug("setPrivacyData  content: " + contentView.getText().toString());
                Logger.debug("setPrivacyData  height: " + titleHintView.getHeight());
                int height;
                if (lineCount < 12) {
                    height = lineCount * lineHeight;
                } else {
                    height = 12 * lineHeight;
                }
                setDialogHeight(height + titleHintView.getHeight());
            }
        });
    }

    private void setDialogHeight(int height) {
        Logger.debug("setPrivacyData initDialogHeight  height: " + height);
        ViewGroup.LayoutParams params = contentScrollView.getLayoutParams();
        RelativeLayout.LayoutParams cParams = (RelativeLayout.LayoutParams) params;
        // Adds 5sp converted to pixels on top of the given height. The cast requires
        // contentScrollView to sit inside a RelativeLayout.
        cParams.height = height + CommonUtils.sp2px(5);
        contentScrollView.setLayoutParams(cParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy_agreement);
        initViews();
        setDialog();
        bindOnClickListener();
    }

    private void bindOnClickListener() {
        disagreeView.setOnClickListener(this);
        agreeView.setOnClickListener(this);
    }

    private void initViews() {
        rootLayout = findViewById(R.id.dialog_rl_parent);
        contentView = findViewById(R.id.dialog_tv_content);
        titleHintView = findViewById(R.id.dialog_title_hint);
        titleView = findViewById(R.id.dialog_title);
        contentScrollView = findViewById(R.id.dialog_sv_content);
        disagreeView = findViewById(R.id.dialog_tv_disagree);
        agreeView = findViewById(R.id.dialog_tv_agree);
    }

    private void setDialog() {
        // Outside touches do not dismiss the dialog, so the user must press one of the two
        // buttons.
        setCanceledOnTouchOutside(false);
        String agree = activity.getString(R.string.user_policy_agreement2);
        String title = activity.getString(R.string.privacy_title_hint);
        int index = title.indexOf(agree);
        // If the title lacks the agreement phrase, the hint keeps its layout text and gets no
        // link.
        if (index == -1) return;
        SpannableString spannableString = new SpannableString(title);
        // The span covers only the phrase. With index 10 and a 14-character phrase it spans [10,
        // 24), and tapping it opens the user agreement page.
        spannableString.setSpan(new LinkSpan(activity, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebViewNoTitleActivity.start(activity, UrlConfig.USER_AGREEMENT_URL);
            }
        }), index, index + agree.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleHintView.setText(spannableString);
        titleHintView.setHighlightColor(Color.TRANSPARENT);
        // LinkMovementMethod is what lets the span receive taps; the transparent highlight hides
        // the pressed color.
        titleHintView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_tv_disagree:
                if (!disagreed) {
                    disagreed = true;
                    disagreeView.setText(activity.getString(R.string.exit_app));
                    titleView.setText(activity.getString(R.string.privacy_title_disagree));
                    contentView.setText(activity.getString(R.string.privacy_title_hint_disagree));
                    titleHintView.setVisibility(View.GONE);
                    // 重新刷新高度的window
                    contentView.post(new Runnable() {
                        @Override
                        public void run() {
                            // Uncapped here: the second message is sized to its full line count,
                            // plus the 5sp added in setDialogHeight.
                            setDialogHeight(contentView.getLineHeight() * contentView.getLineCount());
                        }
                    });
                    // Returning skips dismiss(), so the dialog stays on the disagree screen.
                    return;
                } else {
                    MarsLogger.info("强制退出APP");
                    MainApp.getInstance().getEventTracker().onAppExit(MainApp.getInstance().getSessionId());
                    // After finishing the activities, execution falls through to dismiss() below.
                    activity.finishAffinity();
                }
                break;
            case R.id.dialog_tv_agree:
                // The consent upload and the listener call happen together; the listener does not
                // wait for the server reply or its retries.
                request();
                if (listener != null) listener.onAgree();
                break;
            default:
                return;
        }
        dismiss();
    }

    public interface OnAgreeListener {
        void onAgree();
    }

}
