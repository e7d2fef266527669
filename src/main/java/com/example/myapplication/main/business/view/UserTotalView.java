/*
 * Account summary header showing net assets with currency, total value, stock value, available
 * cash and position profit. setData and setDataCcyk store their values and call refreshView, which
 * either draws them or masks them with asterisks depending on UserCache.isTotalPriceShown. Tapping
 * llSee flips that stored flag, posts EventBusinessEyeBean and redraws.
 */
package com.example.myapplication.main.business.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnotra.commonlib.util.AppUtils;
import com.calnotra.permit.widget.MyTextView;
import com.example.myapplication.base.util.UserCache;
import com.example.myapplication.bean.UserTotalBean;
import com.example.myapplication.bean.eventbus.EventBusinessEyeBean;
import com.torbelor.westmoney.R;

import de.greenrobot.event.EventBus;

public class UserTotalView extends FrameLayout implements View.OnClickListener {

    LinearLayout seeLayout;
    private ImageView eyesIcon;
    private TextView netAssetsText;
    private MyTextView priceText;
    private MyTextView stockValueText;
    private MyTextView cashText;
    private MyTextView profitText;
    UserTotalBean data;
    /**
     * Profit shown in profitText; 0 until setDataCcyk supplies a value.
     */
    double ccyk = 0;
    private OnTotalClickListener listener;

    private LayoutInflater inflater;

    public UserTotalView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public UserTotalView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.inflater = LayoutInflater.from(context);
        initView();
    }

    private void initView() {
        inflater.inflate(R.layout.layout_business_header_user_property, this);
        seeLayout = findViewById(R.id.llSee);
        eyesIcon = findViewById(R.id.ivEyes);
        netAssetsText = findViewById(R.id.tvJzc);
        priceText = findViewById(R.id.tvPrice);
        stockValueText = findViewById(R.id.tvZqsz);
        cashText = findViewById(R.id.tvKyxj);
        profitText = findViewById(R.id.tvCcyk);

        initListeners();
    }

    private void initListeners() {
        seeLayout.setOnClickListener(this);
    }

    private void refreshView() {
        // When the stored flag is true every value is masked and the closed-eye icon shows; when
        // false the open-eye icon shows and the real values are drawn.
        boolean totalPriceShown = UserCache.isTotalPriceShown();
        eyesIcon.setImageResource(!totalPriceShown ? R.drawable.icon_business_eyes_open : R.drawable.icon_business_eyes_close);
        if (!totalPriceShown) {
            // Before setData has run, only the profit value is filled in.
            if (data != null) {
                String totalValueStr = data.getTotalValueStr();
                // A decimal point after the first character sets the last three characters at 16
                // dip, so "1234.56" draws ".56" at that size; a leading point or no point keeps
                // plain text.
                if (totalValueStr.indexOf(".") > 0) {
                    SpannableString ss = new SpannableString(totalValueStr);
                    AbsoluteSizeSpan ass = new AbsoluteSizeSpan(16, true);
                    ss.setSpan(ass, totalValueStr.length() - 3, totalValueStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    priceText.setText(ss);
                } else {
                    priceText.setText(totalValueStr);
                }
                stockValueText.setText(data.getNonMarginPositionsValueStr());
                cashText.setText(data.getCashAvailableForTradingStr());
            }
            profitText.setTxtDouble(ccyk);
        } else {
            priceText.setText("******");
            stockValueText.setText("***");
            cashText.setText("***");
            profitText.setText("***");
        }
    }

    @Override
    public void onClick(View v) {
        // Taps rejected by AppUtils.isClickAllowed skip both the toggle and the listener.
        if (!AppUtils.isClickAllowed()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.llSee) {
            boolean totalPriceShown = UserCache.isTotalPriceShown();
            // Flips the stored flag before EventBusinessEyeBean goes to EventBus.getDefault().post, then
            // redraws from the new value.
            UserCache.setTotalPriceShown(!totalPriceShown);
            EventBus.getDefault().post(new EventBusinessEyeBean());
            refreshView();
        }
        // Runs for any clicked view that passes the guard, after the toggle when llSee was tapped.
        if (listener != null) {
            listener.onTotalClicked(v);
        }
    }

    public void setData(UserTotalBean userBean) {
        this.data = userBean;
        // userBean is dereferenced here for its currency, so it must not be null.
        netAssetsText.setText(getContext().getString(R.string.business_net_assets) + "(" + userBean.getCurrency() + ")");
        refreshView();
    }

    public void setDataCcyk(double ccyk) {
        this.ccyk = ccyk;
        refreshView();
    }

    public void setMyChildClick(OnTotalClickListener listener) {
        this.listener = listener;
    }

    public interface OnTotalClickListener {
        void onTotalClicked(View v);
    }
}
