/*
 * View whose constructor inflates view_loading into one static layout shared by every instance,
 * replacing any earlier one. dismiss hands that layout to ViewUtils.removeFromContainer and does
 * nothing before any instance has been built.
 */
package com.calnotra.commonlib.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.calnotra.commonlib.R;
import com.calnotra.commonlib.util.ViewUtils;

/**
 * 整个app使用唯一一个加载视图。
 */
public class LoadingView extends View{
    private static View loadingLayout;

    public LoadingView(Context context) {
        super(context);

        loadingLayout = LayoutInflater.from(context).inflate(R.layout.view_loading, null);
    }

    /**
     * 从容器中移除加载视图
     * @param container
     */
    public static void dismiss(Context container) {
        if (null == loadingLayout) {
            return;
        }

        ViewUtils.removeFromContainer(container, loadingLayout);
    }

}
