package com.example.myapplication.base.util.language;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.calnotra.commonlib.AppContext;
import com.calnotra.commonlib.activity.ActivityStack;

import java.util.Locale;

/**
 * The app language (AppContext.language): "en" gives English, anything else ("zh" or "")
 * Chinese, and until it is set the device locale; screens wrap their base context with it.
 */
public class LocaleWrapper {

    /** The device's own locale. */
    public static Locale getLocale() {
        Configuration config = Resources.getSystem().getConfiguration();
        return config.getLocales().isEmpty() ? Locale.getDefault() : config.getLocales().get(0);
    }

    /** The locale of the chosen app language. */
    public static Locale getAppLocale() {
        String language = AppContext.language;
        if (language == null) {
            return getLocale();
        }
        return "en".equals(language) ? Locale.ENGLISH : Locale.CHINA;
    }

    /** A context whose resources use the app language. */
    public static Context wrap(Context base) {
        Configuration config = new Configuration(base.getResources().getConfiguration());
        config.setLocale(getAppLocale());
        return base.createConfigurationContext(config);
    }

    /**
     * Switches the application resources to locale; with closeScreens the open screens are
     * closed too.
     */
    public static void applyLocale(Locale locale, boolean closeScreens) {
        Context context = AppContext.getContext();
        Resources resources = context.getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        Locale.setDefault(locale);
        if (closeScreens) {
            ActivityStack.getInstance().finishAll();
        }
    }
}
