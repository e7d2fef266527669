/*
 * Centred confirmation dialog shown before an order is submitted: it lays out the order's details
 * and lets the user cancel or confirm. newInstance packs the title, content, button labels and an
 * OrderCheckDialogBean into the arguments, and onCreate unpacks them. onCreateView sets up a
 * non-cancelable window, binds the views, applies any non-empty texts, then calls bindOrderInfo to
 * fill the order rows from the bean. Either button dismisses before calling the listener. The
 * llNext row toggles a stored UserCache flag, and that flag decides whether the row appears in
 * later dialogs.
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

import com.calnotra.permit.widget.MyTextView;
import com.example.myapplication.base.dialog.SafeDialogFragment;
import com.example.myapplication.base.util.UserCache;
import com.example.myapplication.bean.KhAccountBean;
import com.example.myapplication.bean.OrderCheckBean;
import com.example.myapplication.bean.OrderCheckDialogBean;
import com.example.myapplication.bean.OrderOpenBean;
import com.example.myapplication.main.api.KhSessionManager;
import com.example.myapplication.view.TTView;
import com.torbelor.westmoney.R;

/**
 * @desc :订单提交的二次确认页面
 */
public class MarketOrderPlaceDialog extends SafeDialogFragment implements View.OnClickListener {

    /**
     * Values taken from the arguments; an empty or null value leaves the layout's default text.
     */
    private String title, content;
    private String leftButtonText;
    private String rightButtonText;

    private TextView titleView;
    private TextView contentView;
    private Button leftButton;
    private Button rightButton;
    private LinearLayout nextMsgLayout;
    private LinearLayout nextLayout;
    private ImageView tipsImage;

    //ui组件
    private TTView orderTypeView;//市价单、限价单
    private MyTextView stockNameView;
    private TTView priceView;
    private TTView stockCodeView;
    private TTView sideView;//买入、卖出
    private TTView numberView;//份额
    private TTView allPriceView;//总额/estimated cost
    private MyTextView allPriceInAccountView;//货币折换，只有在当前订单货币和账户币种不一致时展示

    /**
     * Optional; when it is null the buttons still dismiss, but nothing is notified.
     */
    private OnOrderCheckClickListener listener;

    private Dialog dialog;

    private Window window;

    //订单确认数据
    private OrderCheckDialogBean orderCheckBean;

    /**
     * Caches the first non-null getDialog() result for the rest of the fragment's life.
     */
    private Dialog getCachedDialog() {
        if (dialog == null) {
            dialog = getDialog();
        }
        return dialog;
    }

    /**
     * Empty button labels mean both buttons keep the layout's text. bindOrderInfo still relabels
     * the right button when order data is present.
     */
    public static MarketOrderPlaceDialog newInstance(String title, String content, OrderCheckDialogBean orderCheckBean) {
        return MarketOrderPlaceDialog.newInstance(title, content, "", "", orderCheckBean);
    }

    /**
     * 带标题和内容
     */

    public static MarketOrderPlaceDialog newInstance(String title, String content, String leftButtonText, String rightButtonText
            , OrderCheckDialogBean orderCheckBean) {
        MarketOrderPlaceDialog dialog = new MarketOrderPlaceDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("btn_left", leftButtonText);
        args.putString("btn_right", rightButtonText);
        args.putString("content", content);
        // bindOrderInfo reads this bean without a null check, so callers need to pass one.
        args.putSerializable("order_check_bean", orderCheckBean);
        dialog.setArguments(args);
        return dialog;
    }

    private Window getCachedWindow() {
        if (window == null) {
            window = getCachedDialog().getWindow();
        }
        return window;
    }

    /**
     * Flips the stored flag and shows the matching icon. If the flag was false it becomes true and
     * the selected icon appears; a second tap clears it again. The flag is written immediately, so
     * it persists even if the user then cancels the order.
     */
    private void toggleTips() {
        boolean isShow = UserCache.isMarketPlaceDialogShown();
        UserCache.setMarketPlaceDialogShown(!isShow);
        tipsImage.setImageResource(!isShow ? R.drawable.icon_dialog_order_tips_sel : R.drawable.icon_stock_un_red);
    }

