/*
 * Abstract OkGo StringCallback base for subclasses built with a Context.
 */
package com.calnotra.commonlib.net.okgo;

import android.content.Context;

import com.lzy.okgo.callback.StringCallback;

public abstract class BaseStringCallback extends StringCallback {

    public BaseStringCallback(Context context) {

    }
}
