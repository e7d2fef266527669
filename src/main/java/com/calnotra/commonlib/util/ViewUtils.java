/*
 * Detaches views from an activity's content area or from a view group, tests values for blankness,
 * and offers a click listener for pairs of views. The listener removes the clicked view together
 * with the View held in its tag, but only while swapEnabled is set. Each removal also removes the
 * shared overlayView from the same container.
 */
package com.calnotra.commonlib.util;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class ViewUtils {

    private static View overlayView;

    private static View emptyView;

    private static boolean swapEnabled;


    /**
     * Remove a view from the given container.
     *

     * @param container
     *            could be an acitivity or a view-group.
     * @param view
     *            the view to remove
     */
    public static void removeFromContainer(Object container, View view) {
        if (isEmpty(view))
            return;
        // Calls made off the main thread return silently without touching the hierarchy.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            return;
        }
        try {
            if (container instanceof Activity) {
                container = ((Activity) container).getWindow().getDecorView()
                        .findViewById(android.R.id.content);
            } else if (!(container instanceof ViewGroup)) {
                // This exception is caught below, so a non-container argument just does nothing.
                throw new IllegalArgumentException(
                        "container should be a container.");
            }
            ((ViewGroup) container).removeView(view);
            ((ViewGroup) container).removeView(overlayView);
        } catch (Exception e) {
            // ignore
        }

    }


    /**
     * Only spaces are stripped before the blank test, and the "null" check compares the raw
     * string. So " null " is not empty, while "null" and "   " are.
     */
    public static boolean isEmpty(Object value) {
        boolean empty = false;
        try {
            if (value == null)
                empty = true;
            else if ("".equals(value.toString().replaceAll(" ", "")))
                empty = true;
            else if ("null".equals(value.toString()))
                empty = true;
        } catch (Exception e) {
            empty = true;
            e.printStackTrace();
        }

        return empty;
    }


    static View.OnClickListener swapListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(swapEnabled){
                ViewGroup vg = (ViewGroup) v.getParent();
                if(!isEmpty(vg)){
                    View v2 = (View) v.getTag();
                    removeFromContainer(vg, v);
                    removeFromContainer(vg, v2);
                }
            }
        }
    };



}
