/*
 * Static helpers shared across screens, most of them delegating to platform services or other app
 * utilities. They cover unit conversion, the loading dialog, soft keyboard control, input checks
 * by regular expression, and text formatting and masking. They also cover the clipboard, cache
 * size and cleanup, and base64 encoding of files. The class has no fields. sp2px and
 * isNetworkAvailable read the application context from AppContext, so AppContext.onCreate must
 * have run first.
 */
package com.calnotra.commonlib.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Base64;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.calnotra.commonlib.AppContext;
import com.calnotra.commonlib.R;
import com.calnotra.commonlib.activity.ActivityStack;
import com.calnotra.commonlib.color.FontHelper;
import com.calnotra.commonlib.dialog.manager.DialogManagerImpl;
import com.calnotra.commonlib.net.okgo.LoadingHelper;
import com.example.myapplication.base.util.NetworkUtils;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Map;

/**
 * Shared helpers: sizes, the loading dialog, the soft keyboard, input checks and text formats.
 */
public class CommonUtils {

    public static int sp2px(float sp) {
        // Adding 0.5 before the cast rounds to the nearest pixel. For example, 10 sp at scale 2.75
        // gives 27.5, plus 0.5 is 28.
        return (int) (sp * AppContext.getContext().getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int dip2px(float dp) {
        return DeviceUtils.dpToPx(dp);
    }

    /* ---------------- loading dialog ---------------- */

    public static void showLoading(Context context, String message) {
        DialogManagerImpl.create(context).setMessage(message).show();
    }

    public static void dismissDialog() {
        DialogManagerImpl.dismissCurrent();
    }

    public static void dismissLoading() {
        dismissDialog();
    }

    /** Closes the loading dialog half a second later. */
    public static void dismissDialogDelayed() {
        // Posts on a new main-looper Handler, so it can be called from any thread; the dialog
        // closes 500 ms later.
        new Handler(Looper.getMainLooper()).postDelayed(CommonUtils::dismissDialog, 500);
    }

    /* ---------------- keyboard ---------------- */

    public static void hideKeyboard(Context context) {
        // Only an Activity has a focused view to take the window token from, so other contexts are
        // ignored.
        if (!(context instanceof Activity)) {
            return;
        }
        View focus = ((Activity) context).getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Nothing happens when no view has focus.
        if (imm != null && focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public static void hideKeyboard(LoadingHelper request) {
        hideKeyboard(request.getContext());
    }

    public static void showKeyboard(Context context, View view) {
        // Focus is requested first, because showSoftInput acts on the view that has focus.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void showKeyboard(LoadingHelper request, View view) {
        showKeyboard(request.getContext(), view);
    }

    public static void showKeyboardDelayed(Context context, View view) {
        showKeyboardDelayed(context, view, 200);
    }

    public static void showKeyboardDelayed(LoadingHelper request, View view) {
        showKeyboardDelayed(request.getContext(), view, 200);
    }

    public static void showKeyboardDelayed(final Context context, final View view, int delayMillis) {
        // Posted on the view itself, so showKeyboard runs on the UI thread after the delay.
        view.postDelayed(() -> showKeyboard(context, view), delayMillis);
    }

    /* ---------------- checks ---------------- */

    public static boolean isPhone() {
        // Gives the same result as isNetworkAvailable.
        return isNetworkAvailable();
    }

    public static boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkConnected(AppContext.getContext());
    }

    public static boolean isEmail(String text) {
        return !TextUtils.isEmpty(text) && Patterns.EMAIL_ADDRESS.matcher(text).matches();
    }

    /** 8 to 16 characters. */
    public static boolean isPasswordValid(String password) {
        // Length counts chars, so a supplementary character such as an emoji counts as two.
        return password != null && password.length() >= 8 && password.length() <= 16;
    }

    /** Holds at least one letter and one digit. */
    public static boolean isAlphanumeric(String text) {
        // matches must cover the whole string, hence the leading and trailing .*. For example,
        // "abc123" passes and "abcdef" fails.
        return text != null && text.matches(".*[A-Za-z].*") && text.matches(".*[0-9].*");
    }

    public static boolean isNumeric(String text) {
        return !TextUtils.isEmpty(text) && TextUtils.isDigitsOnly(text);
    }

    public static boolean startsWithLetter(String text) {
        return !TextUtils.isEmpty(text) && Character.isLetter(text.charAt(0));
    }

    /** 4 to 20 letters, digits or underscores. */
    public static boolean isValidUsername(String text) {
        return text != null && text.matches("[A-Za-z0-9_]{4,20}");
    }

    /** A user code: a valid user name that starts with a letter. */
    public static boolean isValidAccount(String text) {
        // For example, "a_123" passes and "1abc" fails the first-letter test.
        return startsWithLetter(text) && isValidUsername(text);
    }

    /* ---------------- text ---------------- */

    /** Digits grouped 3-4-4, as a mobile number is shown: "138 1234 5678". */
    public static String formatBankCard(String text) {
        if (text == null) {
            return "";
        }
        // Spaces are removed first, so input that is already grouped gets regrouped instead of
        // doubled.
        String digits = text.replace(" ", "");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            // A space goes before index 3 and index 7, so "13812345678" becomes "138 1234 5678".
            // Characters past the eleventh follow with no further spaces.
            if (i == 3 || i == 7) {
                sb.append(' ');
            }
            sb.append(digits.charAt(i));
        }
        return sb.toString();
    }

    public static String formatBankCard(int number) {
        return formatBankCard(String.valueOf(number));
    }

    /** Chinese: 10,000 and up in W (15000 gives "1.5W"); else 1,000,000 and up in M, 10,000 and up in whole K. */
    public static String formatCount(int count) {
        if (!FontHelper.isEnglish()) {
            // For example, 15000 gives "1.5W" and 9999 stays "9999".
            return count >= 10000 ? scaled(count, 10000, 1) + "W" : String.valueOf(count);
        }
        if (count >= 1000000) {
            return scaled(count, 1000000, 1) + "M";
        }
        // For example, 1234567 gives "1.2M", 25600 gives "25K" and 9999 stays as it is.
        return count >= 10000 ? scaled(count, 1000, 0) + "K" : String.valueOf(count);
    }

    /** 1,000,000 and up in M with one decimal, smaller counts in full. */
    public static String formatMillion(int count) {
        return count >= 1000000 ? scaled(count, 1000000, 1) + "M" : String.valueOf(count);
    }

    private static String scaled(int count, int unit, int scale) {
        // RoundingMode.DOWN truncates, and stripTrailingZeros drops zero decimals, so 20000 over
        // 10000 gives "2". 100000000 over 1000000 strips to 1E+2, which toPlainString prints as
        // "100".
        return new BigDecimal(count).divide(new BigDecimal(unit), scale, RoundingMode.DOWN)
                .stripTrailingZeros().toPlainString();
    }

    /** Keeps the first 3 and last 4 digits: "138****5678". */
    public static String maskPhone(String phone) {
        // Text shorter than 7 characters is returned unchanged, because the 3 kept leading and 4
        // kept trailing digits would overlap.
        if (phone == null || phone.length() < 7) {
            return phone == null ? "" : phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /** Keeps the first character of the name and the domain: "a***@mail.com". */
    public static String maskEmail(String email) {
        int at = email == null ? -1 : email.indexOf('@');
        // With no '@' (index -1) or '@' first (index 0), the text is returned unchanged.
        if (at < 1) {
            return email == null ? "" : email;
        }
        return email.charAt(0) + "***" + email.substring(at);
    }

    public static CharSequence highlightHtml(Context context, String html) {
        // context is not used; null becomes an empty string.
        return Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY);
    }

    public static String stripHtml(String html) {
        return Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY).toString();
    }

    /** Characters stored as two chars (emoji and other supplementary characters). */
    public static int countWideChars(String text) {
        int count = 0;
        for (int i = 0; text != null && i < text.length(); i++) {
            // A supplementary character is stored as one high and one low surrogate, so counting
            // high surrogates counts each such character once.
            if (Character.isHighSurrogate(text.charAt(i))) {
                count++;
            }
        }
        return count;
    }

    /** Full-width forms and the ideographic space become their ASCII forms. */
    public static String toHalfWidth(String text) {
        if (text == null) {
            return "";
        }
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == '\u3000') {
                chars[i] = ' ';
            } else if (chars[i] >= '\uFF01' && chars[i] <= '\uFF5E') {
                // Full-width forms sit 0xFEE0 above ASCII 0x21 to 0x7E. For example, U+FF21
                // becomes U+0041, 'A'.
                chars[i] = (char) (chars[i] - 0xFEE0);
            }
        }
        return new String(chars);
    }

