/*
 * Holds static helpers for the app's language check and for loading Exo font files from the assets
 * fonts folder. Each load method builds a new Typeface from its asset path on every call, and
 * nothing is cached. Any failure is printed and turned into a null return, so callers must handle
 * null, for example by keeping the default typeface.
 */
package com.calnotra.commonlib.color;

import android.content.Context;
import android.graphics.Typeface;

import com.calnotra.commonlib.AppContext;

public class FontHelper {
    public static boolean enabled = true;
    public static int primaryWeight;
    public static int secondaryWeight;
    public static String appId = "tradeapp_android";

    /**
     * This is an exact, case-sensitive match against the language held by AppContext: "en" gives
     * true, while "EN" or "en-US" gives false.
     */
    public static boolean isEnglish() {
        return getLanguage().equals("en");
    }

    public static String getLanguage() {
        return AppContext.getInstance().language;
    }

    /**
     * The path is resolved against the assets root, so the file must sit at
     * assets/fonts/Exo-Regular.ttf. The other loaders expect the same folder, each with its own
     * file name.
     */
    public static final Typeface loadRegular(Context context) {
        try {
            return Typeface.createFromAsset(context.getAssets(), "fonts/Exo-Regular.ttf");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static final Typeface loadSemiBold(Context context) {
        try {
            return Typeface.createFromAsset(context.getAssets(), "fonts/Exo-SemiBold.ttf");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static final Typeface loadBold(Context context) {
        try {
            return Typeface.createFromAsset(context.getAssets(), "fonts/Exo-Bold.ttf");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static final Typeface loadBoldItalic(Context context) {
        try {
            return Typeface.createFromAsset(context.getAssets(), "fonts/Exo-BoldItalic.ttf");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static final Typeface loadBlackItalic(Context context) {
        try {
            return Typeface.createFromAsset(context.getAssets(), "fonts/Exo-BlackItalic.ttf");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static final Typeface loadMediumItalic(Context context) {
        try {
            return Typeface.createFromAsset(context.getAssets(), "fonts/Exo-MediumItalic.ttf");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static final Typeface loadSemiBoldItalic(Context context) {
        try {
            return Typeface.createFromAsset(context.getAssets(), "fonts/Exo-SemiBoldItalic.ttf");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
