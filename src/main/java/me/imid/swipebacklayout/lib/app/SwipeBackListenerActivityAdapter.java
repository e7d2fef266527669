/*
 * Swipe listener that makes the activity translucent when an edge is touched and finishes it with
 * no exit animation once its content has been swiped away. It reaches the activity only through a
 * weak reference, and the scroll callbacks do nothing.
 */
package me.imid.swipebacklayout.lib.app;

import android.app.Activity;

import java.lang.ref.WeakReference;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

public class SwipeBackListenerActivityAdapter implements SwipeBackLayout.SwipeListenerEx{

    /**
     * Weak so the listener does not keep the activity alive; each callback that uses it checks
     * get() for null first.
     */
    private final WeakReference<Activity> mActivity;

    public SwipeBackListenerActivityAdapter(Activity activity) {
        this.mActivity = new WeakReference<>(activity);
    }

    @Override
    public void onScrollOverThreshold() {
    }

    @Override
    public void onEdgeTouch(int state) {
        Activity activity = mActivity.get();
        if (activity != null){
            me.imid.swipebacklayout.lib.Utils.convertActivityToTranslucent(activity);
        }
    }

    @Override
    public void onScrollStateChange(int edgeFlag, float fraction) {

    }


    @Override
    public void onContentViewSwipedBack() {
        Activity activity = mActivity.get();
        // Returns early if the activity was collected or is already finishing, so finish is not
        // called on it twice.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.finish();
        //去除默认的状态后动画
        activity.overridePendingTransition(0,0);
    }
}
