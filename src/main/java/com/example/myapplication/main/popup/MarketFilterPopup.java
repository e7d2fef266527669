/*
 * Drop-down picker with three rows labelled from the all, hk and us string resources, mapped to
 * indices 0, 1 and 2. The constructor builds the labels before inflating and binding, because
 * bindViews writes them into the rows. showAtAnchor marks the given index and opens the window
 * with its left edge on the anchor's left edge. A row tap re-marks the choice, reports its index
 * to the optional OptionSelectListener and dismisses the window.
 */
package com.example.myapplication.main.popup;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calnotra.commonlib.util.DeviceUtils;
import com.calnotra.commonlib.util.Logger;
import com.torbelor.westmoney.R;

public class MarketFilterPopup extends PopupWindow {

    private final int[] location = new int[2];

    private Context context;

    /**
     * Row labels in display order; bindViews reads indices 0 to 2, so three entries are required.
     */
    public String[] names;

    TextView allText;
    TextView hkText;
    ImageView allCheck;
    ImageView hkCheck;
    LinearLayout allLayout;
    LinearLayout hkLayout;
    TextView usText;
    ImageView usCheck;
    LinearLayout usLayout;

    private int contentWidth;

    private OptionSelectListener listener;

    public MarketFilterPopup(Context context) {
        // WRAP_CONTENT on both sides lets the inflated layout decide the window size.
        this(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }


    public MarketFilterPopup(Context context, int Width, int Height) {
        this.context = context;
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setWidth(Width);

        setHeight(Height);

        names = new String[]{context.getString(R.string.dialog_business_all),
                context.getString(R.string.dialog_business_hk),
                context.getString(R.string.dialog_business_us)};
        // The background is set so that outside touches dismiss the window on older platform
        // versions too.
        setBackgroundDrawable(new BitmapDrawable());
        // Uses the same layout as OrderTimePopup; its llStatus1-3, tvOrderStatus1-3 and
        // ivOrderSel1-3 ids carry the three rows.
        View view = LayoutInflater.from(this.context).inflate(R.layout.popwindow_order_time, null);
        setContentView(view);
        contentWidth = DeviceUtils.dpToPx(155.0F);
        bindViews(view);
    }

    /**
     * 0, 1 and 2 mark the all, hk and us rows. Any other value leaves all three unmarked, and each
     * call clears the previous mark.
     */
    private void updateSelection(int selection) {
        //all
        allText.setSelected(selection == 0);
        allCheck.setImageResource(selection == 0 ? R.drawable.icon_stock_sel_red : R.drawable.icon_stock_un_red);
        //hk
        hkText.setSelected(selection == 1);
        hkCheck.setImageResource(selection == 1 ? R.drawable.icon_stock_sel_red : R.drawable.icon_stock_un_red);
        //us
        usText.setSelected(selection == 2);
        usCheck.setImageResource(selection == 2 ? R.drawable.icon_stock_sel_red : R.drawable.icon_stock_un_red);
    }

    private void bindViews(View view) {
        allLayout = view.findViewById(R.id.llStatus1);
        hkLayout = view.findViewById(R.id.llStatus2);
        usLayout = view.findViewById(R.id.llStatus3);


        allText = view.findViewById(R.id.tvOrderStatus1);
        hkText = view.findViewById(R.id.tvOrderStatus2);
        usText = view.findViewById(R.id.tvOrderStatus3);
        //赋值
        allText.setText(names[0]);
        hkText.setText(names[1]);
        usText.setText(names[2]);

        allCheck = view.findViewById(R.id.ivOrderSel1);
        hkCheck = view.findViewById(R.id.ivOrderSel2);
        usCheck = view.findViewById(R.id.ivOrderSel3);

        allLayout.setOnClickListener(new OptionClickListener());
        hkLayout.setOnClickListener(new OptionClickListener());
        usLayout.setOnClickListener(new OptionClickListener());
    }

    public void showAtAnchor(View anchor, int selectedType) {
        updateSelection(selectedType);
        anchor.getLocationOnScreen(location);
        Logger.info("info", "---mLocation[0]=" + location[0] + ";mLocation[1]=" + location[1] + "getWidth=" + getWidth());
        int l1 = location[0];
        int l2 = location[1];
        // A zero x or y from getLocationOnScreen is replaced by the left and top of the anchor's
        // global visible rect before the values are logged.
        if (l1 == 0 || l2 == 0) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            l1 = rect.left;
            l2 = rect.top;
        }
        Logger.info("info", "---l1=" + l1 + ";l2=" + l2 + "=this.getwidth=" + getWidth());
        Logger.info("info", "---l1=" + l1 + ";l2=" + l2 + "=this.getwidth=" + contentWidth);

        // Zero offsets put the window's top-left corner at the anchor's bottom-left corner.
        showAsDropDown(anchor, 0, 0);

    }

    public void setListener(OptionSelectListener listener) {
        this.listener = listener;
    }

    public class OptionClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int selection = 0;
            // llStatus2 maps to 1 and llStatus3 maps to 2; llStatus1 or any other id gives 0.
            switch (v.getId()) {
                case R.id.llStatus2:
                    selection = 1;
                    break;
                case R.id.llStatus3:
                    selection = 2;
                    break;
                default:
                    break;
            }

            updateSelection(selection);
            if (listener != null) {
                listener.onSelected(selection);
            }
            dismiss();
        }
    }

    public interface OptionSelectListener {
        void onSelected(int selection);
    }
}
