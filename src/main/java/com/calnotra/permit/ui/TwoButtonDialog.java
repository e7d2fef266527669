/*
 * Centered dialog fragment with an optional title, a message and two buttons. newInstance stores
 * the strings in the arguments, onCreate reads them back, onCreateView fills the layout and wires
 * both buttons to onClick, and onActivityCreated clears the window background and widens it. Each
 * button dismisses the dialog before calling the matching listener method.
 */
package com.calnotra.permit.ui;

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

public class TwoButtonDialog  extends DialogFragment implements View.OnClickListener  {

    private TextView titleView, contentView1;
    private Button leftButton,rightButton;
    private String title,content,leftText,rightText;
    private  Dialog dialog;
    private Window window;

    /**
     * Held only in this field, not in the arguments, so after the fragment is recreated it is null
     * until setListener is called again, and clicks then only dismiss.
     */
    private DialogListener listener;
    /**
     * Caches the first getDialog result so later calls reuse it.
     */
    private Dialog resolveDialog() {
        if (dialog == null) {
            dialog = getDialog();
        }
        return dialog;
    }

    public static TwoButtonDialog newInstance(String content, String leftText, String rightText) {
        // The empty title makes onCreateView hide the title view.
        return newInstance("", content, leftText, rightText);
    }
    public static TwoButtonDialog newInstance(String title, String content, String leftText, String rightText) {

        TwoButtonDialog frag = new TwoButtonDialog();
        Bundle args = new Bundle();
        // These keys must match the ones read back in onCreate.
        args.putString("title", title);
        args.putString("btn_left", leftText);
        args.putString("btn_right", rightText);
        args.putString("content", content);
        frag.setArguments(args);
        return frag;
    }
    private Window resolveWindow() {
        if (window == null) {
            // Takes the window from the cached dialog and keeps it for later calls.
            window = resolveDialog().getWindow();
        }
        return window;
    }
    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Removes the default window background so only the inflated layout is drawn, and makes
        // the dialog as wide as its parent.
        resolveWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        resolveWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() ==  R.id.btnLeft) {
            // Dismisses before notifying, so the listener runs with the dialog already closing.
            dismiss();
            if (null != listener) {
                listener.onLeftClick();
            }
        } else if (v.getId() ==  R.id.btnRight) {
            dismiss();
            if (null != listener) {
                listener.onRightClick();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments all four strings stay null and the layout keeps its own texts.
        if (getArguments() != null) {
            title = getArguments().getString("title");
            content = getArguments().getString("content");
            leftText = getArguments().getString("btn_left");
            rightText = getArguments().getString("btn_right");

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = resolveDialog();
        Window window = resolveWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        View contentView = inflater.inflate(R.layout.dialog_two_btn_title_content, container, false);
        titleView = (TextView) contentView.findViewById(R.id.tvTitle);
        contentView1 = (TextView) contentView.findViewById(R.id.tvContent);
        leftButton = (Button) contentView.findViewById(R.id.btnLeft);
        rightButton = (Button) contentView.findViewById(R.id.btnRight);


        // An empty or null title hides the title view entirely instead of leaving a blank line.
        if (!TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }
        // Empty texts leave whatever the layout defines in place.
        if (!TextUtils.isEmpty(content)) {
            contentView1.setText(content);
        }
        if (!TextUtils.isEmpty(leftText)) {
            leftButton.setText(leftText);
        }
        if (!TextUtils.isEmpty(rightText)) {
            rightButton.setText(rightText);
        }
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        return contentView;
    }

    public interface DialogListener {
        void onLeftClick();

        void onRightClick();
    }

}
