/*
 * A four-tab menu in which a click maps the tab to an index from 0 to 3, stores it and reports it
 * to the registered listener. Highlighting is separate, because onClick never calls
 * setTextViewSelector, so the caller decides which tab looks selected. getmIndex and setmIndex
 * read and write the stored index without changing the highlight.
 */
package com.example.myapplication.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbelor.westmoney.R;

public class PositionMenu extends LinearLayout implements View.OnClickListener {
    private TextView tab1, tab2, tab3, tab4;
    private LayoutInflater inflater;
    private OnMenuClickListener menuListener;
    int index = 0;

    public PositionMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PositionMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.inflater = LayoutInflater.from(context);
        initView();
    }

    private void initView() {
        View view = inflater.inflate(R.layout.layout_position_menu, this);
        tab1 = view.findViewById(R.id.tvMenu1);
        tab2 = view.findViewById(R.id.tvMenu2);
        tab3 = view.findViewById(R.id.tvMenu3);
        tab4 = view.findViewById(R.id.tvMenu4);
        tab1.setOnClickListener(this);
        tab2.setOnClickListener(this);
        tab3.setOnClickListener(this);
        tab4.setOnClickListener(this);
    }

    /**
     * -1 matches none of the tabs, so all four are deselected.
     */
    public void clearSelection() {
        setTextViewSelector(-1);
    }

    public int getmIndex() {
        return index;
    }

    /**
     * Without a listener, a click leaves index unchanged. A view other than the four tabs keeps
     * the previous index and reports it again.
     */
    @Override
    public void onClick(View v) {
        if (menuListener != null) {
            if (v == tab1) {
                index = 0;
            } else if (v == tab2) {
                index = 1;
            } else if (v == tab3) {
                index = 2;
            } else if (v == tab4) {
                index = 3;
            }
            menuListener.onMenuClick(index);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void setOnMenuClick(OnMenuClickListener menuListener) {
        this.menuListener = menuListener;
    }

    /**
     * Each tab is selected only when index equals its position, so any value outside 0..3 clears
     * all four.
     */
    public void setTextViewSelector(int index) {
        tab1.setSelected(index == 0);
        tab2.setSelected(index == 1);
        tab3.setSelected(index == 2);
        tab4.setSelected(index == 3);
    }

    public void setmIndex(int mIndex) {
        this.index = mIndex;
    }

    public interface OnMenuClickListener {
        void onMenuClick(int index);
    }
}
