/*
 * Bottom sheet that lets the user pick one of three sort types, each bound to a constant of
 * MyOptionalFragment, and reports the pick only when the submit button is pressed. newInstance
 * stores the starting sort type in the arguments, and onCreate reads it into sortType.
 * onCreateView sets up the bottom window, inflates the layout, marks the current type and routes
 * clicks to onClick. Row taps only change sortType and its check marks. Submit hands sortType to
 * the listener, and both submit and cancel dismiss the sheet.
 */
package com.example.myapplication.main.myoptional127.stockdialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;

import com.example.myapplication.main.myoptional127.home.MyOptionalFragment;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.torbelor.westmoney.R;

/**
 * 行情排序对话框
 */
public class StockSortDialog extends BottomSheetDialogFragment implements View.OnClickListener {
    /**
     * Filled lazily by dialog() and shared by onCreateView, onActivityCreated and window().
     */
    private Dialog dialog;
    private Window window;

    private LinearLayout llSel1, llSel2, llSel3;
    private ImageView ivSel1, ivSel2, ivSel3;
    private AppCompatButton btnSubmit, btnCancel;

    //当前选中的类型
    int sortType;

    //点击取消按钮，不执行回调
    private SortTypeListener listener;

    public static StockSortDialog newInstance(int sortType) {
        StockSortDialog f = new StockSortDialog();

        Bundle args = new Bundle();
        args.putInt("stock_sort_type", sortType);
        f.setArguments(args);
        return f;
    }

    /**
     * 刷新选中项
     */
    private void refreshSelection() {
        // Applies the loaded sortType to the three marks; it needs ivSel1 to ivSel3 to be found
        // first.
        selectSortType(sortType);
    }

    private Dialog dialog() {
        if (dialog == null) {
            dialog = getDialog();
        }
        return dialog;
    }

    /**
     * 选中类型
     */
    private void selectSortType(int sortType) {
        this.sortType = sortType;
        // Each mark is visible when sortType equals the constant its row selects in onClick; a
        // value equal to none of the three hides every mark.
        ivSel1.setVisibility(sortType == MyOptionalFragment.defaultSortType ? View.VISIBLE : View.INVISIBLE);
        ivSel2.setVisibility(sortType == MyOptionalFragment.requestCodeAdd ? View.VISIBLE : View.INVISIBLE);
        ivSel3.setVisibility(sortType == MyOptionalFragment.windowTypeOverlay ? View.VISIBLE : View.INVISIBLE);
    }


    private Window window() {
        if (window == null) {
            // Cached on first use, so each caller sets attributes on the same window.
            window = dialog().getWindow();
        }
        return window;
    }

    public void setListener(SortTypeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Transparent background and full width let the inflated layout define the sheet's look.
        window().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
        // The three row cases return without dismissing, so the user can change the choice several
        // times before confirming.
        switch (v.getId()) {
            case R.id.llSel1:
                selectSortType(MyOptionalFragment.defaultSortType);
                return;
            case R.id.llSel2:
                selectSortType(MyOptionalFragment.requestCodeAdd);
                return;
            case R.id.llSel3:
                selectSortType(MyOptionalFragment.windowTypeOverlay);
                return;

            case R.id.btnCancel:
                break;

            case R.id.btnSubmit:
                if (listener != null) {
                    // Passes the last chosen constant, or the starting value if no row was tapped.
                    listener.onSortTypeSelected(sortType);
                }
                break;

            default:
                return;
        }

        // Shared exit for cancel and submit; cancel skips the callback.
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing key falls back to defaultSortType; without arguments, sortType stays 0.
            sortType = getArguments().getInt("stock_sort_type", MyOptionalFragment.defaultSortType);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = dialog();
        Window window = window();
        // Bottom gravity and the slide animation style are applied before inflating, together with
        // cancel on outside touch.
        WindowManager.LayoutParams windowManager = window.getAttributes();
        windowManager.windowAnimations = R.style.dialogTranslateWindowAnim;
        windowManager.gravity = Gravity.BOTTOM;
        window.setAttributes(windowManager);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        View view = inflater.inflate(R.layout.dialog_stock_sort_set, container, false);

        llSel1 = view.findViewById(R.id.llSel1);
        llSel2 = view.findViewById(R.id.llSel2);
        llSel3 = view.findViewById(R.id.llSel3);

        ivSel1 = view.findViewById(R.id.ivSel1);
        ivSel2 = view.findViewById(R.id.ivSel2);
        ivSel3 = view.findViewById(R.id.ivSel3);

        btnSubmit = view.findViewById(R.id.btnSubmit);
        btnCancel = view.findViewById(R.id.btnCancel);

        // Must follow the findViewById calls, because selectSortType writes to the ImageViews.
        refreshSelection();

        llSel1.setOnClickListener(this);
        llSel2.setOnClickListener(this);
        llSel3.setOnClickListener(this);

        btnSubmit.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        //底部弹框容器背景设为透明
        final View view = getDialog().getWindow().findViewById(R.id.design_bottom_sheet);
        view.setBackgroundResource(android.R.color.transparent);
    }

    /**
     * Receives the chosen sort constant only on submit, never on cancel or outside touch.
     */
    public interface SortTypeListener {
        /**
         * 选中某种类型
         */
        void onSortTypeSelected(int sortType);
    }
}
