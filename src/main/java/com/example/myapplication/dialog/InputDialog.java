/*
 * Shows a non-cancelable text-entry dialog near the top of the screen and reports the result to an
 * OnInputConfirmListener. newInstance stores the title, prefilled content, button labels and match
 * flag as fragment arguments. onCreate copies them into fields, onCreateView inflates the layout
 * and applies them, and onActivityCreated then widens the window and clears its background. The
 * Dialog and Window are looked up once and cached, so both callbacks set up the same window.
 * Either button dismisses the dialog before calling the listener, unless the right button's
 * character check rejects the input.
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
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calnotra.commonlib.util.CustomToastUtils;
import com.calnotra.commonlib.util.DeviceUtils;
import com.calnotra.commonlib.util.ResourceUtils;
import com.example.myapplication.base.dialog.SafeDialogFragment;
import com.example.myapplication.view.SaxoTextView;
import com.torbelor.westmoney.R;

public class InputDialog extends SafeDialogFragment implements View.OnClickListener {

    /**
     * Cached result of getDialog(), filled lazily by ensureDialog and reused by every later
     * lookup.
     */
    private Dialog dialog;
    private Window window;

    private TextView titleView;
    private EditText inputView;
    private SaxoTextView leftButton;
    private SaxoTextView rightButton;

    public interface OnInputConfirmListener {
        void onLeftClick();
        void onRightClick(String content);
    }

    private OnInputConfirmListener listener;

    private String title;
    private String content;
    private String leftText;
    private String rightText;

    /**
     * When true, the right button checks the trimmed input with ResourceUtils.matchesAllowedChars
     * before accepting it. The value comes from the "is_match" argument.
     */
    private boolean matchRequired = false;

    /**
     * Asks the fragment again only while the cache is null, so a null from getDialog() is retried
     * on the next call.
     */
    private Dialog ensureDialog() {
        if (dialog == null) {
            dialog = getDialog();
        }
        return dialog;
    }

    /**
     * The keys written here are the ones onCreate reads back; changing one side alone silently
     * drops that setting.
     */
    public static InputDialog newInstance(String title, String btnLeft, String btnRight, String content, boolean matchRequired) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("btn_left", btnLeft);
        bundle.putString("btn_right", btnRight);
        bundle.putString("content", content);
        bundle.putBoolean("is_match", matchRequired);
        InputDialog dialog = new InputDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Empty strings for labels and content make onCreateView skip them, so the layout's own texts
     * stay in place.
     */
    public static InputDialog newInstance(String title, boolean matchRequired) {
        return newInstance(title, "", "", "", matchRequired);
    }

    /**
     * Caches the window of ensureDialog(). If the dialog is still null at the first call, this
     * throws a NullPointerException.
     */
    private Window ensureWindow() {
        if (window == null) {
            window = ensureDialog().getWindow();
        }
        return window;
    }

    public void setListener(OnInputConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * Runs after onCreateView, so it works on the window already positioned there. The window
     * spans the screen width and takes its height from the content.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 设置背景颜色
        ensureWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置宽度
        ensureWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnLeft) {
            dismiss();
            if (listener != null) {
                listener.onLeftClick();
            }
        } else if (id == R.id.btnRight) {
            // A rejected input shows a toast and returns early, leaving the dialog open so the
            // user can edit the text.
            if (matchRequired) {
                String input = inputView.getText().toString().trim();
                if (!ResourceUtils.matchesAllowedChars("^[a-zA-Z0-9_\\u4e00-\\u9fa5`~!@#$%^&*()+=|{}':;',\\\\[\\\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]+$", input)) {
                    CustomToastUtils.showShortToast(getActivity(), getString(R.string.input_no_char));
                    return;
                }
            }
            dismiss();
            if (listener != null) {
                // The watcher enables the button on untrimmed length, so whitespace-only input
                // reaches this point as an empty string when no check stops it.
                listener.onRightClick(inputView.getText().toString().trim());
            }
        }
    }


    /**
     * Without arguments, the texts stay null and matchRequired stays false, so the views keep
     * their layout defaults.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            title = getArguments().getString("title");
            content = getArguments().getString("content");
            leftText = getArguments().getString("btn_left");
            rightText = getArguments().getString("btn_right");
            matchRequired = getArguments().getBoolean("is_match");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Dialog dialog = ensureDialog();
        Window window = ensureWindow();
        WindowManager.LayoutParams lp = window.getAttributes();

        // Neither outside touches nor the back key close the dialog, so the two buttons are the
        // only way out.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // Offsets the window by 30% of the screen height, for example 2000 × 0.3 = 600 px. The
        // offset is measured from the top because gravity is set to TOP below.
        lp.y = (int) (DeviceUtils.getScreenHeightPx() * 0.3f);
        window.setAttributes(lp);
        window.setGravity(Gravity.TOP);

        View view = inflater.inflate(R.layout.dialog_two_btn_input, container, false);

        titleView = view.findViewById(R.id.tvTitle);
        inputView = view.findViewById(R.id.etContent);
        leftButton = view.findViewById(R.id.btnLeft);
        rightButton = view.findViewById(R.id.btnRight);

        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        // Content is set before the watcher is attached, so it does not trigger onTextChanged. The
        // cursor is then placed after the last character.
        if (!TextUtils.isEmpty(content)) {
            inputView.setText(content);
            inputView.setSelection(content.length());
        }

        if (!TextUtils.isEmpty(leftText)) {
            leftButton.setText(leftText);
        }

        if (!TextUtils.isEmpty(rightText)) {
            rightButton.setText(rightText);
        }

        // From the first edit on, the right button is enabled exactly when the field is non-empty.
        // Before any edit, it keeps the state the layout gives it.
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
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
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        return view;
    }


}
