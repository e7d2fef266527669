package me.imid.swipebacklayout.lib.a;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

public class a_2 extends AppCompatActivity {

    private b a_5;

    /* 获取滑动布局  */
    public SwipeBackLayout E() {
        // Throws NullPointerException if called before onCreate has created a_5.
        return a_5.c();
    }

    @Override
    public <T extends View> T findViewById(int id) {
        T v = super.findViewById(id);
        // Falls back to the inflated swipe layout only when the content view has no such id. a_5
        // is still null before onCreate.
        if (v == null && a_5 != null){
            return (T) a_5.a(id);
        }
        return v;
    }

    public void setSwipeBackEnabled(boolean enabled) {
        E().setEnableGesture(enabled);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a_5 = new b(this);
        a_5.a();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate, so a_5 and its inflated layout already exist here.
        a_5.b();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
