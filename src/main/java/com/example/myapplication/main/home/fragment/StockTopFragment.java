/*
 * Shows one stock's header card with its logo (or its code text when the logo can't load), its
 * name, a signed percentage and a formatted count, and opens the stock detail screen when tapped.
 * newInstance stores the symbol in the arguments, onCreate reads it back, onCreateView inflates
 * the layout and onViewCreated looks up the child views. bindData writes into those looked-up
 * fields, so it has to be called after onViewCreated. Glide's load result decides which of the two
 * layouts, picture or code, is visible.
 */
package com.example.myapplication.main.home.fragment;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.ObjectKey;
import com.calnotra.commonlib.event.LoginOrLogoutEvent;
import com.calnotra.commonlib.fragment.BaseFragment;
import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.commonlib.util.ImageLoader;
import com.calnotra.commonlib.util.Logger;
import com.calnotra.permit.widget.MyTextView;
import com.example.myapplication.MainApp;
import com.example.myapplication.base.config.UrlConfig;
import com.example.myapplication.base.util.SnackBarHelper;
import com.example.myapplication.bean.StockInvestedBean;
import com.example.myapplication.main.market.activity.StockDetailActivity;
import com.torbelor.westmoney.R;

public class StockTopFragment extends BaseFragment {

    private ImageView logoView;
    private MyTextView nameView;
    private MyTextView codeView;
    private MyTextView changeView;
    private MyTextView countView;
    private RelativeLayout picLayout;
    private RelativeLayout codeLayout;
    private LinearLayout sylLayout;

    /**
     * Read from the "code" argument in onCreate. bindData takes its symbol from the bean it is
     * given, not from this field.
     */
    String symbol;

    /**
     * Set in onCreateView. bindViews and the card's click listener both use it, so they only work
     * once the view exists.
     */
    View rootView;

    /**
     * The key "code" must match the one onCreate reads. Arguments set here are kept when the
     * system recreates the fragment with its no-argument constructor.
     */
    public static StockTopFragment newInstance(String code) {
        StockTopFragment fragment = new StockTopFragment();
        Bundle args = new Bundle();
        args.putString("code", code);
        fragment.setArguments(args);
        return fragment;
    }

    private void bindViews() {
        logoView = rootView.findViewById(R.id.ivHeard);
        nameView = rootView.findViewById(R.id.tvName);
        changeView = rootView.findViewById(R.id.tvZdf);
        countView = rootView.findViewById(R.id.tvCount);
        codeView = rootView.findViewById(R.id.tvCode);
        picLayout = rootView.findViewById(R.id.rlPic);
        codeLayout = rootView.findViewById(R.id.rlCode);
        sylLayout = rootView.findViewById(R.id.llSyl);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.info("info", "==DataStockFragment=onHiddenChanged=hidden="
                + hidden + "==null != eventTypeLoginOrLoginOut=" + (null == loginEvent) + "==");
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (!SnackBarHelper.canClick()) return;
        int i = v.getId();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the fragment to be built through newInstance, which is what supplies the
        // arguments bundle.
        symbol = getArguments().getString("code");
    }

    @SuppressLint("RestrictedApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_top_view2, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after rootView has been set in onCreateView. Before this point every view field is
        // still null.
        bindViews();
    }

    @Override
    public void onEvent(LoginOrLogoutEvent even) {
        super.onEvent(even);
    }

    /**
     * Fills the card from one bean, starts the logo load and sets the tap target. It can be called
     * again with a new bean, and each call overwrites every field it touches.
     */
    public void bindData(final StockInvestedBean data) {
        // The literal text "null" is treated like an empty value. INVISIBLE hides the percentage
        // row but keeps its space, so the layout doesn't shift.
        if (TextUtils.isEmpty(data.getBestProfit()) || "null".equals(data.getBestProfit())) {
            sylLayout.setVisibility(View.INVISIBLE);
        } else {
            sylLayout.setVisibility(View.VISIBLE);
            // The value is a fraction scaled by 100, so "0.1234" is passed as 12.34 with a "%"
            // suffix. Text that isn't a number and isn't "null" makes Double.valueOf throw
            // NumberFormatException.
            changeView.setDoubleWithSignAndSuffix(Double.valueOf(data.getBestProfit()) * 100, 2, true, "%");
        }
        nameView.setText(data.getName());
        countView.setText(CommonUtils.formatBankCard(data.getInvestes()));
        String picUrl = UrlConfig.getStockLogoUrl(data.getSymbol());
        // The signature key becomes part of Glide's cache key, so a new key from ImageLoader makes
        // Glide fetch the logo again instead of reusing the cached image.
        Glide.with(MainApp.getAppContext()).load(picUrl).apply(RequestOptions.signatureOf(new ObjectKey(ImageLoader.getInstance().getSignatureKey())))
                .transition(DrawableTransitionOptions.withCrossFade()).listener(new RequestListener<Drawable>() {

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> t, boolean b) {
                e.printStackTrace();
                picLayout.setVisibility(View.GONE);
                codeLayout.setVisibility(View.VISIBLE);
                // Keeps the part before the last dot, e.g. "00700.HK" gives "00700". A symbol with
                // no dot is shown whole.
                int first = data.getSymbol().lastIndexOf(".");
                String code = first >= 0 ? data.getSymbol().substring(0, first) : data.getSymbol();
                codeView.setText(code);
                // Returning false lets Glide go on with its normal failure handling for the target
                // after the fallback code text is shown.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object o, Target<Drawable> t, DataSource ds, boolean b) {
                // A successful load switches back to the picture, so a card that showed the code
                // text for an earlier bean recovers when it is bound again.
                picLayout.setVisibility(View.VISIBLE);
                codeLayout.setVisibility(View.GONE);
                return false;
            }

        }).into(logoView);
        // The listener is replaced on every bindData call, so a tap opens the symbol from the most
        // recent bean. activity is inherited from BaseFragment.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!SnackBarHelper.canClick()) return;
                StockDetailActivity.openBySymbol(activity, data.getSymbol());
            }
        });
    }

}
