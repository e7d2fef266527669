package com.calnotra.commonlib.util;

import java.io.File;

/**
 * Sizes of files and folders in bytes.
 */
public class FileSizeUtils {

    public static long getFileLength(String path) {
        return getFileLength(new File(path));
    }

    /** A folder counts the sizes of everything under it; a missing file gives 0. */
    public static long getFileLength(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.isFile() ? file.length() : 0;
        }
        long size = 0;
        for (File child : children) {
            size += getFileLength(child);
        }
        return size;
    }
}
