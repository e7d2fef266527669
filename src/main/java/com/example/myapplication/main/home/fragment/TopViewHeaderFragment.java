/*
 * Shows one ViewsBean as a header: the user's avatar, nickname, profit figure, an author tag and
 * clickable stock labels. The code given to newInstance comes back from the arguments in onCreate.
 * onCreateView stores rootView, onViewCreated finds the child views in it, and bindView fills
 * them, so bindView must be called only after the view exists. Tapping a label opens that stock's
 * detail screen, and tapping the header opens the author's home.
 */
package com.example.myapplication.main.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calnotra.commonlib.event.LoginOrLogoutEvent;
import com.calnotra.commonlib.fragment.BaseFragment;
import com.calnotra.commonlib.util.ImageLoader;
import com.calnotra.commonlib.util.Logger;
import com.calnotra.commonlib.widget.LabelsView;
import com.calnotra.permit.widget.MyTextView;
import com.example.myapplication.base.util.SnackBarHelper;
import com.example.myapplication.bean.StockSymbolBean;
import com.example.myapplication.bean.ViewsBean;
import com.example.myapplication.main.author.AuthorHomeActivity;
import com.example.myapplication.main.market.activity.StockDetailActivity;
import com.torbelor.westmoney.R;

import java.util.ArrayList;
import java.util.List;

public class TopViewHeaderFragment extends BaseFragment {
    /**
     * Root view kept from onCreateView. initViews looks up the child views through it, and
     * bindView sets its click listener.
     */
    View rootView;
    private ImageView ivHeader;
    private ImageView ivTag;
    private TextView tvName;
    private TextView tvNumber;
    private MyTextView tvZdf;
    private LabelsView labelsView;
    String code;

    public static TopViewHeaderFragment newInstance(String code) {

        Bundle args = new Bundle();
        args.putString("code", code);
        TopViewHeaderFragment topViewsListFragment = new TopViewHeaderFragment();
        topViewsListFragment.setArguments(args);
        return topViewsListFragment;
    }

    private void initViews() {
        ivHeader=rootView.findViewById(R.id.ivHeard);
        ivTag=rootView.findViewById(R.id.ivTag);
        tvName=rootView.findViewById(R.id.tvName);
        tvNumber=rootView.findViewById(R.id.tvNumber);
        tvZdf=rootView.findViewById(R.id.tvZdf);
        labelsView = (LabelsView) rootView.findViewById(R.id.labels);

    }
    /**
     * Does nothing when the bean or its user is null, leaving any earlier content in place. The
     * tag and labels have their visibility set in both branches, so rebinding a reused header
     * shows no leftover state.
     */
    public void bindView(final ViewsBean viewsBean){
        if(viewsBean!=null&&viewsBean.getUser()!=null){
            tvName.setText(viewsBean.getUser().getNickName());
            // getProfits() is passed through Double.valueOf and then shown with a sign and a "%"
            // suffix.
            tvZdf.setDoubleWithSignAndSuffix(Double.valueOf(viewsBean.getProfits()), 2, true, "%");
            // The tag shows only when the identity list contains "author". A null or empty list
            // hides it.
            if(viewsBean.getUser().getIdentities()!=null&&
                    viewsBean.getUser().getIdentities().size()>0&&viewsBean.getUser().getIdentities().contains("author")){
                ivTag.setVisibility(View.VISIBLE);
            }else {
                ivTag.setVisibility(View.GONE);
            }
            // With no symbols, the labels are hidden, so labels from an earlier bind are not shown.
            if(viewsBean.getSymbols()!=null&&viewsBean.getSymbols().size()>0){
                labelsView.setVisibility(View.VISIBLE);
                List<StockSymbolBean> stocks=new ArrayList<>();
                for(int i=0;i<viewsBean.getSymbols().size();i++){
                    // Keeps the part before the last dot, so "ABC.X" becomes "ABC". A symbol
                    // with no dot is used whole.
                    int index=viewsBean.getSymbols().get(i).lastIndexOf(".");
                    String name=index<0?viewsBean.getSymbols().get(i):viewsBean.getSymbols().get(i).substring(0,index);
                    stocks.add(new StockSymbolBean(name,viewsBean.getSymbols().get(i)));
                }
                // Each label shows getCode(), and no label is drawn as selected.
                labelsView.setLabels(stocks, false, new LabelsView.LabelTextProvider<StockSymbolBean>() {
                    @Override
                    public CharSequence getLabelText(TextView label, int position, StockSymbolBean data) {
                        return data.getCode();
                    }

                    @Override
                    public boolean isLabelSelected(TextView label, int position, StockSymbolBean data) {
                        return false;
                    }
                });
                labelsView.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
                    @Override
                    public void onLabelClick(TextView label, Object data, int position) {
                        // The click data is the StockSymbolBean passed to setLabels, so the cast
                        // holds.
                        StockSymbolBean item=(StockSymbolBean)data;
                        StockDetailActivity.openBySymbol(activity,item.getCode());
                    }
                });
            }else {
                labelsView.setVisibility(View.GONE);
            }
            ImageLoader.getInstance().loadNullSafeAvatar(activity,viewsBean.getUser().getPortrait(),ivHeader);
            // Each bind replaces the listener, so a tap opens the home of the user last bound.
            // Taps are ignored while SnackBarHelper.isClickAllowed() returns false.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!SnackBarHelper.isClickAllowed())
                        return;
                    AuthorHomeActivity.startByCode(activity,viewsBean.getUser().getUserId());
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (!SnackBarHelper.isClickAllowed())
            return;
        switch (v.getId()) {
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the code stored by newInstance. getArguments() returns null for an instance
        // created without arguments.
        code = getArguments().getString("code");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Keeps the inflated view in rootView so initViews can use it from onViewCreated.
        return rootView= inflater.inflate(R.layout.fragment_top_view1, container, false);
    }

    @Override
    public void onEvent(LoginOrLogoutEvent event) {
        super.onEvent(event);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.info("info", "==DataStockFragment=onHiddenChanged=hidden=" + hidden + "==null != eventTypeLoginOrLoginOut=" + (loginEvent == null) + "==");
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }
}
