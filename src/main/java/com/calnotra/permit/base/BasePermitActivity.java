/*
 * Same extras flag and request helper setup as AutoFinishActivity, but built on TopBarActivity so
 * screens also get the title bar; it has no finishIfAutoFinish of its own.
 */
package com.calnotra.permit.base;

import android.os.Bundle;

import com.calnotra.commonlib.util.Logger;
import com.calnotra.permit.api.PassportRequest;

public class BasePermitActivity extends TopBarActivity {

    protected boolean autoFinish;

    protected PassportRequest helper;

    @Override
    protected void readExtras(Bundle extras) {
        // Defaults to true when the key is absent.
        this.autoFinish = extras.getBoolean("is_auto_finish", true);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        this.helper = new PassportRequest(activity);
        Logger.info("info", "==========base_setviews=====");
    }

    @Override
    public void finish() {
        super.finish();
    }


}
