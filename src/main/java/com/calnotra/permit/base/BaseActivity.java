/*
 * Common base for screens: onCreate keeps the soft keyboard hidden, passes any launch extras to
 * readExtras, then calls initViews and finally applies the status bar style. Subclasses choose
 * between light status bar mode and a colored bar by overriding isLightStatusBar, and can hide the
 * keyboard from the focused view.
 */
package com.calnotra.permit.base;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calnotra.commonlib.util.statusbar.ImmersiveUtils;
import com.calnotra.permit.R;

public abstract class BaseActivity extends com.calnotra.commonlib.activity.CommonActivity implements View.OnClickListener{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // readExtras runs only when the intent carries extras, so subclass fields it sets
        // otherwise keep their defaults.
        if(getIntent() != null && getIntent().getExtras() != null){
            Bundle extras = getIntent().getExtras();
            readExtras(extras);
        }
        // Runs after readExtras so view setup can use the values read from extras.
        initViews(savedInstanceState);
        applyStatusBar();
    }

    /**
     * With the default false, the bar is tinted with the white color resource through
     * setLightStatusBarColor.
     */
    protected void applyStatusBar(){
        if(isLightStatusBar()){
            ImmersiveUtils.setLightMode(this, true);
        }else {
            setStatusBarColor(R.color.color_white);
        }
    }

    /**
     * Whether the status bar uses light mode instead of a color.
     */
    protected boolean isLightStatusBar(){
        return false;
    }

    /**
     * Same as setStatusBar(true, color).
     */
    protected void setStatusBarColor(int color){
        setStatusBar(true, color);
    }

    /**
     * color is a color resource id and is resolved to a color value here before it is passed on.
     */
    protected void setStatusBar(boolean lightStatusBar, int color){
        if(lightStatusBar){
            ImmersiveUtils.setLightStatusBarColor(this, getResources().getColor(color));
        }else{
            ImmersiveUtils.setStatusBarColor(this, getResources().getColor(color));
        }
    }


    protected abstract void initViews(@Nullable Bundle savedInstanceState) ;

    protected abstract void readExtras(@NonNull Bundle extras);

    public void hideKeyboard(){
        InputMethodManager inputManager = getSystemService(InputMethodManager.class);
        // The window token comes from the focused view, so nothing happens when no view has focus.
        if(inputManager != null && getCurrentFocus() != null){
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    protected void onPause(){
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void setContentView(@LayoutRes int layoutResID){
        super.setContentView(layoutResID);

    }
}
