/*
 * Shows a full-height bottom sheet listing country calling codes and returns the chosen AreaModel
 * through a listener. initData first reads a cached JSON file. If the file is empty, it fetches
 * the list, writes it to that file and then parses it; otherwise it parses the file directly. Each
 * parse also tries to start one background fetch that only rewrites the file, so the next opening
 * reads newer data. onStart resizes the sheet after layout and makes its container transparent.
 */
package com.example.myapplication.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.commonlib.util.TextFileUtils;
import com.calnotra.commonlib.util.JsonUtils;
import com.calnotra.commonlib.util.DeviceUtils;
import com.calnotra.commonlib.widget.area.AreaCodeSelectView;
import com.calnotra.commonlib.widget.area.listener.AreaModelListener;
import com.calnotra.commonlib.widget.area.model.AreaModel;
import com.example.myapplication.base.config.StockConfig;
import com.example.myapplication.base.dialog.SafeBottomSheetFragment;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.bean.AreaCodeBean;
import com.example.myapplication.main.api.ConfigApi;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.torbelor.westmoney.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SelectAreaCodeDialog extends SafeBottomSheetFragment {

    /**
     * Full and hot-pick lists fed to AreaCodeSelectView; initData clears them before a parse
     * appends to them.
     */
    private List<AreaModel> areaList = new ArrayList<>();
    private List<AreaModel> hotAreaList = new ArrayList<>();
    private Dialog dialog;
    private Window window;

    /**
     * Captured in onStart once the sheet's parent view exists.
     */
    private BottomSheetBehavior bottomSheetBehavior;

    private AreaCodeSelectView areaSelectView;
    private AreaModelListener selectListener;

    public static SelectAreaCodeDialog newInstance() {
        return new SelectAreaCodeDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_select_area_code, container, false);

        areaSelectView = view.findViewById(R.id.dialog_city_view);
        // Runs before bindViews, so a cached list can reach the view before the select listener is
        // attached; a network load fills it later.
        initData();
        bindViews(view);
        return view;
    }

    private void bindViews(View view) {
        view.findViewById(R.id.dialog_iv_code_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        view.findViewById(R.id.dialog_view_dialog_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        areaSelectView.setOnAreaSelectListener(new AreaModelListener() {
            @Override
            public void onAreaSelected(AreaModel area) {
                // Forwards the pick to the outside listener, if any, then dismisses in every case.
                if (selectListener != null) selectListener.onAreaSelected(area);
                dismiss();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        View view = getView();
        if (view != null) {
            // Posted so the view already has its bottom-sheet parent, whose behavior is cast to
            // BottomSheetBehavior.
            view.post(new Runnable() {
                @Override
                public void run() {
                    View parent = (View) view.getParent();
                    CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) (parent).getLayoutParams();
                    CoordinatorLayout.Behavior behavior = params.getBehavior();
                    bottomSheetBehavior = (BottomSheetBehavior) behavior;
                    // A peek height equal to the screen height lets the collapsed sheet show up to
                    // its full height.
                    bottomSheetBehavior.setPeekHeight(DeviceUtils.getScreenHeightPx());
                    parent.setBackgroundColor(Color.TRANSPARENT);
                }
            });
        }
    }

    private void parseAreaList(String json) {
        AreaCodeBean bean = JsonUtils.fromJson(json, AreaCodeBean.class);
        // With false, the fetch only rewrites the cache file and never parses, so this call cannot
        // start another parse.
        loadAreaCodes(false);
        // When fromJson yields null, the lists stay empty and the view gets no data.
        if (bean != null) {
            boolean isZh = StockConfig.isChineseLocale();
            for (AreaCodeBean.AreaListBean item : bean.getAreaList()) {
                areaList.add(new AreaModel(isZh ? item.getNationEN() : item.getNationCN(), item.getNationEN(), item.getCode()));
            }
            for (AreaCodeBean.HotAreaListBean item : bean.getHotAreaList()) {
                hotAreaList.add(new AreaModel(isZh ? item.getNationEN() : item.getNationCN(), item.getNationEN(), item.getCode()));
            }
            areaSelectView.setData(areaList, hotAreaList);
        }
    }

    private void loadAreaCodes(boolean pIsNeedNotifyUI) {
        // Returns early when the fragment is detached or has no context, since the loading
        // indicator and the request both need the context.
        if (!this.isAdded()) {
            return;
        }
        try {
            if (getContext() == null) {
                return;
            }
            CommonUtils.showLoading(getContext(), getString(R.string.app_loading));
            ConfigApi.getInstance().fetchNationList(getContext(), new ApiCallback<String>() {
                @Override
                public void onFailed(int code, String msg) {
                    super.onFailed(code, msg);
                    CommonUtils.dismissDialog();
                }

                @Override
                public void showMessage(String data) {
                    super.showMessage(data);
                    if (!TextUtils.isEmpty(data)) {
                        // Deletes the old file before appending, so the file ends up holding only
                        // this response.
                        CommonUtils.deleteRecursively(new File(TextFileUtils.areaDir + TextFileUtils.areaCodeFileName));
                        TextFileUtils.appendLine(data, TextFileUtils.areaDir, TextFileUtils.areaCodeFileName);
                        // Only the first-load path parses; the refresh started from parseAreaList
                        // stops after writing.
                        if (pIsNeedNotifyUI) {
                            parseAreaList(data);
                        }
                    }
                    // The loading indicator is closed on success and on failure; an empty response
                    // just closes it.
                    CommonUtils.dismissDialog();
                }
            });
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    private void initData() {
        if (!this.isAdded()) {
            return;
        }
        // getWindow must run before setBackgroundLayer, which reads the window field instead of
        // looking it up.
        getCachedDialog();
        getWindow();
        setBackgroundLayer();
        areaList.clear();
        hotAreaList.clear();
        String jsonRsp = TextFileUtils.readTextFile(new File(TextFileUtils.areaDir + TextFileUtils.areaCodeFileName));
        // A missing or empty cache file triggers a network load that parses the response when it
        // arrives.
        if (TextUtils.isEmpty(jsonRsp)) {
            loadAreaCodes(true);
        } else {
            parseAreaList(jsonRsp);
        }
    }

    private Dialog getCachedDialog() {
        if (dialog == null) {
            dialog = getDialog();
        }
        return dialog;
    }

    /**
     * Returns nothing and only fills the window field; a null dialog window leaves the field null
     * and setBackgroundLayer then does nothing.
     */
    private void getWindow() {
        if (window == null) {
            window = getCachedDialog().getWindow();
        }
    }

    // 设置window背景渐变层
    private void setBackgroundLayer() {
        if (window != null) {
            DisplayMetrics dm = new DisplayMetrics();
            //取得窗口属性
            window.getWindowManager().getDefaultDisplay().getMetrics(dm);
            GradientDrawable gradientDrawable1 = new GradientDrawable();
            GradientDrawable gradientDrawable2 = new GradientDrawable();
            gradientDrawable2.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable2.setColor(Color.WHITE);
            Drawable[] drawables = new Drawable[]{gradientDrawable1, gradientDrawable2};
            LayerDrawable layerDrawable = new LayerDrawable(drawables);
            // The white layer is pushed down by the display height; on a 2400 px display it starts
            // 2400 px below the top, outside a window no taller than the display. Layer 0 has no
            // color set.
            layerDrawable.setLayerInsetTop(1, dm.heightPixels);
            window.setBackgroundDrawable(layerDrawable);
        }
    }

    /**
     * Must be set before the user picks; with a null listener a pick only dismisses the sheet.
     */
    public void setSelectListener(AreaModelListener selectListener) {
        this.selectListener = selectListener;
    }
}
