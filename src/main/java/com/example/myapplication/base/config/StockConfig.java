/*
 * Holds static app-wide settings and lookup tables for the stock screens. It covers a fixed
 * production flag, flags read from UserCache, and language helpers that delegate to FontHelper. It
 * also supplies tables for sort options, default tickers, exchanges, tag drawables and colours,
 * tab keys and host names. Its helpers choose market icons from a ticker's letters and build
 * localized title arrays through MainApp's context. getExchangeName reads exchangeCodes,
 * exchangeNamesCn and exchangeNames at one shared index, so those three arrays must keep the same
 * length and order.
 */
package com.example.myapplication.base.config;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.example.myapplication.MainApp;
import com.example.myapplication.base.util.UserCache;
import com.calnotra.commonlib.color.FontHelper;
import com.torbelor.westmoney.R;

import java.util.Arrays;
import java.util.List;

public class StockConfig {
    public static boolean isProduction() {
        // Hard-coded true, so isNotProduction always returns false.
        return true;
    }

    public static boolean isNotProduction() {
        return !isProduction();
    }

    public static boolean isGoodStudent() {
        return UserCache.getBoolean(KEY_CONFIG_GOOD_STUDENT);
    }
    private static final String KEY_CONFIG_GOOD_STUDENT = "app_config_good_student";

    private static final String KEY_CONFIG_POST_ARTICLE_ENABLED = "post_article";
    /**
     * Read once when the class is initialized. It keeps that cached value until some code assigns
     * this public field again.
     */
    public static boolean postArticleEnabled = UserCache.getBoolean(KEY_CONFIG_POST_ARTICLE_ENABLED);



    /**
     * 语言类型
     */
    public static boolean isChineseLocale() {
        // Returns FontHelper.isEnglish() unchanged. getExchangeName gives English names when this
        // is true and Chinese names when it is false.
        return FontHelper.isEnglish();
    }
    public static String getLanguageCode() {
        return FontHelper.getLanguage();
    }

    /**
     * languageNames and languageCodes are parallel: index 0 pairs "中" with "zh", and index 1 pairs
     * "EN" with "en".
     */
    public static final String[] languageNames = new String[]{"中", "EN"};
    public static final String[] languageCodes = new String[]{"zh", "en"};

    /**
     * Each row is a {sort field, direction} pair, and row 0 is the default ordering.
     */
    public static String[][] sortOptions = new String[][]{
            {"Default", "DESC"},
            {"MarketValueInBaseCurrency", "ASC"},
            {"MarketValueInBaseCurrency", "DESC"},
            {"ProfitLoss", "ASC"},
            {"ProfitLoss", "DESC"}
    };

    /**
     * Codes are written as symbol, dot, then market suffix, the same suffix letters the icon
     * helpers below search for.
     */
    public static final String[] defaultStockCodes = new String[]{
            "QQQ.US",
            "DIA.US",
            "IVV.US",
            "02833.HK",
            "000001.SH",
            "399001.SZ"
    };
    /**
     * Several codes share a display name. For example, "NYSE_ARCA" at index 3 maps to "纽交所" and
     * "NYSE", and "US" at index 11 maps to the NASDAQ names.
     */
    public static final String[] exchangeCodes = new String[]{"NASDAQ", "NYSE", "AMEX", "NYSE_ARCA", "NSC", "HKEX", "SZSE", "SSE", "SH", "SZ", "HK", "US"};
    public static final String[] exchangeNamesCn = new String[]{"纳斯达克", "纽交所", "美交所", "纽交所", "纳斯达克", "港交所", "深交所", "上证所", "上交所", "深交所", "港交所", "纳斯达克"};
    public static final String[] exchangeNames = new String[]{"NASDAQ", "NYSE", "AMEX", "NYSE", "NASDAQ", "HKEX", "SZSE", "SSE", "SSE", "SZSE", "HKEX", "NASDAQ"};


    public static final String  getGroupTitle(Context context,String type){
        // The match is a case-sensitive substring test, so "vol_top" gets title_0 but "VOL" does
        // not. The type must not be null.
        if(type.contains("vol")){
            return context.getString(R.string.market_index_detail_group_title_0);
        }
        return context.getString(R.string.market_index_detail_group_title_01);
    }
    public static final String getExchangeName(String market) {
        // indexOf uses exact, case-sensitive equals. A market that is unknown, lower-case or null
        // gives -1 and an empty string.
        final int index = Arrays.asList(exchangeCodes).indexOf(market);
        if (index >= 0) {
            if (!StockConfig.isChineseLocale()) {
                return exchangeNamesCn[index];
            } else {
                return exchangeNames[index];
            }
        }
        return "";
    }
    public static final void setStockTypeIcon(ImageView imgTag, String ticket) {

        // Only a match after index 0 counts, and the checks run in order HK, US, CN, SH, SZ.
        // "00700.HK" gets the HK icon, while a ticker containing both "HK" and "US" gets HK. An
        // unmatched ticker hides the view with GONE. The ticker must not be null.
        if (ticket.toUpperCase().lastIndexOf("HK") > 0) {
            imgTag.setVisibility(View.VISIBLE);
            imgTag.setImageResource(R.drawable.icon_stock_type_hk);
        } else if (ticket.toUpperCase().lastIndexOf("US") > 0) {
            imgTag.setVisibility(View.VISIBLE);
            imgTag.setImageResource(R.drawable.icon_stock_type_us);
        } else if (ticket.toUpperCase().lastIndexOf("CN") > 0) {
            imgTag.setVisibility(View.VISIBLE);
            imgTag.setImageResource(R.drawable.icon_stock_type_cn);
        } else if (ticket.toUpperCase().lastIndexOf("SH") > 0) {
            imgTag.setVisibility(View.VISIBLE);
            imgTag.setImageResource(R.drawable.icon_stock_type_sh);
        } else if (ticket.toUpperCase().lastIndexOf("SZ") > 0) {
            imgTag.setVisibility(View.VISIBLE);
            imgTag.setImageResource(R.drawable.icon_stock_type_sz);
        } else {
            imgTag.setVisibility(View.GONE);
        }
    }


