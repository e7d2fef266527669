/*
 * LoadSir state whose view is inflated from the layout_error_small resource.
 */
package com.calnotra.commonlib.loadsir;

import com.calnotra.commonlib.R;
import com.kingja.loadsir.callback.Callback;

public class ErrorSmallCallback extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.layout_error_small;
    }
}
