/*
 * Shows a floating toolbar of six format icons above an anchor view, tints each icon to show
 * whether its format is on, and reports each toggle to a listener. The constructor inflates the
 * layout, binds the icons, measures the content width once and wires the clicks. showAnchored uses
 * that stored width to center the window over the anchor. Each click computes the clicked format's
 * new state, retints the icons to match, passes that same new state to the listener, and then
 * stores it in one of six boolean flags that only onClick changes.
 */
package com.example.myapplication.main.post.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.calnotra.commonlib.util.CommonUtils;
import com.torbelor.westmoney.R;

/**
 * Acts as its own click listener for all six icons, so every tap goes through onClick below.
 */
public class TypefacePopupWindow extends PopupWindow implements View.OnClickListener  {

    private Context context;

    public ImageView h1Icon;
    public ImageView h2Icon;
    public ImageView boldIcon;
    public ImageView italicIcon;
    public ImageView orderIcon;
    public ImageView unorderIcon;

    /**
     * Selection flags, one per icon; each click reads the clicked flag to compute the toggled
     * state.
     */
    private boolean h1Selected = false;
    private boolean h2Selected = false;
    private boolean boldSelected = false;
    private boolean italicSelected = false;
    private boolean orderSelected = false;
    private boolean unorderSelected = false;

    private TypefaceListener listener;
    /**
     * Natural width of the inflated content, measured once in the constructor and used to center
     * the popup horizontally.
     */
    private int contentWidth;

    /**
     * Reused buffer that getLocationOnScreen fills with the anchor's screen x and y, so no array
     * is allocated per show.
     */
    private final int[] location = new int[2];

