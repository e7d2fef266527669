/*
 * Shows a tall bottom sheet with a message containing a copyable span, a cancel button, and a
 * submit button that sends a fixed request to the server. onCreateView positions and animates the
 * window, sizes the inflated view to 80% of the screen height, wires the buttons and builds the
 * linked text. onActivityCreated makes the window transparent and full width. onStart clears the
 * sheet container and, after layout, changes the sheet's behavior state. Submission closes the
 * sheet on both server success and failure, but only success notifies the listener.
 */
package com.example.myapplication.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.calnotra.commonlib.util.DeviceUtils;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.util.ShareHelper;
import com.example.myapplication.main.api.UserApi;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.torbelor.westmoney.R;

import org.json.JSONException;
import org.json.JSONObject;

public class UserBusinessDialog extends com.example.myapplication.base.dialog.SafeBottomSheetFragment implements View.OnClickListener {

    private Button btnCancel;
    private Button btnSubmit;

    private TextView tvEmailMsg;

    String pullArgument;

    private UserBusinessListener listener;

    public interface UserBusinessListener {
        /**
         * 点击提交
         * @param id 视图 id
         */
        void onSubmitted(int id);
    }

    /**
     * Stores the string under pull_argument in the arguments so that onCreate can read it back
     * with getString, which accepts it because the value is a String.
     */
    public static UserBusinessDialog newInstance(String pullArgument) {
        Bundle args = new Bundle();
        UserBusinessDialog fragment = new UserBusinessDialog();
        args.putSerializable("pull_argument", pullArgument);
        fragment.setArguments(args);
        return fragment;
    }

    private Dialog dialog;
    private Window window;

    /**
     * Lazily caches getDialog(); onCreateView and onActivityCreated both reach it, directly or
     * through ensureWindow.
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


    public void setListener(UserBusinessListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = ensureWindow();
        // 去掉默认背景
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Cancel closes the sheet at once; submit leaves it open until the request's callback
        // dismisses it.
        if (id == R.id.btnCancel) {
            dismiss();
        } else if (id == R.id.btnSubmit) {
            submitRequest();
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

        dialog.setCanceledOnTouchOutside(true);
        // 设置Content前设定
        dialog.setCancelable(true);

        View view =  inflater.inflate(R.layout.dialog_user_business, container, false);
        int height = DeviceUtils.getScreenHeightPx();
        // Multiplying before dividing keeps integer precision; for example, a 2340 px screen gives
        // 2340 * 8 = 18720, then 18720 / 10 = 1872 px.
        height = height  * 8 / 10;

        // The fixed height is set on the root view before it is attached, so the root requests 80%
        // of the screen height.
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));

        btnCancel = (Button) view.findViewById(R.id.btnCancel);
        btnSubmit = (Button)view.findViewById(R.id.btnSubmit);
        tvEmailMsg = (TextView)view.findViewById(R.id.tvEmailMsg);

        btnCancel.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);

        // initContent writes into tvEmailMsg, so it must run after the lookups above.
        initContent();

        return view;
    }


    @Override
    public void onStart() {
        super.onStart();

        // 去掉默认背景
        final Window window = getDialog().getWindow();
        View bottomSheet = window.findViewById(R.id.design_bottom_sheet);
        bottomSheet.setBackgroundResource(android.R.color.transparent);

        final View rootView = getView();
        // The posted runnable runs after layout, when the root's parent is the sheet container
        // whose CoordinatorLayout params carry the BottomSheetBehavior.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                View parent = (View)rootView.getParent();
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) (parent).getLayoutParams();
                BottomSheetBehavior behavior = (BottomSheetBehavior) params.getBehavior();
                behavior.setState(3);
            }
        });
    }

    private void initContent() {
        setupLinkText();

    }

    // 给链接设置点事件
    class ClickableLinkSpan extends ClickableSpan {
        @Override
        public void onClick(@NonNull View widget) {
            ShareHelper.copyToClipboard(getString(R.string.dialog_business_content3_sel), getContext());
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Colors the span with tab_select_color_1 and removes the underline, after the
            // superclass has applied its link styling.
            ds.linkColor= getResources().getColor(R.color.tab_select_color_1);
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);
        }
    }

    // 设置长文本超链接
    private void setupLinkText(){
        String totalText = getString(R.string.dialog_business_content3);
        String clickText = getString(R.string.dialog_business_content3_sel);
        // The marked text must occur inside the full text, because indexOf returns -1 otherwise
        // and setSpan does not accept a negative start. Only the first occurrence becomes
        // clickable.
        int start = totalText.indexOf(clickText);
        SpannableString builder = new SpannableString(totalText);
        builder.setSpan(new ClickableLinkSpan(), start , start + clickText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvEmailMsg.setText(builder);
        // LinkMovementMethod routes touches on the text to the ClickableSpan; without it, the span
        // would not respond to clicks.
        tvEmailMsg.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void submitRequest(){
        try {
            JSONObject jsonObject = new JSONObject();
            // The request body is always the same two fields: tradingChannel 0 and status true.
            jsonObject.put("tradingChannel", 0);
            jsonObject.put("status", true);


            UserApi.getInstance().submitUserComment(getContext(), jsonObject,new ApiCallback<String>() {
                @Override
                public void showMessage(String message) {
                    super.showMessage(message);
                    UserBusinessDialog.this.dismiss();
                    // On success the sheet is dismissed first, and then the listener is told with
                    // the submit button's id.
                    if (null != listener)
                        listener.onSubmitted(R.id.btnSubmit);
                }

                @Override
                public void onFailed(int code, String message) {
                    super.onFailed(code, message);
                    // A failed request also closes the sheet, but the listener is not called.
                    UserBusinessDialog.this.dismiss();
                }
            });
        } catch (JSONException e) {
            // If building the JSON throws, no request is sent and the sheet stays open.
            e.printStackTrace();
        }
    }

}
