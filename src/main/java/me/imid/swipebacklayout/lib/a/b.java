package me.imid.swipebacklayout.lib.a;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;

import com.calnotra.commonlib.AppResources;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

public class b {

    private SwipeBackLayout b;
    private Activity a;

    public b(Activity activity){
        this.a = activity;
    }

    /**
     * Returns null until a() has inflated the layout.
     */
    public View a(int id) {
        if (b != null){
            return b.findViewById(id);
        }
        return null;
    }

    public void a() {
        //类型强制转换，要求被转换的对象类型要满足转换后的类型，否则报错 java.lang.ClassCastException
        a.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        a.getWindow().getDecorView().setBackgroundDrawable(null);
        // Inflated with no parent, so nothing is attached to the window at this point.
        b  = (SwipeBackLayout) LayoutInflater.from(a).inflate(AppResources.Layout.swipeback_layout,null);
    }

    public void b() {
        // Must follow a(), because b is null before that.
        b.attachToActivity(this.a);
    }

    //获取滑动布局对象
    public SwipeBackLayout c(){
        return b;
    }

}