    public static final String[] getBusinessTypeTitles() {
        // A new array is built on every call from the application context's current resources,
        // with type2 first and type1 second.
        return new String[]{
                MainApp.getContext().getString(R.string.stock_business_type2),
                MainApp.getContext().getString(R.string.stock_business_type1),
        };
    }
    public static final void setBusinessTagIcon(ImageView imgTag, String ticket) {

        // Matching works as in setStockTypeIcon, but CN, SH and SZ share one icon. An unmatched
        // ticker uses INVISIBLE, so the view keeps its layout space.
        if (ticket.toUpperCase().lastIndexOf("HK") > 0) {
            imgTag.setVisibility(View.VISIBLE);
            imgTag.setImageResource(R.drawable.icon_business_tab_tag_hk);
        } else if (ticket.toUpperCase().lastIndexOf("US") > 0) {
            imgTag.setVisibility(View.VISIBLE);
            imgTag.setImageResource(R.drawable.icon_business_tab_tag_us);
        } else if (ticket.toUpperCase().lastIndexOf("CN") > 0||ticket.toUpperCase().lastIndexOf("SH") > 0||ticket.toUpperCase().lastIndexOf("SZ") > 0) {
            imgTag.setVisibility(View.VISIBLE);
            imgTag.setImageResource(R.drawable.icon_business_tab_tag_cn);
        } else {
            imgTag.setVisibility(View.INVISIBLE);
        }
    }
    public static final String[] getBusinessStatusTitles() {

        // Four titles, with the "all" entry at index 0, built fresh on each call.
        return new String[]{MainApp.getContext().getString(R.string.dialog_business_all),MainApp.getContext().getString(R.string.business_status2_4)
                ,MainApp.getContext().getString(R.string.business_status2_7),MainApp.getContext().getString(R.string.business_status2_8)};
    }
    /**
     * Six drawables. tagBlackBackgrounds has the same length and order, so one index can pick from
     * either.
     */
    public static final int[] tagBackgrounds = new int[]{
            R.drawable.shape_tag_0,
            R.drawable.shape_tag_1,
            R.drawable.shape_tag_2,
            R.drawable.shape_tag_3,
            R.drawable.shape_tag_4,
            R.drawable.shape_tag_5
    };
    public static final int[] tagBlackBackgrounds = new int[]{
            R.drawable.shape_tag_black_0,
            R.drawable.shape_tag_black_1,
            R.drawable.shape_tag_black_2,
            R.drawable.shape_tag_black_3,
            R.drawable.shape_tag_black_4,
            R.drawable.shape_tag_black_5
    };
    /**
     * The order here does not follow the resource suffix numbers: index 0 is tag_txt_color_3. An
     * index selects by position, not by suffix.
     */
    public static final int[] tagTextColors = new int[]{
            R.color.tag_txt_color_3,
            R.color.tag_txt_color_4,
            R.color.tag_txt_color_2,
            R.color.tag_txt_color_0,
            R.color.tag_txt_color_1,
            R.color.tag_txt_color_5
    };
    public static final int[] tagTextColorsBlack = new int[]{
            R.color.tag_txt_color_black_0,
            R.color.tag_txt_color_black_1,
            R.color.tag_txt_color_black_2,
            R.color.tag_txt_color_black_3,
            R.color.tag_txt_color_black_4,
            R.color.tag_txt_color_black_5
    };

    /**
     * Arrays.asList gives a fixed-size list, so add or remove throws
     * UnsupportedOperationException, while set is allowed.
     */
    public static List<String> tabKeys = Arrays.asList("company", "style", "theme", "event", "character", "activity");

    /**
     * A public, non-final, mutable array, so any caller can replace or edit entries for every user
     * of this class.
     */
    public static String[] hostNames = new String[]{
            //mini
            "test.portal-three.example",
            //www
            "www.portal-one.example",
            "www.portal-two.example",
            //h5
            "h5.portal-one.example",
            "h5test.portal-one.example",
            //test
            "wwwtest.portal-one.example",
            "wwwtest.portal-two.example",
    };

}
