package me.imid.swipebacklayout.lib.a;

import android.app.Activity;

import java.lang.ref.WeakReference;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

public class c implements SwipeBackLayout.SwipeListenerEx{

    /**
     * Weak reference, so this callback does not keep a closed activity alive.
     */
    private final WeakReference<Activity> a;

    public c(Activity activity) {
        this.a = new WeakReference<>(activity);
    }

    @Override
    public void onScrollOverThreshold() {
    }

    @Override
    public void onEdgeTouch(int state) {
        Activity activity = a.get();
        if (activity != null){
            me.imid.swipebacklayout.lib.Utils.convertActivityToTranslucent(activity);
        }
    }

    @Override
    public void onScrollStateChange(int edgeFlag, float fraction) {

    }


    @Override
    public void onContentViewSwipedBack() {
        Activity activity = a.get();
        // Skips the call when the activity is gone or already finishing, so finish is never
        // requested twice.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.finish();
        //去除默认的状态后动画
        activity.overridePendingTransition(0,0);
    }
}
