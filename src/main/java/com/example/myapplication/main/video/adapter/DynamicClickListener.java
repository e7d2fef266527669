/*
 * Single-method listener interface that hands one DynamicBean to its implementer.
 */
package com.example.myapplication.main.video.adapter;

import com.example.myapplication.bean.DynamicBean;

public interface DynamicClickListener {
    void onDynamicClick(DynamicBean item);
}
