/*
 * Bottom sheet that lets the user pick one of two display types, 1 or 2, and reports the pick only
 * when the submit button is pressed. newInstance stores the starting type in the arguments, and
 * onCreate reads it back into showType. onCreateView sets up the dialog window, inflates the
 * layout, marks the current type and routes every click to onClick. Tapping a row only moves
 * showType and the check marks. Submit hands showType to the listener and closes the sheet, while
 * cancel closes it with no callback.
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

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.torbelor.westmoney.R;

/**
 * 股票显示方式选择对话框
 */
public class StockShowDialog extends BottomSheetDialogFragment implements View.OnClickListener {
    /**
     * Filled lazily by dialog() from getDialog, then reused so the later lifecycle calls share one
     * instance.
     */
    private Dialog dialog;
    private Window window;

    private LinearLayout llSel1, llSel2;
    private ImageView ivSel1, ivSel2;
    private AppCompatButton btnSubmit, btnCancel;

    //当前选中的类型
    int showType;

    //点击取消按钮，不执行回调
    private ShowTypeListener listener;

    public static StockShowDialog newInstance(int showType) {
        StockShowDialog f = new StockShowDialog();

        Bundle args = new Bundle();
        args.putInt("stock_show_type", showType);
        f.setArguments(args);
        return f;
    }

    /**
     * 刷新选中项
     */
    private void refreshSelection() {
        // Reapplies the stored type to the check marks, so it must run after ivSel1 and ivSel2 are
        // found.
        selectType(showType);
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
    private void selectType(int type) {
        // Stores the pick and shows only the matching mark; any other value, such as 0 or 3, hides
        // both marks.
        showType = type;
        ivSel1.setVisibility(type == 1 ? View.VISIBLE : View.INVISIBLE);
        ivSel2.setVisibility(type == 2 ? View.VISIBLE : View.INVISIBLE);
    }


    private Window window() {
        if (window == null) {
            // Cached on first use; onCreateView, onActivityCreated and the show path all read the
            // same window.
            window = dialog().getWindow();
        }
        return window;
    }

    public void setListener(ShowTypeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A transparent window background plus full width and wrapped height let the sheet's own
        // layout draw its edges.
        window().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
        // Row taps return early, so the sheet stays open while the user changes the choice; only
        // cancel and submit reach dismiss.
        switch (v.getId()) {
            case R.id.llSel1:
                selectType(1);
                return;
            case R.id.llSel2:
                selectType(2);
                return;

            case R.id.btnCancel:
                break;

            case R.id.btnSubmit:
                if (listener != null) {
                    // Sends the type last chosen by a row tap, or the starting type if no row was
                    // tapped.
                    listener.onTypeSelected(showType);
                }
                break;

            default:
                return;
        }

        // Reached only from cancel and submit.
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing key falls back to 1; with no arguments at all, showType keeps its default
            // 0 and no mark is shown.
            showType = getArguments().getInt("stock_show_type", 1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = dialog();
        Window window = window();
        // Slide animation and bottom gravity are set on the window before the content is inflated.
        WindowManager.LayoutParams windowManager = window.getAttributes();
        windowManager.windowAnimations = R.style.dialogTranslateWindowAnim;
        windowManager.gravity = Gravity.BOTTOM;
        window.setAttributes(windowManager);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        View view = inflater.inflate(R.layout.dialog_stock_show_set, container, false);

        llSel1 = view.findViewById(R.id.llSel1);
        llSel2 = view.findViewById(R.id.llSel2);

        ivSel1 = view.findViewById(R.id.ivSel1);
        ivSel2 = view.findViewById(R.id.ivSel2);

        btnSubmit = view.findViewById(R.id.btnSubmit);
        btnCancel = view.findViewById(R.id.btnCancel);

        // Runs before the click listeners are attached, so the first frame already shows the
        // stored type.
        refreshSelection();

        llSel1.setOnClickListener(this);
        llSel2.setOnClickListener(this);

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
     * Implemented by the caller and set through setListener before the sheet is shown.
     */
    public interface ShowTypeListener {

        /**
         * 选中某种类型
         */
        void onTypeSelected(int type);
    }
}
