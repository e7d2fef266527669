/*
 * Drop-down filter with three time-type rows at indices 0, 1 and 2, whose labels in names come
 * from three string resources. The constructor inflates the order-time layout and fills names
 * before binding the row views. showAtAnchor marks the given index and opens the window centred a
 * quarter of the screen width to the right of the anchor's left edge. A row tap re-marks that row,
 * passes its index to the optional TimeSelectListener and dismisses the window.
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

public class OrderTimePopup extends PopupWindow {

    private final int[] location = new int[2];

    private Context context;

    public String[] names ;

    TextView timeText1;
    TextView timeText2;
    ImageView timeCheck1;
    ImageView timeCheck2;
    LinearLayout timeLayout1;
    LinearLayout timeLayout2;
    TextView timeText3;
    ImageView timeCheck3;
    LinearLayout timeLayout3;

    /**
     * 155 dp width that the centring offset in showAtAnchor assumes for the content.
     */
    private int contentWidth;

    private TimeSelectListener listener;

    public OrderTimePopup(Context context) {
        // WRAP_CONTENT on both sides lets the inflated layout size the window.
        this(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }


    public OrderTimePopup(Context context, int Width, int Height) {
        this.context = context;
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setWidth(Width);

        setHeight(Height);
        // The background is set so that outside touches dismiss the window on older platform
        // versions too.
        setBackgroundDrawable(new BitmapDrawable());
        View view = LayoutInflater.from(this.context).inflate(R.layout.popwindow_order_time, null);
        setContentView(view);
        contentWidth = DeviceUtils.dpToPx(155.0F);
        names = new String[]{this.context.getString(R.string.dialog_business_time_type1),
                this.context.getString(R.string.dialog_business_time_type2),
                this.context.getString(R.string.dialog_business_time_type3)};
        bindViews(view);
    }

    /**
     * 0 to 2 mark rows 1 to 3; any other value clears all three marks.
     */
    private void updateSelection(int selection) {
        timeText1.setSelected(selection == 0);
        timeCheck1.setImageResource(selection == 0 ? R.drawable.icon_stock_sel_red : R.drawable.icon_stock_un_red);
        timeText2.setSelected(selection == 1);
        timeCheck2.setImageResource(selection == 1 ? R.drawable.icon_stock_sel_red : R.drawable.icon_stock_un_red);
        timeText3.setSelected(selection == 2);
        timeCheck3.setImageResource(selection == 2 ? R.drawable.icon_stock_sel_red : R.drawable.icon_stock_un_red);
    }

    /**
     * Ids that share a numeric suffix (llStatus, tvOrderStatus, ivOrderSel) form one row.
     */
    private void bindViews(View view) {
        timeLayout1 = view.findViewById(R.id.llStatus1);
        timeLayout2 = view.findViewById(R.id.llStatus2);
        timeLayout3 = view.findViewById(R.id.llStatus3);

        timeText1 = view.findViewById(R.id.tvOrderStatus1);
        timeText2 = view.findViewById(R.id.tvOrderStatus2);
        timeText3 = view.findViewById(R.id.tvOrderStatus3);

        timeCheck1 = view.findViewById(R.id.ivOrderSel1);
        timeCheck2 = view.findViewById(R.id.ivOrderSel2);
        timeCheck3 = view.findViewById(R.id.ivOrderSel3);

        timeLayout1.setOnClickListener(new TimeClickListener());
        timeLayout2.setOnClickListener(new TimeClickListener());
        timeLayout3.setOnClickListener(new TimeClickListener());
    }

    public void showAtAnchor(View anchor, int selectedType) {
        updateSelection(selectedType);
        anchor.getLocationOnScreen(location);
        Logger.info("info", "---mLocation[0]=" + location[0] + ";mLocation[1]=" + location[1] + "getWidth=" + getWidth());
        int l1 = location[0];
        int l2 = location[1];
        // A zero x or y is replaced by the left and top of the anchor's visible rect before
        // logging.
        if (l1 == 0 || l2 == 0) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            l1 = rect.left;
            l2 = rect.top;
        }
        Logger.info("info", "---l1=" + l1 + ";l2=" + l2 + "=this.getwidth=" + getWidth());
        Logger.info("info", "---l1=" + l1 + ";l2=" + l2 + "=this.getwidth=" + contentWidth);

        // With a 1080 px screen and 465 px of content, this gives 270 - 232 = 38 px to the right
        // of the anchor's left edge; integer division truncates both terms.
        showAsDropDown(anchor, DeviceUtils.getScreenWidthPx()/4 - contentWidth / 2, 0);

    }

    public void setListener(TimeSelectListener listener) {
        this.listener = listener;
    }

    public class TimeClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int selection = 0;
            // llStatus2 maps to 1 and llStatus3 maps to 2; llStatus1 and any other id give 0.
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
            // The listener is optional; without one, the row is still re-marked and the window
            // still closes.
            if (listener != null) {
                listener.onTimeSelected(selection);
            }
            dismiss();
        }
    }

    public interface TimeSelectListener {
        void onTimeSelected(int selection);
    }
}
