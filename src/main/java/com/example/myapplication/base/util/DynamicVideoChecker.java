/*
 * Decides whether a DynamicBean carries playable video: either a "video" item with stream params,
 * or a "post" whose referenced item is a "video" with stream params. A null bean, any other type,
 * or missing params give false.
 */
package com.example.myapplication.base.util;

import com.example.myapplication.bean.DynamicBean;

import java.io.File;

public class DynamicVideoChecker {
    private static final String separator = File.separator;

    public static boolean isVideoDynamic(DynamicBean dynamicBean) {
        if (dynamicBean == null) {
            return false;
        }
        if ("video".equals(dynamicBean.getType()) && dynamicBean.getStreamParams() != null) {
            return true;
        } else if ("post".equals(dynamicBean.getType()) && dynamicBean.getReference() != null
                && "video".equals(dynamicBean.getReference().getType()) && dynamicBean.getReference().getStreamParams() != null) {
            return true;
        }
        return false;
    }
}
