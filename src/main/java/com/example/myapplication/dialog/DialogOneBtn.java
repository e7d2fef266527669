/*
 * Shows a centered, non-cancellable message dialog with an optional title and one confirm button,
 * built from arguments that newInstanceWithRightText stores in a Bundle. onCreate copies those
 * arguments into fields, onCreateView sets up the window and fills the inflated layout, and
 * onActivityCreated then makes the window transparent and full-width. These lifecycle methods
 * share the dialog and window through the cached lookups in ensureDialog and ensureWindow. Tapping
 * the button dismisses the dialog and then notifies the ConfirmCallback, if setListener supplied
 * one.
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

public class DialogOneBtn extends DialogFragment implements View.OnClickListener {

    /**
     * Optional; when null, the button still dismisses the dialog but nothing is notified.
     */
    private ConfirmCallback listener;

    private String content;
    private String title;
    private String rightButtonText;

    private Button rightButton;
    private TextView contentView;
    private TextView titleView;
    private Window window;
    private Dialog dialog;

    // 缓存 getDialog() 的结果
    private Dialog ensureDialog() {
        // Keeps the first non-null dialog for the rest of the fragment's life; while getDialog()
        // still returns null, each call tries again.
        if (dialog == null) {
            dialog = getDialog();
        }
        return dialog;
    }

    public static DialogOneBtn newInstance(String title, String content) {
        // Passes an empty right-button text, so onCreateView keeps the button label that comes
        // with the layout.
        return newInstanceWithRightText(title, content, "");
    }

    public static DialogOneBtn newInstanceWithRightText(String title, String content, String rightButton) {
        final DialogOneBtn frag = new DialogOneBtn();
        final Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("btn_right", rightButton);
        args.putString("content", content);
        // Values go into the arguments Bundle rather than fields, so onCreate can read them again
        // when the fragment is recreated.
        frag.setArguments(args);
        return frag;
    }

    private Window ensureWindow() {
        // Cached after the first lookup; requires ensureDialog to return a dialog at that point.
        if (window == null) {
            window = ensureDialog().getWindow();
        }
        return window;
    }
    public void setListener(ConfirmCallback listener) {
        this.listener = listener;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the no-title feature and center gravity are already set when
        // the background and size are applied; the WRAP_CONTENT height lets the layout decide.
        ensureWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ensureWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnRight: {
                // dismiss() is called before the callback runs, and the dialog is dismissed even
                // when no listener is set.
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

        // Without arguments all texts stay null, and onCreateView treats null the same as empty.
        if (getArguments() != null) {
            title = getArguments().getString("title");
            content = getArguments().getString("content");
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
        // Neither outside touches nor the back key close the dialog, so the button is the
        // dismissal path this class provides.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        View convertView = inflater.inflate(R.layout.dialog_one_btn_title_content, container, false);
        titleView = (TextView) convertView.findViewById(R.id.tvTitle);
        contentView = (TextView) convertView.findViewById(R.id.tvContent);
        rightButton = (Button) convertView.findViewById(R.id.btnRight);
        // Example: newInstance("", "Saved") hides the title view with GONE, so it takes no space,
        // and only the content shows.
        if (!TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        }
        if (!TextUtils.isEmpty(rightButtonText)) {
            rightButton.setText(rightButtonText);
        }
        // The listener comes from DotOnclickListener for this fragment, whose onClick tells the
        // button apart by its id.
        rightButton.setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
        return convertView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports the fragment as hidden to DotFragmentManager only while its user-visible hint is
        // set; onResume mirrors this with true.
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
        // Hint changes are reported only while resumed, with true as the last argument; the
        // lifecycle paths in onPause and onResume pass false there.
        if (isResumed()) {
            DotFragmentManager.onVisibilityChangedToUser(this, isVisibleToUser, true);
        }
    }

    public interface ConfirmCallback {
        void onConfirm();
    }
}
