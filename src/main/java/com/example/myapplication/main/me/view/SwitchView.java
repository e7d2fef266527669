/*
 * Shows a title next to an image that works as an on/off switch. The title and the starting state
 * come from the SwitchView styled attributes at inflation. Tapping the image flips the state,
 * swaps the drawable and tells the registered listener. setChecked changes the state and image
 * from code without notifying anyone.
 */
package com.example.myapplication.main.me.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbelor.westmoney.R;

public class SwitchView extends LinearLayout implements View.OnClickListener {

    private LayoutInflater inflater;
    private String title;
    private TextView titleView;
    private ImageView switchImage;
    private boolean checked = false;
    private SwitchCheckListener listener;

    public interface SwitchCheckListener {
        void onCheckedChanged(SwitchView view,boolean checked);
    }

    public SwitchView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet,0);
    }

    public SwitchView(Context context, AttributeSet attributeSet, int def) {
        super(context, attributeSet, def);
        inflater = LayoutInflater.from(context);

        // Index 1 is read as the title and index 0 as the initial checked flag (default false),
        // following the attribute order in R.styleable.SwitchView.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.SwitchView,def,0);
        title = typedArray.getString(1);
        this.checked = typedArray.getBoolean(0,false);

        // initView must come first because updateTitle and bindClick use the views it finds; the
        // TypedArray is recycled only after both values have been read.
        initView();
        updateTitle();
        bindClick();
        typedArray.recycle();
    }

    private void bindClick() {
        switchImage.setOnClickListener(this);
    }

    private void initView() {
        View view =inflater.inflate(R.layout.layout_switch_view, this);
        titleView = view.findViewById(R.id.layout_switch_tv_title);
        switchImage = view.findViewById(R.id.layout_switch_iv_off);
    }

    private void updateTitle(){
        titleView.setText(title);
        updateImage();
    }

    private void updateImage() {
        switchImage.setImageResource(checked ? R.drawable.ic_switch_on : R.drawable.ic_switch_off);
    }


    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.layout_switch_iv_off){
            // Flips the state, for example off to on, redraws the image and passes the new value
            // (true) to the listener if one is set.
            checked = !checked;
            boolean imageChecked = checked;
            switchImage.setImageResource(imageChecked ? R.drawable.ic_switch_on : R.drawable.ic_switch_off);
            if(listener != null) listener.onCheckedChanged(SwitchView.this,checked);
        }
    }

    /**
     * Updates the image but does not call the listener, so changing the state from code raises no
     * change event.
     */
    public void setChecked(boolean checked){
        this.checked = checked;
        updateImage();
    }

    public void setOnSwitchCheckedChangeListener(SwitchCheckListener listener){
        this.listener = listener;
    }
}
