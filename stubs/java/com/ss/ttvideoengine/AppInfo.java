// Stands in for TTVideoEngine's AppInfo: the application context given to setAppInfo.
package com.ss.ttvideoengine;

import android.content.Context;

public class AppInfo {
    public static Context mContext;
}
