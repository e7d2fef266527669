/*
 * Shows a bottom-sheet message whose text comes from the string passed to newInstance, with one
 * close button. The button records in UserCache that the message was seen and then notifies an
 * optional listener. The string travels through the fragment arguments: newInstance stores it,
 * onCreate reads it into pullArgument, and onCreateView, which runs after onCreate, puts it into
 * the description view. The window animation and bottom gravity are set in onCreateView,
 * transparency and full width in onActivityCreated, and the sheet container is cleared in onStart.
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
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import com.calnotra.commonlib.color.FontHelper;
import com.example.myapplication.base.config.StockConfig;
import com.example.myapplication.base.dialog.SafeBottomSheetFragment;
import com.example.myapplication.base.util.UserCache;
import com.torbelor.westmoney.R;

public class TranslateStateDialog extends SafeBottomSheetFragment implements View.OnClickListener {
    private AppCompatButton btnClose;
    String pullArgument;
    private TextView tvDes;

    private TranslateStateListener listener;

    public interface TranslateStateListener {
        /**
         * 按钮点击回调
         * @param id 视图 id
         */
        void onButtonClick(int id);
    }

    public static TranslateStateDialog newInstance(String pullArgument) {
        Bundle args = new Bundle();
        TranslateStateDialog fragment = new TranslateStateDialog();
        // The value is stored with putSerializable but read back in onCreate with getString; this
        // works because the value is a String.
        args.putSerializable("pull_argument", pullArgument);
        fragment.setArguments(args);
        return fragment;
    }

    private Dialog dialog;
    private Window window;

    /**
     * Caches getDialog() on first use so that onActivityCreated and onCreateView share one lookup;
     * a null result is not kept.
     */
    private Dialog ensureDialog() {
        if (dialog == null) {
            dialog = getDialog();
        }

        return dialog;
    }

    private Window ensureWindow() {
        if (window == null) {
            window = ensureDialog().getWindow();
        }
        return window;
    }


    public void setListener(TranslateStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = ensureWindow();
        // 去掉默认背景
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The width matches the parent and the height wraps the content, so the sheet spans the
        // screen horizontally.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnClose) {
            // The seen flag translate_state_show is set before dismissing, and the listener then
            // receives the close button's id.
            UserCache.putBoolean("translate_state_show", true);
            dismiss();
            if (null != listener)
                listener.onButtonClick(v.getId());
        }

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            pullArgument = getArguments().getString("pull_argument");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = ensureDialog();
        Window window = ensureWindow();
        // 靠近屏幕底部。
        android.view.WindowManager.LayoutParams wlp = window.getAttributes();
        // 动画效果
        wlp.windowAnimations = R.style.dialogTranslateWindowAnim;
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);

        // Both outside touches and the back key can close this sheet; in those cases the flag is
        // not written and the listener is not called.
        dialog.setCanceledOnTouchOutside(true);
        // 设置Content前设定
        dialog.setCancelable(true);


        View view =  inflater.inflate(R.layout.dialog_translate_state, container, false);
        tvDes = (TextView)view.findViewById(R.id.tvDes);
        btnClose = (AppCompatButton)view.findViewById(R.id.btnClose);
        // A null or empty argument leaves the description text from the layout unchanged.
        if (!TextUtils.isEmpty(pullArgument)) {
            tvDes.setText(pullArgument);
        }

        /**
         * 中文字体变换
         */
        try {
            // Font loading is wrapped so that any exception only prints a stack trace, and the
            // sheet is still built with the default typefaces.
            if (StockConfig.isChineseLocale()){
                tvDes.setTypeface(FontHelper.loadRegular(getActivity()));
                btnClose.setTypeface(FontHelper.loadBold(getActivity()));
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        btnClose.setOnClickListener(this);

        return view;
    }


    @Override
    public void onStart() {
        super.onStart();

        // 去掉默认背景
        final Window window = getDialog().getWindow();
        View bottomSheet = window.findViewById(R.id.design_bottom_sheet);
        bottomSheet.setBackgroundResource(android.R.color.transparent);
    }
}