    public TypefacePopupWindow(Context context) {
        this(context, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    public TypefacePopupWindow(Context context, int width, int height) {
        this.context = context;
        this.setTouchable(true);
        this.setOutsideTouchable(false);

        // 设置弹窗的宽、高
        this.setWidth(width);
        this.setHeight(height);
        // Gives the window a non-null background drawable that draws nothing.
        this.setBackgroundDrawable(new BitmapDrawable());

        //加载弹窗布局文件
        View root = LayoutInflater.from(context).inflate(R.layout.popwindow_set_typeface, null);
        setContentView(root);

        // Order matters: the icon fields must be bound before setClickListeners uses them, or it
        // would hit null references.
        bindViews(root);
        measureContent(root);
        setClickListeners();
    }


    private void setClickListeners() {
        h1Icon.setOnClickListener(this);
        h2Icon.setOnClickListener(this);
        boldIcon.setOnClickListener(this);
        italicIcon.setOnClickListener(this);
        orderIcon.setOnClickListener(this);
        unorderIcon.setOnClickListener(this);
    }

    private void bindViews(View root) {
        h1Icon = root.findViewById(R.id.iv_typeface_h1);
        h2Icon = root.findViewById(R.id.iv_typeface_h2);
        boldIcon = root.findViewById(R.id.iv_typeface_bold);
        italicIcon = root.findViewById(R.id.iv_typeface_italic);
        orderIcon = root.findViewById(R.id.iv_type_order);
        unorderIcon = root.findViewById(R.id.iv_type_un_order);
    }

    private void measureContent(View root) {
        // MeasureSpec.UNSPECIFIED is 0, so passing it raw means unspecified with size 0 for both
        // axes, letting the layout report its natural size.
        root.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        contentWidth = root.getMeasuredWidth();
    }

    /**
     * Tints all six icons as unselected; the six selection flags are not changed here.
     */
    public void resetIcons() {
        updateIcon(h1Icon, 10001, false);
        updateIcon(h2Icon, 10002, false);
        updateIcon(boldIcon, 20001, false);
        updateIcon(italicIcon, 20002, false);
        updateIcon(orderIcon, 30001, false);
        updateIcon(unorderIcon, 30002, false);
    }

    public void showAnchored(View anchor) {
        anchor.getLocationOnScreen(location);
        // Centers the popup on the anchor, e.g. anchor x 100, anchor width 200, content width 300
        // gives 100 + 100 - 150 = 50.
        int popupX = location[0] + anchor.getWidth() / 2 - contentWidth / 2;
        // Places the popup's top edge 40sp, converted to pixels, above the anchor's top edge.
        int popupY = location[1] - CommonUtils.sp2px( 40);
        showAtLocation(anchor, Gravity.NO_GRAVITY, popupX, popupY);
    }


    /**
     * 更新图标选中状态
     * @param iconView 图标控件
     * @param id 样式类型
     * @param selected 是否被选中
     */
    public void updateIcon(ImageView iconView, int id, boolean selected) {
        // An id outside the six known codes leaves base null, and the icon keeps its current
        // drawable.
        Drawable base = null;
        if (id == 10001) {
            base = ContextCompat.getDrawable(iconView.getContext(), R.drawable.icon_typeface_h1);
        } else if (id == 10002) {
            base = ContextCompat.getDrawable(iconView.getContext(), R.drawable.icon_typeface_h2);
        } else if (id == 20001) {
            base = ContextCompat.getDrawable(iconView.getContext(), R.drawable.icon_typeface_bold);
        } else if (id == 20002) {
            base = ContextCompat.getDrawable(iconView.getContext(), R.drawable.icon_typeface_italic);
        } else if (id == 30001) {
            base = ContextCompat.getDrawable(iconView.getContext(), R.drawable.icon_type_order);
        } else if (id == 30002) {
            base = ContextCompat.getDrawable(iconView.getContext(), R.drawable.icon_type_un_order);
        }

        if (base != null) {
            // mutate gives this drawable its own state, so the tint does not spread to other
            // drawables loaded from the same resource.
            Drawable wrapped = DrawableCompat.wrap(base.mutate());
            // One color for selected and another for unselected; the tint replaces whatever color
            // the icon had.
            wrapped.setTint(Color.parseColor(selected ? "#5439FF" : "#76808E"));
            iconView.setImageDrawable(wrapped);
        }
    }

    public void setListener(TypefaceListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Each branch tints the clicked icon with its toggled state and the others with false,
        // notifies the listener, then writes the flags to match the icons.
        switch (v.getId()) {
            case R.id.iv_typeface_h1:
                updateIcon(h1Icon, 10001, !h1Selected);
                updateIcon(h2Icon, 10002, false);
                updateIcon(boldIcon, 20001, false);
                updateIcon(italicIcon, 20002, false);
                updateIcon(orderIcon, 30001, false);
                updateIcon(unorderIcon, 30002, false);
                // The listener is called before the flag flips, so !h1Selected here is the new
                // state; moving the flip above this line would invert what the listener receives.
                if (listener != null) listener.onHeadingChanged(10001, !h1Selected);
                h1Selected = !h1Selected;
                h2Selected = false;
                boldSelected = false;
                italicSelected = false;
                orderSelected = false;
                unorderSelected = false;
                break;

            case R.id.iv_typeface_h2:
                updateIcon(h1Icon, 10001, false);
                updateIcon(h2Icon, 10002, !h2Selected);
                updateIcon(boldIcon, 20001, false);
                updateIcon(italicIcon, 20002, false);
                updateIcon(orderIcon, 30001, false);
                updateIcon(unorderIcon, 30002, false);
                if (listener != null) listener.onHeadingChanged(10002, !h2Selected);
                h1Selected = false;
                h2Selected = !h2Selected;
                boldSelected = false;
                italicSelected = false;
                orderSelected = false;
                unorderSelected = false;
                break;

            // This branch leaves the italic icon and flag unchanged, so bold and italic can both
            // be on at once; a heading or list click clears both.
            case R.id.iv_typeface_bold:
                updateIcon(h1Icon, 10001, false);
                updateIcon(h2Icon, 10002, false);
                updateIcon(boldIcon, 20001, !boldSelected);
                updateIcon(orderIcon, 30001, false);
                updateIcon(unorderIcon, 30002, false);
                if (listener != null) listener.onStyleChanged(20001, !boldSelected);
                h1Selected = false;
                h2Selected = false;
                boldSelected = !boldSelected;
                orderSelected = false;
                unorderSelected = false;
                break;

            // Like the bold branch, this leaves the bold icon and flag unchanged.
            case R.id.iv_typeface_italic:
                updateIcon(h1Icon, 10001, false);
                updateIcon(h2Icon, 10002, false);
                updateIcon(italicIcon, 20002, !italicSelected);
                updateIcon(orderIcon, 30001, false);
                updateIcon(unorderIcon, 30002, false);
                if (listener != null) listener.onStyleChanged(20002, !italicSelected);
                h1Selected = false;
                h2Selected = false;
                italicSelected = !italicSelected;
                orderSelected = false;
                unorderSelected = false;
                break;

            // A list click clears every other icon and flag, including bold and italic.
            case R.id.iv_type_order:
                updateIcon(h1Icon, 10001, false);
                updateIcon(h2Icon, 10002, false);
                updateIcon(boldIcon, 20001, false);
                updateIcon(italicIcon, 20002, false);
                updateIcon(orderIcon, 30001, !orderSelected);
                updateIcon(unorderIcon, 30002, false);
                if (listener != null) listener.onOrderChanged(30001, !orderSelected);
                h1Selected = false;
                h2Selected = false;
                boldSelected = false;
                italicSelected = false;
                orderSelected = !orderSelected;
                unorderSelected = false;
                break;

            // Mirrors the ordered-list branch, with unorderSelected as the only flag that toggles.
            case R.id.iv_type_un_order:
                updateIcon(h1Icon, 10001, false);
                updateIcon(h2Icon, 10002, false);
                updateIcon(boldIcon, 20001, false);
                updateIcon(italicIcon, 20002, false);
                updateIcon(orderIcon, 30001, false);
                updateIcon(unorderIcon, 30002, !unorderSelected);
                if (listener != null) listener.onOrderChanged(30002, !unorderSelected);
                h1Selected = false;
                h2Selected = false;
                boldSelected = false;
                italicSelected = false;
                orderSelected = false;
                unorderSelected = !unorderSelected;
                break;

        }
    }

    /**
     * Callbacks receive the same numeric code that updateIcon uses for the clicked icon, plus the
     * new on/off state after the toggle.
     */
    public interface TypefaceListener {
        void onHeadingChanged(int headingLevel, boolean selected);
        void onStyleChanged(int style, boolean enabled);
        void onOrderChanged(int order, boolean enabled);
    }

}
