// Stands in for SwipeBackLayout's Utils.
package me.imid.swipebacklayout.lib;

import android.app.Activity;

public class Utils {
    /** Lets the activity below show through while this one is swiped away. */
    public static void convertActivityToTranslucent(Activity activity) {
        activity.setTranslucent(true);
    }
}
