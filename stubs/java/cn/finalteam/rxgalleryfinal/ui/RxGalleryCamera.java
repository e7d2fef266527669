// Stands in for the RxGalleryFinal fork's camera helper: takes a photo with the camera app and hands back its file.
package cn.finalteam.rxgalleryfinal.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;

import cn.finalteam.rxgalleryfinal.utils.MediaUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class RxGalleryCamera {
    public static final int CAMERA_REQUEST = 1012;
    private static final RxGalleryCamera INSTANCE = new RxGalleryCamera();

    private CameraListener listener;
    private Uri pendingUri;

    public interface CameraListener {
        void onCameraSuccess(Uri uri);

        void onCameraCancel();

        void onCameraError(String errorMessage);

        AppCompatActivity getActivity();
    }

    public static RxGalleryCamera getInstance() {
        return INSTANCE;
    }

    public RxGalleryCamera setCameraListener(CameraListener listener) {
        this.listener = listener;
        return this;
    }

    /** The photo goes to a new MediaStore entry, copied to a file when the camera returns. */
    public void openCamera() {
        if (listener == null) return;
        AppCompatActivity activity = listener.getActivity();
        try {
            pendingUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, pendingUri);
            activity.startActivityForResult(intent, CAMERA_REQUEST);
        } catch (RuntimeException e) {
            listener.onCameraError(String.valueOf(e.getMessage()));
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != CAMERA_REQUEST || listener == null) return;
        if (resultCode != Activity.RESULT_OK || pendingUri == null) {
            listener.onCameraCancel();
            return;
        }
        AppCompatActivity activity = listener.getActivity();
        File file = MediaUtils.createImageFile(activity);
        try (InputStream in = activity.getContentResolver().openInputStream(pendingUri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; in != null && (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            listener.onCameraSuccess(Uri.fromFile(file));
        } catch (Exception e) {
            listener.onCameraError(String.valueOf(e.getMessage()));
        }
    }
}
