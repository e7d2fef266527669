/*
 * Shows a full-width share sheet anchored to the bottom of the screen as a DialogFragment, with
 * four share entries and a close icon. onCreateView positions the window and sends every view's
 * clicks through DotOnclickListener into onClick. onActivityCreated removes the title and makes
 * the window background transparent. Both reach the dialog and window through ensureDialog and
 * ensureWindow, which cache them in fields. The remaining lifecycle overrides pass view creation
 * and visibility changes to DotFragmentManager.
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

import androidx.fragment.app.DialogFragment;

import com.torbelor.westmoney.R;
import com.tendcloud.dot.DotFragmentManager;
import com.tendcloud.dot.DotOnclickListener;

/**
 * 分享弹窗
 */
public class ShareDialog extends DialogFragment implements View.OnClickListener {

    private Dialog dialog;
    private Window window;
    private View wechatView;
    private View wechatMomentsView;
    private View qqView;
    private View sinaView;
    private ImageView closeImage;

    // 监听器
    private ShareCancelCallback listener;

    /**
     * Called only after the close icon dismisses the dialog; a back press or outside tap cancels
     * the dialog without calling it.
     */
    public interface ShareCancelCallback {
        void cancel();
    }


    /**
     * Caches getDialog() once it returns non-null; while it is still null, each call asks again
     * and returns null.
     */
    private Dialog ensureDialog() {
        if (dialog == null) {
            dialog = getDialog();
        }
        return dialog;
    }

    /**
     * Caches the dialog's window; ensureDialog must already yield a dialog, otherwise getWindow()
     * is called on null and throws.
     */
    private Window ensureWindow() {
        if (window == null) {
            window = ensureDialog().getWindow();
        }
        return window;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // requestFeature must run before super.onActivityCreated, which sets the dialog's content
        // view; requesting a window feature after content is set throws.
        ensureWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);
        // The transparent background lets the inflated layout draw its own edges, and the
        // MATCH_PARENT by WRAP_CONTENT size is set after super so it replaces the dialog's default
        // size.
        ensureWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ensureWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the close icon's id triggers anything; it dismisses first and then notifies the
        // listener, if one is set.
        if (id == R.id.ivClose) {
            dismiss();
            if (listener != null) {
                listener.cancel();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments()!=null){
            String content = getArguments().getString("content");
            String cancel = getArguments().getString("cancel");
            String sure = getArguments().getString("confirm");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = ensureDialog();
        Window window = ensureWindow();
        WindowManager.LayoutParams mWmLayoutParams = window.getAttributes();
        // Bottom gravity together with the full width set in onActivityCreated makes the sheet
        // span the bottom edge of the screen.
        mWmLayoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(mWmLayoutParams);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        View view = inflater.inflate(R.layout.dialog_share, container, false);

        wechatView = view.findViewById(R.id.llWx);
        wechatMomentsView = view.findViewById(R.id.llWxPyq);
        qqView = view.findViewById(R.id.llqq);
        sinaView = view.findViewById(R.id.llSina);

        closeImage = view.findViewById(R.id.ivClose);
        // Each click is wrapped by DotOnclickListener before it reaches onClick.
        closeImage.setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
        wechatView.setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
        wechatMomentsView.setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
        qqView.setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
        sinaView.setOnClickListener(DotOnclickListener.getDotOnclickListener(this));

        return view;
    }

    @Override public void onPause() {
        super.onPause();
        // Visibility is reported only while the hint marks the fragment as user-visible; pause and
        // resume pass false as the last argument.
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
        // The report is made only once the fragment is resumed, so it does not double the report
        // from onResume; this path passes true as the last argument.
        if (isResumed()) {
            DotFragmentManager.onVisibilityChangedToUser(this, isVisibleToUser,true);
        }
    }
}
