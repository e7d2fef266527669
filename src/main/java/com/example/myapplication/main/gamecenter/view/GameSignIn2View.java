/*
 * Shows the daily sign-in card: the user's coin count, a tip, a button label and a gift icon whose
 * look depends on today's sign-in state. getData loads the sign-in status, keeps it in clockInData
 * and calls setButtonStyle, which sets the giftOpened flag that onClick reads. With giftOpened
 * set, tapping the card opens the task center and tapping the gift passes the award built by
 * getGift to the listener. Without it, tapping the card sends the sign-in request and reports the
 * result to the listener. setLogined switches between the coin header and the logged-out image.
 */
package com.example.myapplication.main.gamecenter.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calnotra.commonlib.util.CustomToastUtils;
import com.example.myapplication.base.config.StockConfig;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.bean.ClockInAwardsBean;
import com.example.myapplication.bean.ClockInBean;
import com.example.myapplication.bean.ClockInCompleteBean;
import com.example.myapplication.binding.ViewGameSignIn2Binding;
import com.example.myapplication.main.api.ContentApi;
import com.example.myapplication.main.login.router.LoginRouter;
import com.lzy.okgo.model.HttpParams;
import com.torbelor.westmoney.R;

public class GameSignIn2View extends LinearLayout implements View.OnClickListener {
    private Context context;
    private LinearLayout signInLayout;
    private TextView coinCountText;
    private TextView tipsText;
    private TextView buttonText;
    private ImageView giftIcon;
    private ImageView giftButton;
    private ViewGameSignIn2Binding binding;
    /**
     * The last sign-in status from getData. getGift reads it, so the gift is null until a load has
     * succeeded.
     */
    private ClockInBean clockInData;
    /**
     * Set only by setButtonStyle, and true when the loaded status's isOk() is false.
     */
    private boolean giftOpened = false;
    private LayoutInflater inflater;