    /** Caps the field at max characters; input past it is cut and message (if any) is toasted. */
    public static void limitLength(final EditText editText, final int max, final String message) {
        // setFilters replaces any filters the field already had.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max) {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // LengthFilter returns null when the input fits. A non-null result means the input
                // was cut, and only then does the toast appear.
                CharSequence out = super.filter(source, start, end, dest, dstart, dend);
                if (out != null && !TextUtils.isEmpty(message)) {
                    CustomToastUtils.showShortToast(editText.getContext(), message);
                }
                return out;
            }
        }});
    }

    public static void limitLengthWithFilter(EditText editText, int max, String message) {
        limitLength(editText, max, message);
    }

    /** The colour with its alpha set from the size of fraction (0 to 1). */
    public static int withAlpha(int color, float fraction) {
        // The sign of fraction is ignored and its size is capped at 1. So 0.5 gives alpha 128, and
        // -2 gives 255.
        int alpha = Math.round(Math.min(1f, Math.abs(fraction)) * 255);
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    public static Map<String, Object> jsonToMap(String json) {
        // Values stay JSON elements, whose toString is their JSON text (the market page parses it again).
        return JsonUtils.fromGson(json, new TypeToken<Map<String, com.google.gson.JsonElement>>() {}.getType());
    }

    /* ---------------- app, device, files ---------------- */

    public static int getDefaultAvatarRes() {
        return R.drawable.icon_default_avatar;
    }

    public static void loadNationIcon(Context context, ImageView imageView, String url) {
        ImageLoader.getInstance().loadImage(context, url, imageView);
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    public static String getClipboardText(Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Returns an empty string when there is no clip or the clip has no items.
        if (cm == null || !cm.hasPrimaryClip() || cm.getPrimaryClip().getItemCount() == 0) {
            return "";
        }
        // coerceToText also turns a non-text item, such as a uri, into text.
        CharSequence text = cm.getPrimaryClip().getItemAt(0).coerceToText(context);
        return text == null ? "" : text.toString();
    }

    public static String getVersionName(Context context) {
        return AppUtils.getVersionName();
    }

    public static String getUniqueKey(Context context) {
        return new DeviceUuidFactory(context).getDeviceUuid().toString();
    }

    /** Finishes every screen and ends the process. */
    public static void exitApp() {
        ActivityStack.getInstance().finishAll();
        // The process is killed as soon as finishAll returns.
        Process.killProcess(Process.myPid());
    }

    public static void deleteRecursively(File file) {
        // listFiles returns null for a plain file or an unreadable directory, which ends the
        // recursion there.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        // Children are deleted first, because File.delete fails on a directory that is not empty.
        file.delete();
    }

    public static String getCacheSize(Context context) {
        long size = FileSizeUtils.getFileLength(context.getCacheDir());
        // The external cache directory can be null; then only the internal cache is counted.
        if (context.getExternalCacheDir() != null) {
            size += FileSizeUtils.getFileLength(context.getExternalCacheDir());
        }
        // formatFileSize turns the byte count into a readable size with a unit such as kB or MB.
        return Formatter.formatFileSize(context, size);
    }

    public static void clearCache(Context context) {
        deleteRecursively(context.getCacheDir());
        if (context.getExternalCacheDir() != null) {
            deleteRecursively(context.getExternalCacheDir());
        }
    }

    /** The file's bytes as base64 on one line; "" when it cannot be read. */
    public static String fileToBase64(String path) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(path)) {
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at the end of the file, and the > 0 test stops on that too.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        // NO_WRAP leaves out the line breaks that Android's Base64 otherwise inserts every 76
        // characters.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
