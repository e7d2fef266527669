/*
 * Drop-down filter for order status with four rows at indices 0 to 3. The constructor inflates the
 * layout, keeps four labels in names (the all string followed by three status strings) and then
 * binds the row views. showAtAnchor marks the passed index and opens the window centred on a point
 * a quarter of the screen width to the right of the anchor's left edge. A row tap re-marks the
 * choice, reports it to the optional StatusSelectListener and dismisses the window.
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

/**
 * 描述 委托状态 筛选
 */
public class OrderStatusPopup extends PopupWindow {

    private final int[] location = new int[2];

    private Context context;

    public String[] names ;

    TextView statusText1;
    TextView statusText2;
    ImageView statusCheck1;
    ImageView statusCheck2;
    LinearLayout statusLayout1;
    LinearLayout statusLayout2;
    TextView statusText4;
    ImageView statusCheck4;
    LinearLayout statusLayout4;
    TextView statusText3;
    ImageView statusCheck3;
    LinearLayout statusLayout3;

    /**
     * 155 dp width used for centring in showAtAnchor; the offset math assumes the content is this
     * wide.
     */
    private int contentWidth;

    private StatusSelectListener listener;

    public OrderStatusPopup(Context context) {
        // WRAP_CONTENT on both sides lets the inflated layout size the window.
        this(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public OrderStatusPopup(Context context, int Width, int Height) {
        this.context = context;
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setWidth(Width);

        setHeight(Height);
        // The background is set so that outside touches dismiss the window on older platform
        // versions too.
        setBackgroundDrawable(new BitmapDrawable());
        View view = LayoutInflater.from(this.context).inflate(R.layout.popwindow_order_status, null);
        setContentView(view);
        contentWidth = DeviceUtils.dpToPx(155.0F);
        names = new String[]{this.context.getString(R.string.dialog_business_all),
                this.context.getString(R.string.business_status2_4), this.context.getString(R.string.business_status2_7),
                this.context.getString(R.string.business_status2_8)};
        bindViews(view);
    }

    /**
     * Index n marks row n+1, so 0 marks row 1 and 3 marks row 4; any value outside 0-3 leaves all
     * rows unmarked.
     */
    private void updateSelection(int selection) {
        //所有
        statusText1.setSelected(selection == 0);
        statusCheck1.setImageResource(selection == 0 ? R.drawable.icon_stock_sel_red : R.drawable.icon_stock_un_red);
        statusText2.setSelected(selection == 1);
        statusCheck2.setImageResource(selection == 1 ? R.drawable.icon_stock_sel_red : R.drawable.icon_stock_un_red);
        statusText3.setSelected(selection == 2);
        statusCheck3.setImageResource(selection == 2 ? R.drawable.icon_stock_sel_red : R.drawable.icon_stock_un_red);
        statusText4.setSelected(selection == 3);
        statusCheck4.setImageResource(selection == 3 ? R.drawable.icon_stock_sel_red : R.drawable.icon_stock_un_red);
    }

    /**
     * Rows are matched to ids by number: the llStatus, tvOrderStatus and ivOrderSel ids with the
     * same suffix belong to one row.
     */
    private void bindViews(View view) {
        statusLayout1 = view.findViewById(R.id.llStatus1);
        statusLayout2 = view.findViewById(R.id.llStatus2);
        statusLayout3 = view.findViewById(R.id.llStatus3);
        statusLayout4 = view.findViewById(R.id.llStatus4);

        statusText1 = view.findViewById(R.id.tvOrderStatus1);
        statusText2 = view.findViewById(R.id.tvOrderStatus2);
        statusText3 = view.findViewById(R.id.tvOrderStatus3);
        statusText4 = view.findViewById(R.id.tvOrderStatus4);

        statusCheck1 = view.findViewById(R.id.ivOrderSel1);
        statusCheck2 = view.findViewById(R.id.ivOrderSel2);
        statusCheck3 = view.findViewById(R.id.ivOrderSel3);
        statusCheck4 = view.findViewById(R.id.ivOrderSel4);

        statusLayout1.setOnClickListener(new StatusClickListener());
        statusLayout2.setOnClickListener(new StatusClickListener());
        statusLayout3.setOnClickListener(new StatusClickListener());
        statusLayout4.setOnClickListener(new StatusClickListener());
    }

    public void showAtAnchor(View anchor, int selectedType) {
        updateSelection(selectedType);
        anchor.getLocationOnScreen(location);
        Logger.info("info", "---mLocation[0]=" + location[0] + ";mLocation[1]=" + location[1] + "getWidth=" + getWidth());
        int l1 = location[0];
        int l2 = location[1];
        // A zero x or y from getLocationOnScreen is replaced by the left and top of the anchor's
        // visible rect before logging.
        if (l1 == 0 || l2 == 0) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            l1 = rect.left;
            l2 = rect.top;
        }
        Logger.info("info", "---l1=" + l1 + ";l2=" + l2 + "=this.getwidth=" + getWidth());
        Logger.info("info", "---l1=" + l1 + ";l2=" + l2 + "=this.getwidth=" + contentWidth);

        // The x offset is a quarter of the screen width minus half of contentWidth, which centres
        // the window on that quarter point. For example, with a 1080 px screen and 465 px of
        // content, the offset is 270 - 232 = 38 px; integer division truncates both halves.
        showAsDropDown(anchor, (DeviceUtils.getScreenWidthPx()/2)/2 - contentWidth / 2, 0);

    }

    public void setListener(StatusSelectListener listener) {
        this.listener = listener;
    }

    public class StatusClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int selection = 0;
            // llStatus2 to llStatus4 map to 1 to 3; llStatus1 and any other id give 0.
            switch (v.getId()) {
                case R.id.llStatus2:
                    selection = 1;
                    break;
                case R.id.llStatus3:
                    selection = 2;
                    break;
                case R.id.llStatus4:
                    selection = 3;
                    break;
                default:
                    break;
            }

            updateSelection(selection);
            if (listener != null) {
                listener.onStatusSelected(selection);
            }
            // The window closes after every tap; showAtAnchor must be called again to change the
            // status.
            dismiss();
        }
    }

    public interface StatusSelectListener {
        void onStatusSelected(int selection);
    }
}
