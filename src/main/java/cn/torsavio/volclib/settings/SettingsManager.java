/*
 * Typed read access to client playback settings stored in the "client_settings" preferences file.
 * Each getter passes a string resource id as the key, with its own default. H.265 and both
 * upload-log switches default to true, and the two hardware-decode switches default to false.
 * Reads go through a caching store, so a value seen once stays fixed for this manager's lifetime.
 */
package cn.torsavio.volclib.settings;

import android.content.Context;

import com.torbelor.app.R;

public class SettingsManager {
    private final SettingsStore store;
    private final Context context;

    public SettingsManager(Context context) {
        this.context = context;
        store = new SettingsStore(context, "client_settings");
    }

    public boolean isH265Enabled() {
        return getBoolean(R.string.set_video_enable_H265_key, true);
    }

    /**
     * The key is a string resource id, not the preference name itself. The store resolves it to
     * the name through the context.
     */
    public boolean getBoolean(int key, boolean def) {
        return store.getBoolean(key, def);
    }

    public boolean isEngineUploadLogEnabled() {
        return getBoolean(R.string.set_engine_enable_uploadlog_key, true);
    }

    public boolean isMdlUploadLogEnabled() {
        return getBoolean(R.string.set_mdl_enable_uploadlog_key, true);
    }

    public boolean isManualHardwareDecodeEnabled() {
        return getBoolean(R.string.set_enable_manual_video_hardware_decode_key, false);
    }

    public boolean isHardwareDecodeEnabled() {
        return getBoolean(R.string.set_video_hardware_decode_key, false);
    }
}
