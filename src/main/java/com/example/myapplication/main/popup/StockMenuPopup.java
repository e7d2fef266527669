/*
 * Floating menu with an llTop row and an llDel row, centred horizontally on the screen just above
 * an anchor view. showAtAnchor records a menu type, where 0 hides the llTop row and its divider
 * and any other value shows them, and then positions the window. A tap on either row forwards that
 * row's view id to the MenuSelectListener without dismissing. getMenuType tells the handler which
 * variant was open.
 */
package com.example.myapplication.main.popup;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calnotra.commonlib.util.DeviceUtils;
import com.calnotra.commonlib.util.Logger;
import com.torbelor.westmoney.R;

public class StockMenuPopup extends PopupWindow {

    private final int[] location = new int[2];

    private Context context;

    private int menuType;

    private TextView goTopText;
    private TextView deleteText;
    private View divider;
    private LinearLayout topLayout;
    private LinearLayout deleteLayout;

    /**
     * Must be set before any row can be tapped, because MenuClickListener calls it directly.
     */
    private MenuSelectListener listener;


    public StockMenuPopup(Context context) {
        this(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public StockMenuPopup(Context context, int Width, int Height) {
        this.context = context;
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setWidth(Width);

        setHeight(Height);

        setBackgroundDrawable(new BitmapDrawable());
        View view = LayoutInflater.from(this.context).inflate(R.layout.popwindow_stock_menu_new, null);
        setContentView(view);
        bindViews(view);
    }

    private void bindViews(View view) {
        goTopText = view.findViewById(R.id.tvPopGoTop);
        divider = view.findViewById(R.id.vLine1);
        deleteText = view.findViewById(R.id.tvPopDel);
        topLayout = view.findViewById(R.id.llTop);
        deleteLayout = view.findViewById(R.id.llDel);

        topLayout.setOnClickListener(new MenuClickListener());
        deleteLayout.setOnClickListener(new MenuClickListener());
    }

    //菜单类型
    public int getMenuType(){
       return menuType;
    }

    public void showAtAnchor(View anchor, int menuType, int position) {
        this.menuType = menuType;
        // Type 0 hides the llTop row and its divider line, leaving only the llDel row.
        if (menuType == 0) {
            topLayout.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        } else {
            topLayout.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        }
        // Fixed 160 dp width assumed when centring the window horizontally.
        int contentWidth = DeviceUtils.dpToPx(160.0F);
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

        // x centres a contentWidth-wide window on the screen. y is the anchor's screen top minus
        // its height minus 15 px; for example, a top of 900 and a height of 150 give y = 735,
        // which places the window above the anchor.
        showAtLocation(anchor, Gravity.NO_GRAVITY, DeviceUtils.getScreenWidthPx()/ 2 - contentWidth / 2, location[1] - anchor.getHeight() - 15);
    }

    public void setListener(MenuSelectListener listener) {
        this.listener = listener;
    }

    public class MenuClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Passes the raw view id, either R.id.llTop or R.id.llDel. The popup stays open, so
            // dismissing it is left to the listener.
            listener.onMenuSelected(v.getId());
        }
    }

    public interface MenuSelectListener {
        void onMenuSelected(int menuId);
    }

}
