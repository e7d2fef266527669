package com.example.myapplication.base.util;

import android.text.TextUtils;

import java.io.File;

/**
 * Local file checks.
 */
public class FileUtils {

    /** True when path names an existing file; false for null or empty. */
    public static boolean isFileExist(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }

    public static boolean isFileExists(String path) {
        return isFileExist(path);
    }
}
