// Stands in for the RxGalleryFinal fork's helper that names a new image file.
package cn.finalteam.rxgalleryfinal.utils;

import android.content.Context;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MediaUtils {
    /** A new file name in the app's picture folder (external when there is one). */
    public static File createImageFile(Context context) {
        File dir = context.getExternalFilesDir("Pictures");
        if (dir == null) dir = new File(context.getFilesDir(), "Pictures");
        dir.mkdirs();
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".jpg";
        return new File(dir, name);
    }
}