    public void setListener(OnOrderCheckClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Applied after onCreateView: a transparent background, full width and content height, so
        // only the inflated layout is visible.
        getCachedWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getCachedWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLeft:
                // Both buttons dismiss before notifying, so the listener runs while the dialog is
                // already closing.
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
            orderCheckBean = (OrderCheckDialogBean) getArguments().getSerializable("order_check_bean");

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

        // Neither a back press nor an outside touch closes the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        View rootView = inflater.inflate(R.layout.dialog_two_btn_market_order_place, container, false);

        titleView = (TextView) rootView.findViewById(R.id.tvTitle);
        contentView = (TextView) rootView.findViewById(R.id.tvContent);
        leftButton = (Button) rootView.findViewById(R.id.btnLeft);
        rightButton = (Button) rootView.findViewById(R.id.btnRight);
        nextMsgLayout = rootView.findViewById(R.id.llNextMsg);
        nextLayout = rootView.findViewById(R.id.llNext);
        tipsImage = rootView.findViewById(R.id.ivTips);

        orderTypeView = rootView.findViewById(R.id.ttvOrderType);
        stockNameView = rootView.findViewById(R.id.mtvStockName);
        priceView = rootView.findViewById(R.id.ttvPrice);
        stockCodeView = rootView.findViewById(R.id.ttvStockCode);
        sideView = rootView.findViewById(R.id.ttvOrderSide);
        numberView = rootView.findViewById(R.id.ttvOrderNumber);
        allPriceView = rootView.findViewById(R.id.ttvAllPrice);
        allPriceInAccountView = rootView.findViewById(R.id.tvAllPrice2);

        // An empty title removes the title row entirely instead of leaving a blank line.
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
        nextLayout.setOnClickListener(this);

        // Runs after the argument texts are applied, so its buy or sell label replaces any
        // rightButtonText passed in.
        bindOrderInfo();

        return rootView;
    }

    public interface OnOrderCheckClickListener {

        void onConfirm();

        void onCancel();

    }

    /**
     * 更新订单信息到页面上
     */
    private void bindOrderInfo() {
        // 是否展示下一次显示
        boolean isNotShowNext = UserCache.isMarketPlaceDialogShown();
        // Once the user has ticked the row in an earlier dialog, the flag is true and the row is
        // hidden, so it cannot be unticked from this dialog.
        nextMsgLayout.setVisibility(isNotShowNext ? View.GONE :View.VISIBLE);

        // Without order data, every detail row keeps its layout default. With order data, the
        // name, code and currency are read from getSymbol() without null checks.
        OrderOpenBean orderOpenBean = orderCheckBean.getOrderOpenBean();
        if (orderOpenBean != null) {
            orderTypeView.setTvMsgStr(orderOpenBean.getOrderType2());
            stockNameView.setText(orderOpenBean.getSymbol().getName());
            stockCodeView.setTvMsgStr(orderOpenBean.getSymbol().getCode());
            numberView.getmTvMsg().setDoubleText(orderOpenBean.getAmount(), 0);
            // The side sets both the side label and the confirm button: buy uses the red colour
            // and the buy label, sell uses the blue colour and the sell label.
            if (orderOpenBean.isBuy()) {
                sideView.setMsg(getString(R.string.business_activity_tab_1), getResources().getColor(R.color.red_FF7D45), true);
                rightButton.setText(getString(R.string.business_buy_true));
                rightButton.setTextColor(getResources().getColor(R.color.red_FF7D45));
            } else {
                sideView.setMsg(getString(R.string.business_activity_tab_2), getResources().getColor(R.color.blue_2284F6), true);
                rightButton.setText(getString(R.string.business_sell_true));
                rightButton.setTextColor(getResources().getColor(R.color.blue_2284F6));
            }

            //价格格式化
            if (orderOpenBean.getPrice() > 0d) {
                // Only a positive price shows this row; a price of 0 hides it.
                priceView.setVisibility(View.VISIBLE);
                priceView.getmTvMsg().setDoubleText(orderOpenBean.getPrice(), 3);
            } else {
                priceView.setVisibility(View.GONE);
            }

            OrderCheckBean orderCheckBean1 = orderCheckBean.getOrderCheckBean();
            // The estimated total is shown in the symbol's currency, followed by a space and the
            // currency code. Without check data, the total rows keep their layout defaults.
            if (orderCheckBean1 != null) {
                allPriceView.getmTvMsg().setDoubleWithSignAndSuffix(orderCheckBean1.getEstimatedTotalCost(), 2, false, " " + orderOpenBean.getSymbol().getCurrency());
                //折算为账户币种的总额，只有在当前订单货币和账户币种不一致时展示
                KhAccountBean khAccountBean = KhSessionManager.getInstance().getAccountBean();
                // With no account bean, the converted total keeps its layout visibility. Otherwise
                // it is hidden when the two currencies are equal. When they differ, it is shown
                // between "(" and a space plus the account currency and ")".
                if (khAccountBean != null) {
                    if (orderOpenBean.getSymbol().getCurrency().equals(khAccountBean.getCurrency())) {
                        allPriceInAccountView.setVisibility(View.GONE);
                    } else {
                        allPriceInAccountView.setVisibility(View.VISIBLE);
                        allPriceInAccountView.setSignedDouble(orderCheckBean1.getEstimatedTotalCostInAccountCurrency(), 2, false, "(", " " + khAccountBean.getCurrency() + ")");
                    }
                }
            }
        }
    }

}
