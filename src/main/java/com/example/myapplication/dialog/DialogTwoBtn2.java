/*
 * Shows a centered, non-cancellable two-button dialog with an optional title and a message,
 * inflated from dialog_two_btn_title_content2. The newInstance factories chain into
 * newInstanceFull and store empty strings for omitted values. onCreate reads those into fields,
 * onCreateView sets gravity and cancel behavior and fills the views, and onActivityCreated
 * requests the title-less window before calling super, then sets a transparent, full-width window.
 * Every window access goes through ensureWindow, which first lets ensureDialog check whether the
 * dialog has changed. Each button dismisses the dialog and then calls cancel or onConfirm on the
 * ButtonCallback.
 */
package com.example.myapplication.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.torbelor.westmoney.R;
import com.tendcloud.dot.DotFragmentManager;
import com.tendcloud.dot.DotOnclickListener;

// 与DialogTwoBtn UI不同
public class DialogTwoBtn2 extends DialogFragment implements View.OnClickListener {

    /**
     * Optional; when null, both buttons still dismiss.
     */
    private ButtonCallback listener;

    private String content;
    private String title;
    private String leftButtonText;
    private String rightButtonText;

    private Button leftButton;
    private Button rightButton;
    private TextView contentView;
    private TextView titleView;
    private Dialog dialog;
    private Window window;

    // 缓存 getDialog() 的结果
    private Dialog ensureDialog() {
        // Compares against getDialog() on each call and drops the cached window when the dialog
        // object has changed.
        if (dialog != getDialog()) {
            dialog = getDialog();
            window = null;
        }
        return dialog;
    }

    public static DialogTwoBtn2 newInstance(String content) {
        // Example: newInstance("Exit?") stores an empty title and empty button texts, so the title
        // view is hidden and both buttons keep their layout labels.
        return newInstanceWithContent(content, "", "");
    }

    public static DialogTwoBtn2 newInstanceWithContent(String content, String leftButton, String rightButton) {
        return newInstanceFull("", content, leftButton, rightButton);
    }

    public static DialogTwoBtn2 newInstanceFull(String title, String content, String leftButton, String rightButton) {
        final DialogTwoBtn2 frag = new DialogTwoBtn2();
        final Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("btn_left", leftButton);
        args.putString("btn_right", rightButton);
        args.putString("content", content);
        frag.setArguments(args);
        return frag;
    }

    private Window ensureWindow() {
        // ensureDialog runs on every call, even with a window cached, so a new dialog always
        // invalidates the old window before it is returned.
        Dialog current = ensureDialog();
        if (window == null) {
            window = current.getWindow();
        }
        return window;
    }

    public void setListener(ButtonCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The title-less feature is requested before delegating to super.onActivityCreated, not in
        // onCreateView as in the sibling dialogs.
        ensureWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);
        // After super, the window gets a transparent background and full width, with the height
        // left to the content.
        ensureWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ensureWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLeft: {
                // dismiss() is called before the callback in both branches.
                dismiss();
                if (listener != null) {
                    listener.cancel();
                }
                break;
            }
            case R.id.btnRight: {
                dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments all texts stay null, and onCreateView treats null as empty.
        if (getArguments() != null) {
            title = getArguments().getString("title");
            content = getArguments().getString("content");
            leftButtonText = getArguments().getString("btn_left");
            rightButtonText = getArguments().getString("btn_right");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = ensureDialog();
        Window window = ensureWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        // Outside touches and the back key cannot close the dialog; only the buttons dismiss it in
        // this class.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // Uses its own layout, dialog_two_btn_title_content2, which must provide the same four
        // view ids looked up below.
        View convertView = inflater.inflate(R.layout.dialog_two_btn_title_content2, container, false);
        titleView = convertView.findViewById(R.id.tvTitle);
        contentView = convertView.findViewById(R.id.tvContent);
        leftButton = convertView.findViewById(R.id.btnLeft);
        rightButton = convertView.findViewById(R.id.btnRight);
        // An empty title hides the title view with GONE, so no space is kept for it.
        if (!TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        }
        // Labels are replaced only when non-empty; otherwise the layout's texts stay.
        if (!TextUtils.isEmpty(leftButtonText)) {
            leftButton.setText(leftButtonText);
        }
        if (!TextUtils.isEmpty(rightButtonText)) {
            rightButton.setText(rightButtonText);
        }
        // One handler serves both buttons, and onClick separates them by id.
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

    /**
     * A tap leads to exactly one of these calls, after dismiss().
     */
    public interface ButtonCallback {
        void cancel();

        void onConfirm();
    }

}
