package me.imid.swipebacklayout.lib.app;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

public class SwipeBackActivity extends AppCompatActivity {

    private SwipeBackActivityHelper mHelper;

    /* 获取滑动布局  */
    public SwipeBackLayout getSwipeBackLayout() {
        // Throws NullPointerException if called before onCreate has created mHelper.
        return mHelper.getSwipeBackLayout();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        T v = super.findViewById(id);
        // Falls back to the inflated swipe layout only when the content view has no such id. mHelper
        // is still null before onCreate.
        if (v == null && mHelper != null){
            return (T) mHelper.findViewById(id);
        }
        return v;
    }

    public void setSwipeBackEnabled(boolean enabled) {
        getSwipeBackLayout().setEnableGesture(enabled);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHelper = new SwipeBackActivityHelper(this);
        mHelper.onActivityCreate();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate, so mHelper and its inflated layout already exist here.
        mHelper.onPostCreate();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
