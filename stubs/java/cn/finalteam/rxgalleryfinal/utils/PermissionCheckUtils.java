// Stands in for RxGalleryFinal's PermissionCheckUtils.
package cn.finalteam.rxgalleryfinal.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionCheckUtils {
    /** True when the camera may be used; otherwise shows the tips and asks for it. */
    public static boolean checkCameraPermission(Activity activity, String tips, int requestCode) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        if (tips != null && !tips.isEmpty()) Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, requestCode);
        return false;
    }
}
