/*
 * Callback for a DynamicBean result, failure or load, plus a request to redraw one list position.
 */
package com.example.myapplication.main.me.listener;

import com.example.myapplication.bean.DynamicBean;

public interface DynamicBeanCallback {
    void onDynamicResult(int position, DynamicBean item, String target);
    void onDynamicFailed(int failId, String error);
    void onDynamicLoaded(DynamicBean bean);

    void notifyItemChanged(int position);
}
