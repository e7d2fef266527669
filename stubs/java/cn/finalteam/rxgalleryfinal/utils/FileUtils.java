// Stands in for the RxGalleryFinal fork's file size helper.
package cn.finalteam.rxgalleryfinal.utils;

import java.io.File;

public class FileUtils {
    /** Size of the file in B (unit 1), KB (2), MB (3) or GB (4); 0 when it does not exist. */
    public static double getFileSize(String path, int unit) {
        long bytes = path == null ? 0 : new File(path).length();
        return bytes / Math.pow(1024, Math.max(0, unit - 1));
    }
}
