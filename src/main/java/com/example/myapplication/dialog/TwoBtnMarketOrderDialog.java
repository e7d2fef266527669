/*
 * Centred two-button dialog with an optional title and content, plus a tappable row that toggles a
 * stored "market dialog shown" flag in UserCache. newInstance sets the arguments, onCreate reads
 * them, and onCreateView sets up a non-cancelable window and fills each text only when it is
 * non-empty. The left and right buttons dismiss before calling onCancel or onConfirm. The dialog
 * cache here follows getDialog() and clears the cached window whenever the dialog instance
 * changes.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.myapplication.base.dialog.SafeDialogFragment;
import com.example.myapplication.base.util.UserCache;
import com.torbelor.westmoney.R;

public class TwoBtnMarketOrderDialog extends SafeDialogFragment implements View.OnClickListener {

    private String title, content;
    private String leftButtonText;
    private String rightButtonText;

    private TextView titleView;
    private TextView contentView;
    private Button leftButton;
    private Button rightButton;
    private LinearLayout nextLayout;
    private ImageView tipsImage;

    private OnTwoButtonClickListener listener;

    private Dialog dialog;

    private Window window;


    /**
     * Keeps the current getDialog() result and drops the cached window when the dialog changes.
     */
    private Dialog getCachedDialog() {
        Dialog current = getDialog();
        // This is a reference comparison: a new dialog instance, or a switch to null, replaces the
        // cache and clears the window, so the window is fetched again from the current dialog.
        if (dialog != current) {
            dialog = current;
            window = null;
        }
        return dialog;
    }

    public static TwoBtnMarketOrderDialog newInstance(String title) {
        // Content and button texts are empty, so the layout's defaults are kept for them.
        return TwoBtnMarketOrderDialog.newInstance(title, "", "", "");
    }

    /**
     * 带标题和内容
     */

    public static TwoBtnMarketOrderDialog newInstance(String title, String content, String leftButtonText, String rightButtonText) {
        TwoBtnMarketOrderDialog dialog = new TwoBtnMarketOrderDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("btn_left", leftButtonText);
        args.putString("btn_right", rightButtonText);
        args.putString("content", content);
        dialog.setArguments(args);
        return dialog;
    }

    private Window getCachedWindow() {
        // Calling getCachedDialog first is what clears a stale window before the null check.
        // Reading the window field directly could return the previous dialog's window.
        Dialog current = getCachedDialog();
        if (window == null) {
            window = current.getWindow();
        }
        return window;
    }

    /**
     * Reads the flag, stores its negation and shows the matching icon: false becomes true with the
     * selected icon, and the next tap reverses it. The flag is saved at once, whichever button
     * later closes the dialog.
     */
    private void toggleTips(){
        boolean isShow = UserCache.isMarketDialogShown();
        UserCache.setMarketDialogShown(!isShow);
        tipsImage.setImageResource(!isShow ? R.drawable.icon_dialog_order_tips_sel : R.drawable.icon_stock_un_red);
    }

    public void setListener(OnTwoButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView: a transparent, full-width, content-height window, so only the
        // inflated layout shows.
        getCachedWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getCachedWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLeft:
                // Both buttons dismiss before notifying; with a null listener, the tap only
                // dismisses.
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
                break;
            case R.id.btnRight:
                dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
                break;
            case R.id.llNext:
                toggleTips();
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
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Dialog dialog = getCachedDialog();
        Window window = getCachedWindow();
        // 设置窗口格式
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);

        // Outside touches and back presses are ignored.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        View rootView = inflater.inflate(R.layout.dialog_two_btn_market_order, container, false);

        titleView = (TextView) rootView.findViewById(R.id.tvTitle);
        contentView = (TextView) rootView.findViewById(R.id.tvContent);
        leftButton = (Button) rootView.findViewById(R.id.btnLeft);
        rightButton = (Button) rootView.findViewById(R.id.btnRight);
        nextLayout = rootView.findViewById(R.id.llNext);
        tipsImage = rootView.findViewById(R.id.ivTips);

        // An empty title hides the title view instead of leaving blank space.
        if (!TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        }
        if (!TextUtils.isEmpty(leftButtonText)) {
            leftButton.setText(leftButtonText);
        }
        if (!TextUtils.isEmpty(rightButtonText)) {
            rightButton.setText(rightButtonText);
        }

        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        // Unlike MarketOrderPlaceDialog, this dialog does not set the row's visibility from the
        // stored flag, so the row shows as the layout defines it.
        nextLayout.setOnClickListener(this);

        return rootView;
    }

    public interface OnTwoButtonClickListener {

        void onConfirm();

        void onCancel();

    }
}
