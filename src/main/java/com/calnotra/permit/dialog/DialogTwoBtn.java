/*
 * Shows a centred modal dialog with an optional title, a content text and two buttons. newInstance
 * stores the texts in the argument Bundle, and onCreate reads them back into fields. onCreateView
 * sets up the dialog's window, inflates the layout and fills it. onActivityCreated then makes the
 * window transparent and full width. A button click dismisses the dialog and then calls cancel or
 * confirm on the callback given to setCallback. Lifecycle and visibility changes are passed on to
 * DotFragmentManager.
 */
package com.calnotra.permit.dialog;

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

import com.calnotra.permit.R;
import com.tendcloud.dot.DotFragmentManager;
import com.tendcloud.dot.DotOnclickListener;

/**
 *@ClassName DialogTwoBtn
 *@Description 两个按钮的dialog
 */

public class DialogTwoBtn extends DialogFragment implements View.OnClickListener {
    private TextView titleView;
    private TextView contentView;
    private Button leftButton;
    private Button rightButton;
    private String title;
    private String content;
    private String btnLeftText;
    private String btnRightText;

    /**
     * Holds the cached dialog and its window. ensureDialog clears the window whenever getDialog()
     * returns a different dialog, so ensureWindow never returns the window of a replaced dialog.
     */
    private Dialog dialog;
    private DialogCallback callback;
    private Window window;

    /**
     * Cached, and refreshed whenever the fragment has built a new dialog. getDialog() is non-null
     * from onCreateView onward because the dialog is built before the view.
     */
    private Dialog ensureDialog(){
        // This compares references. On the first call the field is null, so it takes whatever
        // getDialog() returns.
        if(this.dialog != getDialog()){
            this.dialog = getDialog();
            this.window = null;
        }
        return this.dialog;
    }

    public static DialogTwoBtn newInstance(String content, String btnLeftText, String btnRightText){
        // The empty title makes onCreateView hide the title view, because TextUtils.isEmpty("") is
        // true.
        return newInstance("", content, btnLeftText, btnRightText);
    }

    public static DialogTwoBtn newInstance(String title, String content, String btnLeftText, String btnRightText) {
        DialogTwoBtn fragment = new DialogTwoBtn();
        Bundle bundle = new Bundle();
        // These keys must match the ones onCreate reads.
        bundle.putString("title", title);
        bundle.putString("btn_left", btnLeftText);
        bundle.putString("btn_right", btnRightText);
        bundle.putString("content", content);
        fragment.setArguments(bundle);
        return fragment;
    }

    private Window ensureWindow() {
        Dialog current = ensureDialog();
        // The window is fetched once per dialog; ensureDialog sets it back to null when the dialog
        // changes.
        if(this.window == null){
            this.window = current.getWindow();
        }
        return this.window;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, for example when built with the bare constructor, all four texts stay
        // null. The title is then hidden and the layout's own content and button texts remain.
        if (getArguments() != null) {
            //此处可以返回传过来的参数，可根据需求扩展
            title = getArguments().getString("title");
            content = getArguments().getString("content");
            btnLeftText = getArguments().getString("btn_left");
            btnRightText = getArguments().getString("btn_right");
        }
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        Dialog dialog = ensureDialog();
        Window window = ensureWindow();
        // Requested before the fragment makes the returned view the dialog's content: a feature
        // requested after that throws.
        window.requestFeature(Window.FEATURE_NO_TITLE);

        WindowManager.LayoutParams params = window.getAttributes();
        // The window is centred on the screen.
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        // Together these two calls stop the back key and outside touches from closing the dialog,
        // so only the two buttons can close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        View dialogView = inflater.inflate(R.layout.dialog_two_btn_title_content, container, false);
        titleView = (TextView) dialogView.findViewById(R.id.tvTitle);
        contentView = (TextView) dialogView.findViewById(R.id.tvContent);
        leftButton = (Button) dialogView.findViewById(R.id.btnLeft);
        rightButton  = (Button) dialogView.findViewById(R.id.btnRight);


        // A null or empty title removes the title view from the layout with GONE rather than
        // leaving empty space.
        if (!TextUtils.isEmpty(title)){
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }
        // An empty content or button text keeps whatever text the layout defines.
        if (!TextUtils.isEmpty(content)){
            contentView.setText(content);
        }
        if (!TextUtils.isEmpty(btnLeftText)){
            leftButton.setText(btnLeftText);
        }

        if (!TextUtils.isEmpty(btnRightText)){
            rightButton.setText(btnRightText);
        }

        // Both buttons route to this.onClick through the wrapper from DotOnclickListener, and
        // onClick tells them apart by view id.
        leftButton.setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
        rightButton.setOnClickListener(DotOnclickListener.getDotOnclickListener(this));

        return dialogView;
    }




    public void setCallback(DialogCallback callback){
        this.callback = callback;
    }






    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The transparent background lets the inflated layout supply the visible shape. The width
        // is stretched to the parent while the height follows the content.
        ensureWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ensureWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
        int id  = v.getId();
        // The dialog is dismissed before the callback runs. With no callback set, for example if
        // setCallback was never called, a click only closes the dialog.
        if (id == R.id.btnLeft) {
            dismiss();

            if (callback != null){
                callback.cancel();
            }

        } else if (id == R.id.btnRight) {
            dismiss();

            if (callback != null){
                callback.confirm();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DotFragmentManager.onViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lifecycle changes are reported here only while the visible hint is set, and
        // setUserVisibleHint reports only while resumed. The third argument is false for lifecycle
        // reports and true for hint changes.
        if(getUserVisibleHint()){
            DotFragmentManager.onVisibilityChangedToUser(this, true, false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(getUserVisibleHint()){
            DotFragmentManager.onVisibilityChangedToUser(this, false, false);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isResumed()){
            DotFragmentManager.onVisibilityChangedToUser(this, isVisibleToUser, true);
        }
    }


    /**
     * The left button calls cancel and the right button calls confirm, each after the dialog is
     * dismissed.
     */
    public interface DialogCallback{
        void cancel();
        void confirm();
    }
}