    public GameSignIn2View(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The binding is inflated and attached first, because setListeners uses its views.
     */
    public GameSignIn2View(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflater = LayoutInflater.from(context);
        this.context = context;
        bindViews();
        setListeners();
    }

    private void bindViews() {
        binding = ViewGameSignIn2Binding.inflate(inflater, this, true);
        signInLayout = binding.llSignIn;
        coinCountText = binding.tvCoin;
        tipsText = binding.tvSignInDesc;
        buttonText = binding.tvSignInMsg;
        giftIcon = binding.ivSignInArrow;
        giftButton = binding.ivGift;
    }

    private void setListeners() {
        signInLayout.setOnClickListener(this);
        giftButton.setOnClickListener(this);
    }

    /**
     * The card tap goes through LoginRouter and casts the context to Activity. The gift tap needs
     * no login, but it does nothing until giftOpened is true and a listener is set.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llSignIn:
                LoginRouter.getInstance().requireLogin((Activity) getContext(), new LoginRouter.LoginSuccessListener() {
                    @Override
                    public void onLoginSuccess() {
                        if (giftOpened) {
                            //跳去任务中心
                            ARouter
                                    .getInstance()
                                    .build("/westmoneyapp/ACT_TASK_CENTER")
                                    .navigation();
                        } else {
                            requestSignIn();
                        }
                    }
                });
                break;
            case R.id.ivGift:
                if (signInListener != null) {
                    // 打开
                    if (giftOpened) {
                        signInListener.onGiftClick(getGift());
                    }
                }
                break;
        }
    }

    /**
     * Sends empty params. On failure the server message is shown as a short toast; on success the
     * body, which may be null, goes to the listener.
     */
    private void requestSignIn() {
        HttpParams params = new HttpParams();
        ContentApi api = ContentApi.getInstance();
        api.fetchList(context, params, new ApiCallback<ClockInCompleteBean>() {
            @Override
            public void onFailed(int code, String message) {
                super.onFailed(code, message);
                CustomToastUtils.showShortToast(context, message);
            }

            @Override
            public void onSuccess(ClockInCompleteBean gameLinkConfigBean) {
                super.onSuccess(gameLinkConfigBean);
                if (null != signInListener) {
                    signInListener.onSignInSuccess(gameLinkConfigBean);
                }
            }
        });
    }


    /**
     * 获取今日签到获得的礼包
     */
    private ClockInCompleteBean getGift() {
        // Returns null unless the status, its awards and its current block are all present, or
        // when the awards list is empty. Otherwise it takes the award whose index equals
        // current.getContinues(): with continues 3 and awards indexed 1 to 7, the award at index 3
        // supplies the items, the coin number as a string and the gift flag.
        if (clockInData != null
                && clockInData.getAwards() != null
                && clockInData.getCurrent() != null) {
            // 获取打开的位置（和索引匹配的位置）
            ClockInCompleteBean result = new ClockInCompleteBean();
            int openedIndex = clockInData.getCurrent().getContinues();
            // 遍历查询到打开礼包对应的位置
            ClockInAwardsBean targetAward = null;
            for (int i=0; i < clockInData.getAwards().size(); i++) {
                targetAward = clockInData.getAwards().get(i);
                if (targetAward.getIndex() == openedIndex) {
                    break;
                }
            }
            if (targetAward != null) {
                result.setAwards(targetAward.getUserAwardItems());
                result.setCoinNum(targetAward.getCoinNum() + "");
                result.setHasGift(targetAward.isHasGift());
                result.setContinues(clockInData.getCurrent().getContinues());
                return result;
            }
            return null;
        }
        return null;
    }

    /**
     * Keeps giftOpened in step with the visuals. True shows the open-gift image, the arrow and the
     * second tip and button texts; false hides the arrow and uses the first set.
     */
    private void setButtonStyle(boolean hasGift) {
        this.giftOpened = hasGift;
        tipsText.setText(getContext().getString(hasGift ? R.string.sign_in_view_tips2 : R.string.sign_in_view_tips));
        giftButton.setImageResource(hasGift ? R.drawable.ic_game_center_sign_in_gift_open : R.drawable.ic_game_center_sign_in_gift);
        giftIcon.setVisibility(hasGift ? VISIBLE : GONE);
        buttonText.setText(getContext().getString(hasGift ? R.string.sign_in_view_btn_txt2 : R.string.sign_in_view_btn_txt));
    }

    /**
     * When StockConfig.isGoodStudent() is true the card is hidden and no request is sent. A
     * failure leaves the view unchanged, while a null body hides it.
     */
    public void getData(){

        if (StockConfig.isGoodStudent()) {
            setVisibility(GONE);
            return;
        }

        HttpParams params = new HttpParams();
        ContentApi api = ContentApi.getInstance();
        api.requestWithParams(context, params, new ApiCallback<ClockInBean>() {
            @Override
            public void onFailed(int code, String message) {
                super.onFailed(code, message);
            }

            @Override
            public void onSuccess(ClockInBean gameLinkConfigBean) {
                super.onSuccess(gameLinkConfigBean);
                if (gameLinkConfigBean != null) {
                    clockInData = gameLinkConfigBean;
                    // A missing current block leaves the button style and giftOpened as they were,
                    // but the coin count is still shown.
                    if (gameLinkConfigBean.getCurrent() != null) {
                        // 有礼包时显示打开，否则显示签到
                        setButtonStyle(!gameLinkConfigBean.getCurrent().isOk());
                    }
                    setData(gameLinkConfigBean.getUserCoinNum());
                } else {
                    setVisibility(GONE);
                }

            }
        });
    }

    /**
     * Also makes the card visible, so a later successful load brings back a card that an earlier
     * step had set to GONE.
     */
    public void setData(int coin) {
        setVisibility(VISIBLE);
        coinCountText.setText(Integer.toString(coin));
    }

    /**
     * INVISIBLE keeps the hidden element's space, so the card does not shift between states. Only
     * the texts are reset here; giftOpened and the gift image keep their last values until the
     * next getData.
     */
    public void setLogined(boolean isLogined) {
        if (isLogined) {
            binding.llTopCoin.setVisibility(VISIBLE);
            binding.ivUnLogined.setVisibility(INVISIBLE);
            tipsText.setText(getContext().getString(R.string.sign_in_view_tips));
            buttonText.setText(getContext().getString(R.string.sign_in_view_btn_txt));
        } else {
            binding.llTopCoin.setVisibility(INVISIBLE);
            binding.ivUnLogined.setVisibility(VISIBLE);
            tipsText.setText(getContext().getString(R.string.sign_in_view_tips));
            buttonText.setText(getContext().getString(R.string.sign_in_login_or_register));
        }
        setVisibility(VISIBLE);
    }

    /**
     * Declared with a raw type. getGift and requestSignIn both pass ClockInCompleteBean, so a
     * listener receives that type.
     */
    private SignInViewListener signInListener;
    public void setSignInViewListener(SignInViewListener listener) {
        signInListener = listener;
    }

    /**
     * Callbacks from the card: the opened gift's award and the result of the sign-in request.
     */
    public interface SignInViewListener<T> {
        void onGiftClick(T gift);

        void onSignInSuccess(T data);
    }
}
