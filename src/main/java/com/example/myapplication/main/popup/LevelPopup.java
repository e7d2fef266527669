/*
 * Drop-down window that lists LevelBean items in a two-column grid with dividers, stretched from
 * the anchor down to just above the navigation bar. showWithLevels hands the list to the adapter
 * and then opens the window through the overridden showAsDropDown. A tap that reaches the root
 * content view closes the window.
 */
package com.example.myapplication.main.popup;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.util.DeviceUtils;
import com.example.myapplication.base.decoration.DividerItemDecoration;
import com.example.myapplication.bean.LevelBean;
import com.example.myapplication.main.market.adapter.LevelAdapter;
import com.torbelor.westmoney.R;

import java.util.List;

public class LevelPopup extends PopupWindow {

    private final int[] location = new int[2];

    private Context context;

    private LevelSelectListener listener;

    LevelAdapter adapter;

    RecyclerView levelList;

    public LevelPopup(Context context, int Width, int Height) {
        this.context = context;
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setWidth(Width);

        setHeight(Height);

        setBackgroundDrawable(new BitmapDrawable());
        View view = LayoutInflater.from(this.context).inflate(R.layout.popwindow_detail_level, null);
        setContentView(view);

        bindViews(view);
    }

    private void bindViews(View view) {
        levelList = view.findViewById(R.id.rvLevel);
        // Two columns per row, so items fill left to right.
        levelList.setLayoutManager(new GridLayoutManager(context, 2));

        DividerItemDecoration decoration = new DividerItemDecoration(context, 0);
        decoration.setDividerColor(R.color.gray_D8DCDF, decoration.dpToPx(1.0F), 10.0F, 10.0F);
        levelList.addItemDecoration(decoration);
        // The adapter starts with no data; showWithLevels supplies the list before each showing.
        adapter = new LevelAdapter(context, null);

        levelList.setAdapter(adapter);

        view.setOnClickListener(new CloseClickListener());
    }

    public void showWithLevels(View anchor, List<LevelBean> levels) {
        adapter.setData(levels);
        showAsDropDown(anchor);
    }

    @Override
    public void showAsDropDown(View anchor) {
        // From API 24 up, the height is recomputed on every show as real screen height minus
        // navigation bar height minus the anchor's visible bottom, so the window ends at the
        // navigation bar. For example, 2340 - 126 - 600 = 1614 px.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            int height = DeviceUtils.getRealScreenHeight() - DeviceUtils.getNavigationBarHeight(context) - visibleFrame.bottom;
            setHeight(height);
        }
        super.showAsDropDown(anchor);
    }

    public class CloseClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // When a listener is set, it is told 1 before the window closes.
            if (listener != null) {
                listener.onSelected(1);
            }
            dismiss();
        }
    }

    public interface LevelSelectListener {
        void onSelected(int selection);
    }
}
