/*
 * On any broadcast, whatever its action, creates a WeChat API with no app id and signature
 * checking off, then registers it under the id string given to registerApp.
 */
package com.example.myapplication.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxAppRegister extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        final IWXAPI wxapi = WXAPIFactory.createWXAPI(context, null, false);
        wxapi.registerApp("YOUR_WECHAT_APP_ID");
    }
}
