/*
 * Frame holding loading, error and no-data panels, wired up in onFinishInflate. That method finds
 * the panels and their text and image views, makes the error and no-data panels clickable, and
 * fills the no-data text from the string table read by JsonValueReader. Taps then reach onClick,
 * which calls whichever listener was registered. The setters only change texts, image and colours;
 * this class has no method that switches which panel is visible.
 */
package com.example.myapplication.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calnotra.commonlib.util.JsonValueReader;
import com.torbelor.westmoney.R;

/**
 * 加载视图封装
 *
 */
public class LoadingLayout extends FrameLayout implements View.OnClickListener {
    private ProgressBar progressBar;
    private FrameLayout loadingLayout;
    private LinearLayout errorLayout;
    private LinearLayout noDataLayout;
    private TextView errorText;
    private TextView noDataText;
    private ImageView noDataImage;
    private View loadingContent;

    private ErrorClickListener errorClickListener;
    private LoadingLayout.NoDataClickListener noDataClickListener;

    public LoadingLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the error and no-data panels have this listener, so other ids fall through. Each
        // listener is optional.
        if (id == R.id.loading_error) {
            if (this.errorClickListener != null) {
                this.errorClickListener.onErrorClick();
            }
        } else if (id == R.id.loading_no_data) {
            if (this.noDataClickListener != null) {
                // The no-data listener always receives 3.
                this.noDataClickListener.onNoDataClick(3);
            }
        }

    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.progressBar = (ProgressBar)this.findViewById(R.id.progressBar);
        this.loadingContent = this.findViewById(R.id.layout_loading);
        this.loadingLayout = (FrameLayout)this.findViewById(R.id.loading_loading);
        this.errorLayout = (LinearLayout)this.findViewById(R.id.loading_error);
        this.noDataLayout = (LinearLayout)this.findViewById(R.id.loading_no_data);
        this.errorText = (TextView)this.findViewById(R.id.loading_error_text);
        this.noDataText = (TextView)this.findViewById(R.id.tv_nodata_1);
        this.noDataImage = (ImageView)this.findViewById(R.id.img_nodata);
        this.errorLayout.setOnClickListener(this);
        this.noDataLayout.setOnClickListener(this);
        // The initial no-data text comes from the key "APP-1729", and setNoDataText can replace it
        // later.
        String noDataText = JsonValueReader.getInstance().getStringValue("APP-1729");
        this.noDataText.setText(noDataText);
    }

    public void setErrorText(String errorText) {
        this.errorText.setText(errorText);
    }

    /**
     * 错误页面点击事件
     */
    public void setLoadingErrorLinstener(ErrorClickListener errorClickListener) {
        this.errorClickListener = errorClickListener;
    }

    /**
     * 无数据页面点击事件
     */
    public void setLoadingNoDataClickLinstener(LoadingLayout.NoDataClickListener noDataClickListener) {
        this.noDataClickListener = noDataClickListener;
    }

    public void setNoDataImageResource(int id) {
        // -1 means keep the current image. Any other value is used as a drawable resource id.
        if (id != -1) {
            this.noDataImage.setImageResource(id);
        }

    }

    public void setNoDataText(String noDataText) {
        this.noDataText.setText(noDataText);
    }

    /**
     * The value goes straight to TextView.setTextColor, so it must be a packed colour value, not a
     * resource id. It applies to both the error text and the no-data text.
     */
    public void setTextColor(int imageResourcesId) {
        this.errorText.setTextColor(imageResourcesId);
        this.noDataText.setTextColor(imageResourcesId);
    }

    public interface NoDataClickListener {
        void onNoDataClick(int AppContract);
    }

    public interface ErrorClickListener {
        void onErrorClick();
    }

}
