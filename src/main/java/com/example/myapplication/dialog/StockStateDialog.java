/*
 * Shows a bottom sheet with a search box and two tabbed pages of stock lists, each a
 * PostStockFragment built with its own fixed number. onCreateView finds the views first, then
 * wires clicks, builds the tabs and sizes the content to 88% of the screen, each step reading
 * fields set by bindViews. The keyboard is hidden when the box is submitted or the empty area is
 * touched; cancel dismisses and the detail link shows a toast. Once started, a posted task opens
 * the sheet to full screen height and clears its container background.
 */
package com.example.myapplication.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.commonlib.util.CustomToastUtils;
import com.calnotra.commonlib.util.DeviceUtils;
import com.example.myapplication.base.dialog.SafeBottomSheetFragment;
import com.example.myapplication.main.post.fragment.PostStockFragment;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.torbelor.westmoney.R;

import java.util.ArrayList;
import java.util.List;

public class StockStateDialog extends SafeBottomSheetFragment implements View.OnClickListener, TextView.OnEditorActionListener {
    private BottomSheetBehavior bottomSheetBehavior;

    private Dialog dialog;
    private Window window;
    private EditText searchInput;
    private LinearLayout emptyLayout;
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private LinearLayout contentLayout;


    /**
     * Keeps the first non-null result of getDialog(); while none exists, each call asks again.
     */
    private Dialog cachedDialog() {
        if (null == dialog) {
            dialog = getDialog();
        }
        return dialog;
    }

    private Window cachedWindow() {
        if (window == null) {
            window = cachedDialog().getWindow();
        }
        return window;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_post_stock_state, container, false);
        // bindViews must come first, because the next three steps read the view fields it sets.
        bindViews(view);
        bindListeners(view);
        initTabs();
        initContent();
        return view;
    }

    private void setBackgroundTransparent() {
        // Nothing changes when no window is available yet.
        if (cachedWindow() == null) return;
        DisplayMetrics outMetrics = new DisplayMetrics();
        cachedWindow().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

        // transparent layer on top, white layer pushed down by the screen height
        GradientDrawable dw = new GradientDrawable();
        GradientDrawable dw1 = new GradientDrawable();
        dw1.setShape(GradientDrawable.RECTANGLE);
        dw1.setColor(Color.WHITE);
        Drawable[] layers = {dw, dw1};
        LayerDrawable layerDrawable = new LayerDrawable(layers);
        // The white layer starts a full display height down, e.g. 2400 px on a 2400 px screen, so
        // inside the window only the transparent layer shows.
        layerDrawable.setLayerInsetTop(1, outMetrics.heightPixels);
        cachedWindow().setBackgroundDrawable(layerDrawable);
    }

    private void initTabs() {
        String[] titles = {getString(R.string.search_stock_close), getString(R.string.search_stock_positions)};
        com.example.myapplication.main.business.order.OrderTabPagerAdapter pagerAdapter = new com.example.myapplication.main.business.order.OrderTabPagerAdapter(getChildFragmentManager());
        List<Fragment> fragments = new ArrayList<>();
        // The two pages differ only in the number passed to the factory.
        PostStockFragment closeFragment = PostStockFragment.newInstance(10001);
        PostStockFragment positionsFragment = PostStockFragment.newInstance(10002);
        fragments.add(closeFragment);
        fragments.add(positionsFragment);
        // fragments.size() + 1 is 3 here, above the 2 pages, so neither page is destroyed when
        // switching tabs.
        viewPager.setOffscreenPageLimit(fragments.size() + 1);
        pagerAdapter.setFragments(fragments);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager, titles);

    }

    private void bindViews(View view) {
        tabLayout = view.findViewById(R.id.tab_search_stock);
        viewPager = view.findViewById(R.id.viewpager_search_stock);
        contentLayout = view.findViewById(R.id.dialog_ll_tag_content);
        searchInput = view.findViewById(R.id.dialog_tag_etContent);
        emptyLayout = view.findViewById(R.id.ll_empty);
    }

    private void initContent() {
        // Called from onCreateView, so this relies on getDialog() already returning the dialog at
        // that point.
        cachedDialog();
        setBackgroundTransparent();
        // 88% of the screen height, truncated: a 2400 px screen gives 2112 px.
        int height = (int) (DeviceUtils.getScreenHeightPx() * 0.88f);
        // The new params carry only width and height, so any margins set on this view in the
        // layout are dropped.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        contentLayout.setLayoutParams(layoutParams);
        searchInput.setOnEditorActionListener(this);
    }

    private void bindListeners(View view) {
        view.findViewById(R.id.dialog_tv_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_deal_detail).setOnClickListener(this);

        emptyLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false leaves the touch unconsumed, so normal touch handling continues
                // after the keyboard is hidden.
                CommonUtils.hideKeyboard(getActivity());
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both clickable views share this listener and are told apart by id; other ids do nothing.
        int id = v.getId();
        if (id == R.id.dialog_tv_cancel) {
            dismiss();
        } else if (id == R.id.tv_deal_detail) {
            CustomToastUtils.showAppToast("模拟交易首页");
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (null != getContext()) {
            // Assumes the fragment's context is an Activity; the cast throws otherwise.
            CommonUtils.hideKeyboard((Activity) getContext());

        }
        // False leaves the editor action unconsumed, so default handling still runs.
        return false;
    }


    @Override
    public void onStart() {
        super.onStart();
        View view = getView();
        if (view != null) {
            // Posted so the parent is the sheet container when this runs; the casts below assume a
            // CoordinatorLayout child with a BottomSheetBehavior.
            view.post(new Runnable() {
                @Override
                public void run() {
                    View parent = (View) view.getParent();
                    CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) (parent).getLayoutParams();
                    CoordinatorLayout.Behavior behavior = params.getBehavior();
                    bottomSheetBehavior = (BottomSheetBehavior) behavior;
                    int height = DeviceUtils.getScreenHeightPx();
                    // A peek height equal to the screen height shows the whole sheet in the
                    // collapsed state.
                    bottomSheetBehavior.setPeekHeight(DeviceUtils.getScreenHeightPx());
                    parent.setBackgroundColor(Color.TRANSPARENT);

                }
            });
        }
    }


}
