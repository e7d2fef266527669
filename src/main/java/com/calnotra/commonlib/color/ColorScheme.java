/*
 * Supplies rise, fall and flat colors and background drawables according to a stored green-rise
 * flag. The two JSON strings hold the same three entries, with the rise and fall color pairs
 * swapped and flat unchanged. The string matching the flag is parsed into a ColorConfigBean and
 * cached in colorConfig until setGreenRise clears it. The background getters read the flag on
 * every call instead of the cache, so changing the flag through setGreenRise keeps colors and
 * backgrounds in step.
 */
package com.calnotra.commonlib.color;

import android.graphics.Color;

import com.calnotra.commonlib.R;
import com.calnotra.commonlib.Bean.ColorConfigBean;
import com.calnotra.commonlib.util.JsonUtils;
import com.calnotra.commonlib.util.PersonCache;

public class ColorScheme {
    private static ColorScheme instance;
    public static String redRiseJson = "{\"flat\":{\"text\":\"#8B97A4\",\"line\":\"#8B97A4\"},\"rise\":{\"text\":\"#F94F82\",\"line\":\"#F94F82\"},\"fall\":{\"text\":\"#58c404\",\"line\":\"#58c404\"}}";
    public static String greenRiseJson = "{\"flat\":{\"text\":\"#8B97A4\",\"line\":\"#8B97A4\"},\"fall\":{\"text\":\"#F94F82\",\"line\":\"#F94F82\"},\"rise\":{\"text\":\"#58c404\",\"line\":\"#58c404\"}}";
    public ColorConfigBean colorConfig;

    public static ColorScheme getInstance() {
        if (instance == null) {
            instance = new ColorScheme();
        }
        return instance;
    }

    /**
     * Clears the cache before saving, so the following getColorConfig parses the JSON for the new
     * flag rather than returning the old colors.
     */
    public void setGreenRise(boolean greenRise) {
        colorConfig = null;
        PersonCache.saveBoolean("app_color_green_rise", greenRise);
        getColorConfig();
    }

    public ColorConfigBean getColorConfig() {
        if (colorConfig != null) {
            return colorConfig;
        }
        String json;
        if (isGreenRise()) {
            json = greenRiseJson;
        } else {
            json = redRiseJson;
        }
        colorConfig = JsonUtils.fromJson(json, ColorConfigBean.class);
        return colorConfig;
    }

    public boolean isGreenRise() {
        return PersonCache.getBooleanOrTrue("app_color_green_rise");
    }

    /**
     * Color.parseColor throws IllegalArgumentException if the config text is not a valid color
     * string.
     */
    public int getRiseColor() {
        return Color.parseColor(getColorConfig().getRise().getText());
    }

    public int getFallColor() {
        return Color.parseColor(getColorConfig().getFall().getText());
    }

    public int getFlatColor() {
        return Color.parseColor(getColorConfig().getFlat().getText());
    }

    public int getRiseBackground() {
        int background;
        if (isGreenRise()) {
            background = R.drawable.shape_bg_e4ffdf_24;
        } else {
            background = R.drawable.shape_bg_fff1f5_24;
        }
        return background;
    }

    public int getFallBackground() {
        int background;
        if (isGreenRise()) {
            background = R.drawable.shape_bg_fff1f5_24;
        } else {
            background = R.drawable.shape_bg_e4ffdf_24;
        }
        return background;
    }

    public int getFlatBackground() {
        return R.drawable.shape_bg_f6f8fa_24;
    }
}
