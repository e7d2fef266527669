/*
 * Shows a non-cancellable input dialog: an editable field that may be prefilled, an optional
 * title, and cancel and confirm buttons, set up from Bundle arguments that include a flag for
 * checking the input. A TextWatcher enables confirm only while the field holds text. On confirm,
 * when checking is on, the trimmed text must match a fixed anchored pattern; a mismatch shows a
 * toast and keeps the dialog open, otherwise the dialog is dismissed and the trimmed text goes to
 * InputCallback. Cancel dismisses the dialog and calls cancel.
 */
package com.example.myapplication.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.util.regex.Pattern;
import com.calnotra.commonlib.util.ToastUtils;
import com.torbelor.westmoney.R;
import com.tendcloud.dot.DotFragmentManager;
import com.tendcloud.dot.DotOnclickListener;

public class DialogTwoBtnInput extends DialogFragment implements View.OnClickListener {


    /**
     * Optional; when null, the buttons still dismiss the dialog, but the entered text is not
     * delivered.
     */
    private InputCallback listener;

    // 内容
    private String content;
    // 标题
    private String title;
    // 左取消
    private String leftButtonText;
    // 右确定
    private String rightButtonText;

    private Button leftButton;
    private Button rightButton;
    private EditText inputView;
    private TextView titleView;

    private Window window;
    private Dialog dialog;

    // 是否校验输入字符
    private boolean matchRequired = false;

    // 缓存 getDialog() 的结果
    private Dialog ensureDialog() {
        // Keeps the first non-null dialog; while getDialog() returns null, each call tries again.
        if (dialog == null) {
            dialog = getDialog();
        }
        return dialog;
    }

    /**
     * @param isMatch 是否校验输入内容
     */
    public static DialogTwoBtnInput newInstance(String title, String leftButton, String rightButton, String content, boolean isMatch) {
        final DialogTwoBtnInput frag = new DialogTwoBtnInput();
        final Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("btn_left", leftButton);
        args.putString("btn_right", rightButton);
        args.putString("content", content);
        // Stored as a boolean that onCreate copies into matchRequired.
        args.putBoolean("is_match", isMatch);
        frag.setArguments(args);
        return frag;
    }

    public static DialogTwoBtnInput newInstanceForMatch(String title, boolean isMatch) {
        // Empty button texts keep the layout's labels, and empty content leaves the field blank.
        return newInstance(title, "", "", "", isMatch);
    }

    private Window ensureWindow() {
        if (window == null) {
            window = ensureDialog().getWindow();
        }
        return window;
    }

    public void setListener(InputCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The title-less feature is requested before delegating to super.onActivityCreated; the
        // transparent full-width window is applied after it.
        ensureWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);
        ensureWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ensureWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLeft: {
                dismiss();
                if (listener != null) {
                    listener.cancel();
                }
                break;
            }
            case R.id.btnRight: {
                // The check runs on trimmed text, and the pattern is anchored with a + quantifier,
                // so the whole string must consist of allowed characters and at least one is
                // needed; an input that trims to "" always fails while matching is on.
                if(matchRequired && !Pattern.matches("^[a-zA-Z0-9_\\u4e00-\\u9fa5`~!@#$%^&*()+=|{}':;',\\\\[\\\\].<>/?~\uff01@#\uffe5%\u2026\u2026&*\uff08\uff09\u2014\u2014+|{}\u3010\u3011\u2018\uff1b\uff1a\u201d\u201c\u2019\u3002\uff0c\u3001\uff1f]+$",inputView.getText().toString().trim())){
                    // Returning here keeps the dialog open and skips the callback, so the user can
                    // correct the text.
                    ToastUtils.showMessage(getActivity(), "包含非法字符");
                    return;
                }
                dismiss();
                if (listener != null) {
                    // The text is trimmed again, so the callback gets the same string that was
                    // checked; for example " ab " arrives as "ab". With matching off,
                    // whitespace-only input is delivered as "".
                    listener.onInputConfirmed(inputView.getText().toString().trim());
                }
            }
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            title = getArguments().getString("title");
            content = getArguments().getString("content");
            leftButtonText = getArguments().getString("btn_left");
            rightButtonText = getArguments().getString("btn_right");
            // getBoolean yields false when the key is absent.
            matchRequired = getArguments().getBoolean("is_match");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = ensureDialog();
        Window window = ensureWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        // Outside touches and the back key are ignored, so only the buttons dismiss the dialog in
        // this class.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        View convertView = inflater.inflate(R.layout.dialog_two_btn_input, container, false);
        titleView = convertView.findViewById(R.id.tvTitle);
        inputView = convertView.findViewById(R.id.etContent);
        leftButton = convertView.findViewById(R.id.btnLeft);
        rightButton = convertView.findViewById(R.id.btnRight);

        // Unlike the other dialogs, an empty title leaves the title view as the layout has it
        // instead of hiding it.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        if (!TextUtils.isEmpty(content)) {
            inputView.setText(content);
            // Puts the cursor after the prefilled text, for example at 3 for "abc".
            inputView.setSelection(content.length());
        }

        if (!TextUtils.isEmpty(leftButtonText)) {
            leftButton.setText(leftButtonText);
        }
        if (!TextUtils.isEmpty(rightButtonText)) {
            rightButton.setText(rightButtonText);
        }

        // The watcher is added after the prefill, so setText above does not trigger it, and
        // confirm starts in whatever enabled state the layout gives.
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Length is checked before trimming, so whitespace-only input also enables
                // confirm.
                if (s.length() > 0) {
                    rightButton.setEnabled(true);
                } else {
                    rightButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Both buttons share this fragment as handler, and onClick separates them by id.
        leftButton.setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
        rightButton.setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
        return convertView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reported only while the user-visible hint is set, with false as the third argument for
        // lifecycle-driven changes.
        if (getUserVisibleHint()) {
            DotFragmentManager.onVisibilityChangedToUser(this, false, false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            DotFragmentManager.onVisibilityChangedToUser(this, true, false);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DotFragmentManager.onViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hint changes are forwarded only after resume, with true as the third argument.
        if (isResumed()) {
            DotFragmentManager.onVisibilityChangedToUser(this, isVisibleToUser, true);
        }
    }

    // 内容输入回调
    public interface InputCallback {
        void cancel();

        void onInputConfirmed(String content);
    }

}
