/*
 * Process-wide singleton that configures the video playback engine and its license. The one-time
 * init call stores the context and version and creates the shared settings. It then registers the
 * license, passes app info to the player and uploader, and sets up a disk cache, strictly in that
 * order. Finally it checks the playback license on a background thread.
 */
package cn.torsavio.volclib;

import android.content.Context;
import android.widget.Toast;

import com.prirovio.ttlicense2.LicenseManager;
import com.torbelor.app.R;
import com.ss.ttuploader.TTVideoUploaderTop;
import com.ss.ttvideoengine.TTVideoEngine;
import com.ss.ttvideoengine.utils.TTVideoEngineLog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import cn.torsavio.volclib.settings.SettingsManager;

/**
 * 播放器配置
 * 播放器授权
 */
public class VodManager {
    private static String sdkVersion = "1.0";
    private static boolean enabled = true;
    /**
     * Volatile so that the double-checked lock in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile VodManager instance;
    /**
     * Static and null until init runs, so getSettings returns null before that.
     */
    private static SettingsManager settings;

    private Context context;

    public static VodManager getInstance() {
        if (null == instance) {
            synchronized (VodManager.class) {
                if (null == instance) {
                    instance = new VodManager();
                }
            }
        }
        return instance;
    }

    public static SettingsManager getSettings() {
        return settings;
    }

    private void initEngine() {
        LicenseManager.turnOnLogcat(true);

        TTVideoEngineLog.d(
                "TTVideoEngineLog", "LicenseManager turnOnLogcat ");

        // The order matters: the license environment is set up first, and initAppInfo and
        // initCache both read the context set by init.
        initLicense();
        initAppInfo();
        initCache();

        onInitComplete();
    }

    private void onInitComplete() {

    }

    /**
     * 初始化License
     */
    private void initLicense() {

        com.prirovio.common.env.Env.init(
                new com.prirovio.common.env.config.Config.Builder()
                        .setApplicationContext(context)
                        .setAppVersion(sdkVersion)
                        .setAppChannel("googleplay_appstore")
                        .setAppID("YOUR_APP_ID")
                        .setAppName("demoapp_prd")
                        .setLicenseUri("assets:///license/license_volcano_demoapp.lic")
                        .build());
    }

    private void initAppInfo() {
        Map<String, Object> appInfo = new HashMap<>();
        appInfo.put("appname", "demoapp_prd");
        appInfo.put("appid", "YOUR_APP_ID");
        appInfo.put("appchannel", "googleplay_appstore");
        appInfo.put("region", "china");
        appInfo.put("appversion", sdkVersion);

        TTVideoEngine.setAppInfo(getContext(), appInfo);
        TTVideoEngine.initAppLog();

        TTVideoUploaderTop.setAppInfo(getContext(), appInfo);
        TTVideoUploaderTop.setEnableDebug(1);
    }

    private void initCache() {
        File localPath = new File(getContext().getCacheDir(), "video_cache");
        // If the directory cannot be created, a toast is shown, but the path is still passed to
        // the engine below.
        if (!localPath.exists() && !localPath.mkdirs()) {
            Toast.makeText(getContext(), getContext().getString(R.string.invalid_cache_path), Toast.LENGTH_SHORT).show();
        }

        TTVideoEngine.setStringValue(0, localPath.getAbsolutePath());
        // 512 << 20 is 512 × 2^20 = 536,870,912.
        TTVideoEngine.setIntValue(1, 512 << 20);  // simple video cache
        TTVideoEngine.setIntValue(9008, 1);

        // Any failure to start the data loader is printed and swallowed, so init still returns
        // normally.
        try {
            TTVideoEngine.startDataLoader(getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void init(Context context, String version) {
        // Set before initEngine because initLicense and initAppInfo both read sdkVersion.
        sdkVersion = version;
        setContext(context);
        settings = new SettingsManager(context);
        initEngine();

        // The license checks run off the calling thread. Their results are only written to the
        // engine log and are not stored or returned.
        new Thread() {
            @Override
            public void run() {
                int vodLicenseResult = LicenseManager.getInstance().checkSDKAuth("vod_play");
                int featureH265Result = LicenseManager.getInstance().checkFeatureAuth("vod_play", "h266");
                TTVideoEngineLog.d("TTVideoEngineLog", "vodLicenseResult " + vodLicenseResult + " featureH265Result " + featureH265Result);
            }
        }.start();
    }

    /**
     * The flag is static, so this instance method changes the value for every caller in the
     * process.
     */
    public void setEnabled(boolean enabled) {
        VodManager.enabled = enabled;
    }

    public Context getContext() {
        return context;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
