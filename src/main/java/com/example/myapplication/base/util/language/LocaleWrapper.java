package com.example.myapplication.base.util.language;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import com.calnotra.commonlib.AppContext;

import java.util.Locale;

/**
 * The app's own language (AppContext.language, "zh" or "en") laid over the system locale.
 */
public class LocaleWrapper {

    /** The system's locale, before the app's choice is applied. */
    public static Locale getLocale() {
        return Resources.getSystem().getConfiguration().getLocales().get(0);
    }

    /** For attachBaseContext: a context whose resources speak the app's language. */
    public static Context wrap(Context base) {
        if (TextUtils.isEmpty(AppContext.language)) {
            return base;
        }
        Configuration config = new Configuration(base.getResources().getConfiguration());
        config.setLocale(toLocale(AppContext.language));
        return base.createConfigurationContext(config);
    }

    /** Switches the application's resources (and the default locale) to the given one. */
    public static void applyLocale(Locale locale, boolean recreate) {
        Locale.setDefault(locale);
        Resources res = AppContext.getContext().getResources();
        Configuration config = new Configuration(res.getConfiguration());
        config.setLocale(locale);
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    private static Locale toLocale(String language) {
        return "zh".equals(language) ? Locale.CHINA : Locale.ENGLISH;
    }
}
