package com.example.myapplication.main.camera.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks picked pictures before upload or display: JPEG re-encoding under a size limit and
 * down-scaling of very large bitmaps; PNG saving for cropped pictures.
 */
public final class ImageCompressor {
    /** Longest side kept for pictures that are uploaded or shown full screen. */
    private static final int MAX_SIDE = 2048;
    /** Pictures up to this size are uploaded as they are. */
    private static final long MAX_UPLOAD_BYTES = 1024 * 1024;

    private ImageCompressor() {
    }

    /** Folder for pictures this app writes (crops, compressed copies). */
    public static String getImageSelectDir(Context context) {
        File dir = new File(context.getCacheDir(), "image_select");
        dir.mkdirs();
        return dir.getPath();
    }

    /** The file itself when small enough, else a scaled JPEG copy in the select folder. */
    public static File compressToFile(Context context, File source) {
        if (source.length() <= MAX_UPLOAD_BYTES) {
            return source;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(source.getPath());
        if (bitmap == null) {
            return source;
        }
        File out = new File(getImageSelectDir(context), "c_" + source.getName() + ".jpg");
        try (FileOutputStream os = new FileOutputStream(out)) {
            os.write(compressToBytesWithLimit(compressIfLarge(bitmap), (int) MAX_UPLOAD_BYTES));
            return out;
        } catch (IOException e) {
            return source;
        }
    }

    /** Scales the bitmap down so its longest side is at most MAX_SIDE; smaller ones come back as is. */
    public static Bitmap compressIfLarge(Bitmap bitmap) {
        int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (side <= MAX_SIDE) {
            return bitmap;
        }
        float scale = (float) MAX_SIDE / side;
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
    }

    public static byte[] compressToBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** JPEG bytes, lowering the quality step by step until they fit maxBytes (or quality 10). */
    public static byte[] compressToBytesWithLimit(Bitmap bitmap, int maxBytes) {
        int quality = 90;
        byte[] bytes;
        do {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            bytes = out.toByteArray();
            quality -= 10;
        } while (bytes.length > maxBytes && quality >= 10);
        return bytes;
    }

    /** Writes dir/name.png and returns its path, or null when it cannot be written. */
    public static String saveBitmapPng(Bitmap bitmap, String dir, String name) {
        File out = new File(dir, name + ".png");
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            return out.getPath();
        } catch (IOException e) {
            return null;
        }
    }
}
