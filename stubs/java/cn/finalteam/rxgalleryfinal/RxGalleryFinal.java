// Stands in for RxGalleryFinal (the app's fork): opens the media picker and hands the picked item to a subscriber.
package cn.finalteam.rxgalleryfinal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;
import cn.finalteam.rxgalleryfinal.ui.activity.MediaActivity;
import cn.finalteam.rxgalleryfinal.utils.MediaUtils;

import java.io.File;

public class RxGalleryFinal {
    /** Request code of the crop started by cropScannerForResult. */
    public static final int CROP_REQUEST = 1011;

    /** The subscriber of the picker that is open now. */
    private static RxBusResultDisposable<ImageRadioResultEvent> pending;

    private final Context context;
    private boolean video;
    private boolean uploadTips;
    private boolean fromPublish;
    private int type;
    private int selectMode;
    private RxBusResultDisposable<ImageRadioResultEvent> subscriber;

    private RxGalleryFinal(Context context) {
        this.context = context;
    }

    public static RxGalleryFinal with(Context context) {
        return new RxGalleryFinal(context);
    }

    public RxGalleryFinal video() {
        video = true;
        return this;
    }

    public RxGalleryFinal image() {
        video = false;
        return this;
    }

    /** Whether the picker shows the upload hint. */
    public RxGalleryFinal uploadTips(boolean show) {
        uploadTips = show;
        return this;
    }

    /** Whether the picker is opened to start a new post. */
    public RxGalleryFinal fromPublish(boolean fromPublish) {
        this.fromPublish = fromPublish;
        return this;
    }

    public RxGalleryFinal setType(int type, int selectMode) {
        this.type = type;
        this.selectMode = selectMode;
        return this;
    }

    public RxGalleryFinal subscribe(RxBusResultDisposable<ImageRadioResultEvent> subscriber) {
        this.subscriber = subscriber;
        return this;
    }

    public void openGallery() {
        pending = subscriber;
        Intent intent = new Intent(context, MediaActivity.class)
                .putExtra(MediaActivity.EXTRA_VIDEO, video)
                .putExtra(MediaActivity.EXTRA_UPLOAD_TIPS, uploadTips)
                .putExtra(MediaActivity.EXTRA_FROM_PUBLISH, fromPublish)
                .putExtra(MediaActivity.EXTRA_TYPE, type)
                .putExtra(MediaActivity.EXTRA_SELECT_MODE, selectMode);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Called by the picker with the picked item; the subscriber gets it once. */
    public static void deliver(ImageRadioResultEvent event) {
        RxBusResultDisposable<ImageRadioResultEvent> subscriber = pending;
        pending = null;
        if (subscriber != null) subscriber.onNext(event);
    }

    /** Picks one image. */
    public static void openRadioSelectImage(Activity activity, RxBusResultDisposable<ImageRadioResultEvent> subscriber, boolean uploadTips) {
        with(activity).image().uploadTips(uploadTips).subscribe(subscriber).openGallery();
    }

    /** Starts the system crop of the image for CROP_REQUEST and returns where the crop will be written. */
    public static String cropScannerForResult(Activity activity, String inputPath) {
        File output = MediaUtils.createImageFile(activity);
        Intent intent = new Intent("com.android.camera.action.CROP")
                .setDataAndType(Uri.fromFile(new File(inputPath)), "image/*")
                .putExtra("crop", "true")
                .putExtra("output", Uri.fromFile(output))
                .putExtra("outputFormat", "JPEG")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            activity.startActivityForResult(intent, CROP_REQUEST);
        } catch (RuntimeException e) {
            return "";
        }
        return output.getAbsolutePath();
    }
}
