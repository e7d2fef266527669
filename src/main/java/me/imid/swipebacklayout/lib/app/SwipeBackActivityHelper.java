/*
 * Wraps an activity in a swipe-back layout: onActivityCreate clears the window backgrounds and
 * inflates the SwipeBackLayout, and onPostCreate then attaches it to the activity. Until
 * onActivityCreate runs, the layout field is null, and the two lookups read from it.
 */
package me.imid.swipebacklayout.lib.app;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;

import com.calnotra.commonlib.R;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

public class SwipeBackActivityHelper {

    private SwipeBackLayout mSwipeBackLayout;
    private Activity mActivity;

    public SwipeBackActivityHelper(Activity activity){
        this.mActivity = activity;
    }

    /**
     * Returns null until onActivityCreate() has inflated the layout.
     */
    public View findViewById(int id) {
        if (mSwipeBackLayout != null){
            return mSwipeBackLayout.findViewById(id);
        }
        return null;
    }

    public void onActivityCreate() {
        //类型强制转换，要求被转换的对象类型要满足转换后的类型，否则报错 java.lang.ClassCastException
        mActivity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Clearing the decor background as well as the window's leaves nothing opaque behind the
        // swipe layout.
        mActivity.getWindow().getDecorView().setBackgroundDrawable(null);
        // Inflated with no parent, the layout stays outside any hierarchy until onPostCreate
        // attaches it.
        mSwipeBackLayout  = (SwipeBackLayout) LayoutInflater.from(mActivity).inflate(R.layout.swipeback_layout,null);
    }

    public void onPostCreate() {
        // Must follow onActivityCreate(), because mSwipeBackLayout is null before that.
        mSwipeBackLayout.attachToActivity(this.mActivity);
    }

    //获取滑动布局对象
    public SwipeBackLayout getSwipeBackLayout(){
        return mSwipeBackLayout;
    }

}
