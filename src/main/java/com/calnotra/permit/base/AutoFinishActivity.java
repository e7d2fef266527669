/*
 * Reads an auto-finish flag from launch extras and builds a request helper in initViews;
 * finishIfAutoFinish then closes the screen only while that flag is set.
 */
package com.calnotra.permit.base;

import android.os.Bundle;

import com.calnotra.commonlib.util.Logger;
import com.calnotra.permit.api.PassportRequest;

public class AutoFinishActivity extends BaseActivity {

    protected boolean autoFinish;

    protected PassportRequest helper;

    @Override
    protected void readExtras(Bundle extras) {
        // A missing key means true; with no extras at all this method never runs and the flag
        // keeps its default false.
        this.autoFinish = extras.getBoolean("is_auto_finish", true);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        this.helper = new PassportRequest(activity);
        Logger.info("info", "==========base_setviews=====");
    }

    public void finishIfAutoFinish() {
        if (!this.autoFinish) {
            return;
        }
        this.finish();
    }

    @Override
    public void finish() {
        super.finish();
    }


}
