/*
 * Shows a centered, non-cancellable dialog with an optional title, a message and two buttons, set
 * up from Bundle arguments written by the newInstance factories. The factories chain into
 * newInstanceFull and fill omitted values with empty strings, so the layout's own texts are kept.
 * onCreate reads the arguments, onCreateView styles the window and fills the views, and
 * onActivityCreated makes the window transparent and full-width. ensureDialog and ensureWindow
 * share a cached dialog and window. A click on either button dismisses the dialog and then reports
 * cancel or confirm to the ButtonCallback.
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

public class DialogTwoBtn extends DialogFragment implements View.OnClickListener {

    /**
     * Optional; when null, both buttons still dismiss the dialog.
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
        // Re-reads getDialog() on every call; when it returns a different object, the cached
        // window is dropped so ensureWindow fetches the new dialog's window.
        if (dialog != getDialog()) {
            dialog = getDialog();
            window = null;
        }
        return dialog;
    }

    public static DialogTwoBtn newInstance(String content) {
        // Example: newInstance("Delete?") stores an empty title and empty button texts, so only
        // the message shows and both buttons keep their layout labels.
        return newInstanceWithContent(content, "", "");
    }

    public static DialogTwoBtn newInstanceWithContent(String content, String leftButton, String rightButton) {
        // The title is always empty here, so dialogs built this way hide the title view.
        return newInstanceFull("", content, leftButton, rightButton);
    }

    public static DialogTwoBtn newInstanceFull(String title, String content, String leftButton, String rightButton) {
        final DialogTwoBtn frag = new DialogTwoBtn();
        final Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("btn_left", leftButton);
        args.putString("btn_right", rightButton);
        args.putString("content", content);
        frag.setArguments(args);
        return frag;
    }

    private Window ensureWindow() {
        // ensureDialog is consulted only while no window is cached; onCreateView calls
        // ensureDialog first, so a replaced dialog has already cleared the cache by then.
        if (window == null) {
            window = ensureDialog().getWindow();
        }
        return window;
    }

    public void setListener(ButtonCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ensureWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Runs after onCreateView, so the no-title feature requested there comes before these
        // window calls.
        ensureWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLeft: {
                // In both branches dismiss() is called before the callback runs.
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

        // Without arguments all texts stay null, and onCreateView treats null like an empty
        // string.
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
        // Requested before the fragment makes the returned view the dialog's content: a feature
        // requested after that throws.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        // Outside touches and the back key are both ignored, leaving the two buttons as the
        // dismissal path in this class.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        View convertView = inflater.inflate(R.layout.dialog_two_btn_title_content, container, false);
        titleView = convertView.findViewById(R.id.tvTitle);
        contentView = convertView.findViewById(R.id.tvContent);
        leftButton = convertView.findViewById(R.id.btnLeft);
        rightButton = convertView.findViewById(R.id.btnRight);
        // An empty title hides the title view with GONE, so the layout closes the gap.
        if (!TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        }
        // Button labels are replaced only when non-empty; null or "" keep the text from
        // dialog_two_btn_title_content.
        if (!TextUtils.isEmpty(leftButtonText)) {
            leftButton.setText(leftButtonText);
        }
        if (!TextUtils.isEmpty(rightButtonText)) {
            rightButton.setText(rightButtonText);
        }
        // Both buttons share this fragment as handler, so onClick tells them apart by view id.
        leftButton.setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
        rightButton.setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
        return convertView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reported only while the user-visible hint is set; false as the third argument marks a
        // lifecycle-driven change.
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
        // Changes coming from setUserVisibleHint are reported only after resume and are flagged
        // with true as the third argument.
        if (isResumed()) {
            DotFragmentManager.onVisibilityChangedToUser(this, isVisibleToUser, true);
        }
    }

    /**
     * One tap calls exactly one of these methods, after dismiss() has been called.
     */
    public interface ButtonCallback {
        void cancel();

        void onConfirm();
    }

}
