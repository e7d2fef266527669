package com.example.myapplication.base.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import com.calnotra.commonlib.util.Logger;
import com.example.myapplication.base.config.UrlConfig;
import com.example.myapplication.resource.ResourceIds;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;

/**
 * Bitmap capture, badge URL building, and saving images to shared storage.
 */
public class BitmapUtils {
    /**
     * Reads a static int field named resourceName on ResourceIds. Returns -1 if no such field
     * exists or it cannot be read as an int.
     */
    public static int getResourceId(String resourceName){
        int resourceId;
        try {
            Class idClass = ResourceIds.class;
            Field field = idClass.getDeclaredField(resourceName);
            // For a static field the object argument of getInt is ignored.
            resourceId = field.getInt(field.getName());
            return resourceId;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }


    /**
     * Uses the view's current size. An un-laid-out view has width 0, and createBitmap throws
     * IllegalArgumentException.
     */
    public static Bitmap captureView(View view){
        return captureView(view,view.getWidth(),view.getHeight());
    }
    public static Bitmap captureView(View view,int width, int height){
        Bitmap bgBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas bgCanvas = new Canvas(bgBitmap);
        Drawable bgDrawable = view.getBackground();
        // A new ARGB_8888 bitmap starts transparent, so white is painted when the view has no
        // background.
        if (bgDrawable != null) {
            bgDrawable.draw(bgCanvas);
        } else {
            bgCanvas.drawColor(Color.WHITE);
        }
        view.draw(bgCanvas);
        return bgBitmap;
    }

    /**
     * Gets the badge resource path at the specified level; level "0" gives the inactive LV1 badge.
     */
    public static String getBadgeUrl(String name,String level){
        if(TextUtils.isEmpty(name) || "null".equals(name)){//check name
            return "";
        }
        String badgePic;
        // level must not be null. "0" gives "/badge/inactive/star_LV1.png" for name "star", and
        // "3" gives "/badge/active/star_LV3.png".
        if(level.equalsIgnoreCase("0")){
            badgePic = "/badge/inactive/"+ name + "_LV" + 1;//default LV1
        }else{
            badgePic = "/badge/active/"+ name + "_LV" + level;
        }
        badgePic += ".png";
        Logger.info("getResBadgeByNameUrl:"+badgePic);

        return UrlConfig.buildUrl(badgePic);
    }

    /**
     * Saves the bitmap as a JPEG through the MediaStore; errors are ignored.
     */
    public static void saveBitmapToMediaStore(Context context, String fileName, Bitmap bitmap, boolean isInCamera) {
        // All exceptions end in the empty catch, so callers get no signal of failure.
        try {
            String relativePath="";
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, fileName);
            // From Android 10 the folder is set as RELATIVE_PATH under DCIM ("DCIM/Camera" or
            // "DCIM/"). Older versions store the Pictures directory path in DATA.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                relativePath = Environment.DIRECTORY_DCIM + "/"+(isInCamera?"Camera":"");//Android Q need to set
                values.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, relativePath);//Save to the specified directory on Android 10 and above
            } else {
                relativePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath();
                values.put(MediaStore.Images.ImageColumns.DATA, relativePath);//For Android 9 and below
            }
            values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/JPEG");//MIME type matches the JPEG compression below
            ContentResolver resolver = context.getContentResolver();
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);// Insert values into database
            // insert can return null, in which case nothing is written.
            if (uri == null) return;
            OutputStream outputStream = context.getContentResolver().openOutputStream(uri);
            if (outputStream != null) {
                // JPEG at quality 90, matching the MIME type set above.
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                    outputStream.flush();
                } finally {
                    outputStream.close();
                }

            }
        } catch (Exception e) {

        }
    }

    /**
     * Returns true on Android 10 and above whatever the MediaStore outcome, since that path
     * reports no errors. Below that, it returns false only when an exception is thrown.
     */
    public static boolean saveBitmap(Context context, Bitmap bitmap, String filename) {
        String brand = android.os.Build.BRAND;
        String subPath = "";
        boolean isInCamera = false;
        // The Camera subfolder is chosen for these brands. The xiaomi check is case-sensitive and
        // the Huawei check is not.
        if (brand.equals("xiaomi")) {//Xiaomi phones are stored in the camera directory.
                subPath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + filename;
                isInCamera = true;
        } else  if (brand.equalsIgnoreCase("Huawei")){//it needs to be put in the Camera directory
            subPath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + filename;
            isInCamera = true;
        }else{
            subPath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/" + filename;//first determine the subpath of the file to be saved; save it directly in the DCIM directory
        }
        // From Android 10 the MediaStore decides the file location, and the direct file path below
        // is not used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            saveBitmapToMediaStore(context, filename, bitmap,isInCamera);
            return true;
        }
        Logger.debug("saveBitmap brand", "" + brand);
        String savePath = subPath;
        File filePic = new File(savePath);
        if (filePic.exists()) {//if it exists, delete it and resave it
            filePic.delete();
        }
        try {
            FileOutputStream fos = new FileOutputStream(filePic);
            boolean compressed;
            try {
                compressed = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                fos.flush();
            } finally {
                fos.close();
            }
            if (compressed) {

                //save the image to the album at the same time
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, filePic.getAbsolutePath());
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                    context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                }else{

                    MediaStore.Images.Media.insertImage(context.getContentResolver(), filePic.getAbsolutePath(), filename, null);
                }
            }

        } catch (FileNotFoundException e) {
            Logger.error("FileNotFoundException", "FileNotFoundException:" + e.getMessage().toString());
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            Logger.error("IOException", "IOException:" + e.getMessage().toString());
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            Logger.error("IOException", "IOException:" + e.getMessage().toString());
            e.printStackTrace();
            return false;
        }

        //send broadcast, let the system retrieve the medium
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + subPath)));
        // true is also returned when compress reports failure.
        return true;

    }

    /**
     * Returns the computed path, even on Android 10 and above where the MediaStore picks the real
     * location. Returns "" only when the pre-Android 10 write throws.
     */
    public static String saveBitmapWithPath(Context context, Bitmap bitmap, String filename) {
        String brand = android.os.Build.BRAND;
        String subPath = "";
        boolean isInCamera = false;
        if (brand.equals("xiaomi")) {//Xiaomi phones are stored in the camera directory.
            subPath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + filename;
            isInCamera = true;
        } else  if (brand.equalsIgnoreCase("Huawei")){//it needs to be put in the Camera directory
            subPath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + filename;
            isInCamera = true;
        }else{
            subPath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/" + filename;//first determine the subpath of the file to be saved; save it directly in the DCIM directory
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            File file = new File(subPath);
            file.mkdirs();//create a folder
            if (file.exists()) {//if it exists, delete it and resave it
                file.delete();
            }
            saveBitmapToMediaStore(context, filename, bitmap,isInCamera);
            return subPath;
        }
        Logger.debug("saveBitmap brand", "" + brand);
        String savePath = subPath;
        File filePic = new File(savePath);
        if (filePic.exists()) {//if it exists, delete it and resave it
            filePic.delete();
        }
        try {
            FileOutputStream fos = new FileOutputStream(filePic);
            boolean compressed;
            try {
                compressed = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                fos.flush();
            } finally {
                fos.close();
            }
            if (compressed) {

                //save the image to the album at the same time
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, filePic.getAbsolutePath());
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                    context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                }else{

                    MediaStore.Images.Media.insertImage(context.getContentResolver(), filePic.getAbsolutePath(), filename, null);
                }
            }

        } catch (FileNotFoundException e) {
            Logger.error("FileNotFoundException", "FileNotFoundException:" + e.getMessage().toString());
            e.printStackTrace();
            return "";
        } catch (IOException e) {
            Logger.error("IOException", "IOException:" + e.getMessage().toString());
            e.printStackTrace();
            return "";
        } catch (Exception e) {
            Logger.error("IOException", "IOException:" + e.getMessage().toString());
            e.printStackTrace();
            return "";
        }

        //send broadcast, let the system retrieve the medium
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + subPath)));
        return subPath;
    }
    /**
     * Gets the active badge icon resource path
     */
    public static String getIconUrl(String name){
        if(TextUtils.isEmpty(name) || "null".equals(name)){//check name
            return "";
        }
        // For name "star" this gives "/badge/active_icon/star.png". A null, empty or "null" name
        // gives "".
        String badgePic = "/badge/active_icon/"+ name + ".png";
        return UrlConfig.buildUrl(badgePic);
    }
}
