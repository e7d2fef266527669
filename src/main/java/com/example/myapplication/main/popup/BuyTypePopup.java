/*
 * Shows a two-row drop-down picker under an anchor view for choosing an order type, with index 0
 * for the first row and 1 for the second. The constructor sizes the window, inflates the layout,
 * loads the row titles from StockConfig and only then binds views, because binding writes those
 * titles into the rows. showAtAnchor marks the current index and drops the window below the
 * anchor. A row tap re-marks the choice, reports its index to the optional TypeSelectListener and
 * dismisses the window.
 */
package com.example.myapplication.main.popup;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calnotra.commonlib.util.DeviceUtils;
import com.calnotra.commonlib.util.Logger;
import com.example.myapplication.base.config.StockConfig;
import com.torbelor.westmoney.R;

/**
 * 描述 买入 类型
 */
public class BuyTypePopup extends PopupWindow {

    /**
     * Reused buffer for the anchor's on-screen x and y, refilled on each showAtAnchor call.
     */
    private final int[] location = new int[2];

    private Context context;

    public static final String[] TYPE_NAMES = new String[]{"Limit", "Market"};

    TextView limitText;
    TextView marketText;
    ImageView limitCheck;
    ImageView marketCheck;
    LinearLayout limitLayout;
    LinearLayout marketLayout;

    /**
     * Extra width added to the window; showAtAnchor shifts the window left by half of it, so the
     * extra spreads evenly past both sides of a Width-wide area under the anchor.
     */
    public static final int ITEM_SPACING = DeviceUtils.dpToPx(8.0F);
    private int contentWidth;

    private TypeSelectListener listener;

    /**
     * Row titles; bindViews reads entries 0 and 1, so the array needs at least two.
     */
    public String[] options;

    public BuyTypePopup(Context context, int Width, int Height) {
        this.context = context;
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // Width grows by ITEM_SPACING to match the half-spacing left offset used when showing.
        setWidth(Width + ITEM_SPACING);
        setHeight(Height);
        // A background is set so that outside touches dismiss the window; older platform versions
        // need one for that.
        setBackgroundDrawable(new BitmapDrawable());
        View view = LayoutInflater.from(this.context).inflate(R.layout.popwindow_buy_type, null);
        setContentView(view);
        contentWidth = DeviceUtils.dpToPx(155.0F);
        options = StockConfig.getBusinessTypeTitles();
        bindViews(view);
    }

    /**
     * 0 marks the first row and 1 the second; any other value leaves both rows unmarked.
     */
    private void updateSelection(int selection) {
        //limit
        limitText.setSelected(selection == 0);
        limitCheck.setImageResource(selection == 0 ? R.drawable.icon_stock_sel_red : R.drawable.icon_stock_un_red);
        //market
        marketText.setSelected(selection == 1);
        marketCheck.setImageResource(selection == 1 ? R.drawable.icon_stock_sel_red : R.drawable.icon_stock_un_red);

    }

    private void bindViews(View view) {
        limitLayout = view.findViewById(R.id.llStatus1);
        marketLayout = view.findViewById(R.id.llStatus2);


        limitText = view.findViewById(R.id.tvOrderStatus1);
        marketText = view.findViewById(R.id.tvOrderStatus2);

        //赋值
        limitText.setText(options[0]);
        marketText.setText(options[1]);

        limitCheck = view.findViewById(R.id.ivOrderSel1);
        marketCheck = view.findViewById(R.id.ivOrderSel2);

        limitLayout.setOnClickListener(new TypeClickListener());
        marketLayout.setOnClickListener(new TypeClickListener());
    }

    public void showAtAnchor(View anchor, int selectedIndex) {
        updateSelection(selectedIndex);
        anchor.getLocationOnScreen(location);
        Logger.info("info", "---mLocation[0]=" + location[0] + ";mLocation[1]=" + location[1] + "getWidth=" + getWidth());
        int l1 = location[0];
        int l2 = location[1];
        if (l1 == 0 || l2 == 0) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            l1 = rect.left;
            l2 = rect.top;
        }
        Logger.info("info", "---l1=" + l1 + ";l2=" + l2 + "=this.getwidth=" + getWidth());
        Logger.info("info", "---l1=" + l1 + ";l2=" + l2 + "=this.getwidth=" + contentWidth);

        // The negative x offset moves the window left by half of ITEM_SPACING; for example, a
        // spacing of 24 px gives an offset of -12 px.
        showAsDropDown(anchor, 0 - ITEM_SPACING / 2, 0);
    }

    public void setListener(TypeSelectListener listener) {
        this.listener = listener;
    }

    public class TypeClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int selection = 0;
            // Only the second row's id maps to 1; any other view id falls back to 0.
            switch (v.getId()) {
                case R.id.llStatus2:
                    selection = 1;
                    break;
                default:
                    break;
            }

            updateSelection(selection);
            if (listener != null) {
                listener.onTypeSelected(selection);
            }
            // The window closes after every tap, so each showing yields at most one selection.
            dismiss();
        }
    }

    public interface TypeSelectListener {

        void onTypeSelected(int selection);
    }

}
