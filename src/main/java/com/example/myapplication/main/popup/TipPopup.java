/*
 * Shows a tip window centred horizontally on the screen near an anchor, and widens it when the tip
 * line and its divider are visible. showAtAnchor decides visibility and width from two ints, then
 * places the window with showAtLocation.
 */
package com.example.myapplication.main.popup;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calnotra.commonlib.util.DeviceUtils;
import com.calnotra.commonlib.util.Logger;

public class TipPopup extends PopupWindow {

    private int[] location = new int[2];

    /**
     * The last selectedType passed to showAtAnchor.
     */
    private int type;

    //提示语
    private TextView tipText;
    private View tipDivider;

    public void showAtAnchor(View anchor, int selectedType, int txtContent) {
        type = selectedType;
        int contentWidth ;
        // The two branches combine to one rule: the tip line shows, at 300 dp width, only when
        // selectedType is non-zero and txtContent is zero or positive; otherwise it hides and the
        // width is 238 dp. For example, (1, 5) shows it, while (1, -1) and (0, 5) hide it.
        if(txtContent == 0){
            if (selectedType == 0){
                tipText.setVisibility(View.GONE);
                tipDivider.setVisibility(View.GONE);
                contentWidth = DeviceUtils.dpToPx(238.0F);
            }else {
                tipText.setVisibility(View.VISIBLE);
                tipDivider.setVisibility(View.VISIBLE);
                contentWidth = DeviceUtils.dpToPx(300.0F);
            }
        }else {
            if (txtContent > 0 && selectedType != 0) {
                tipText.setVisibility(View.VISIBLE);
                tipDivider.setVisibility(View.VISIBLE);
                contentWidth = DeviceUtils.dpToPx(300.0F);
            }else {
                tipText.setVisibility(View.GONE);
                tipDivider.setVisibility(View.GONE);
                contentWidth = DeviceUtils.dpToPx(238.0F);
            }
        }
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
        // y is the anchor's screen top minus its height plus 20 px.
        showAtLocation(anchor, Gravity.NO_GRAVITY, DeviceUtils.getScreenWidthPx()/ 2 - contentWidth / 2,  location[1] - anchor.getHeight() + 20);
    }
}
