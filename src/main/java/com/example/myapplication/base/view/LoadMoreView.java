/*
 * Footer that shows a list-loading message and keeps a flag the host reads through getMoreStatus.
 * setLoadingStatus needs the text view found in onFinishInflate, so it can only be called after
 * inflation.
 */
package com.example.myapplication.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnotra.commonlib.util.JsonValueReader;
import com.torbelor.westmoney.R;

public class LoadMoreView extends LinearLayout {

    private TextView statusText;

    /**
     * true after status 2 or 3, false after 1 or 4, and unchanged by any other status.
     */
    private boolean moreStatus = false;

    public LoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean getMoreStatus() {
        return moreStatus;
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        statusText = (TextView) findViewById(R.id.tv_loading);
    }

    public void setLoadingStatus(int status){
        statusText.setVisibility(View.VISIBLE);
        // Any other status only makes the text visible, keeping the old text and flag.
        switch (status){
            case 1: // 加载中
                statusText.setText(R.string.app_loading);
                moreStatus = false;
                break;
            case 2: // 加载完成
                statusText.setText(R.string.app_loading_complete);
                moreStatus = true;
                break;
            case 3: // 加载失败
                statusText.setText(R.string.app_fail);
                moreStatus = true;
                break;
            case 4: // 设置提示文字后隐藏
                String text = JsonValueReader.getInstance().getStringValue("APP-1744");
                statusText.setText(text);
                statusText.setVisibility(View.GONE);
                moreStatus = false;
                break;
        }
    }
}
