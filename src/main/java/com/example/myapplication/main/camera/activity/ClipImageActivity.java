/*
 * Shows a chosen image in a clipping view and, on confirm, saves the clipped region as a PNG and
 * publishes its path. onCreate builds the views, then loadImage reads the path from the launching
 * intent and, on a background thread, swaps in a compressed copy when the file is large. The final
 * path returns to the main thread through ClipHandler, which calls showImage. Confirm runs
 * saveAndFinish, which writes the file, posts the path on the EventBus and closes both this screen
 * and ImageSelectorActivity; back closes the same two screens without posting.
 */
package com.example.myapplication.main.camera.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import com.calnotra.commonlib.util.statusbar.StatusBarUtils;
import com.calnotra.commonlib.activity.ActivityStack;
import com.calnotra.commonlib.util.FileSizeUtils;
import com.calnotra.commonlib.util.Logger;
import com.example.myapplication.main.camera.image.ImageCompressor;
import com.example.myapplication.main.camera.view.ClipImageView;
import com.example.myapplication.model.TextHolder;
import com.torbelor.westmoney.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Locale;

public class ClipImageActivity extends com.calnotra.commonlib.base.CommonActivity implements View.OnClickListener {

    private ClipImageView clipView;
    private TextView confirmButton;
    /**
     * Nothing in this class assigns it after initialisation, so showImage always passes 1.0 to the
     * clip view.
     */
    private float ratio = 1.0f;
    /**
     * Created in loadImage before the worker thread starts, so the thread's sendMessage never sees
     * null.
     */
    private ClipHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarColor(this, R.color.black);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        setContentView(R.layout.activity_clip_image);
        // initViews must run first because loadImage touches both confirmButton and clipView.
        initViews();
        loadImage();
    }

    private void initViews() {
        clipView = findViewById(R.id.process_img);
        confirmButton = findViewById(R.id.tv_confirm);
        findViewById(R.id.iv_image_back).setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    private void loadImage() {
        final String imagePath = getIntent().getStringExtra("key_select_image");
        // The preview flag defaults to false; when true, the confirm button is hidden, so the
        // clip-and-save path cannot be reached.
        if (getIntent().getBooleanExtra("preview", false)) {
            confirmButton.setVisibility(View.GONE);
            clipView.setPreviewMode(true);
        }
        handler = new ClipHandler(this);

        Logger.debug("setBitmapData   imagePath: " + imagePath);
        // The size check and any compression run off the main thread; the views are touched only
        // after the handler posts back.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String resourcePath = imagePath;
                // An empty or null path skips compression but is still sent; the handler then
                // drops it through its own emptiness check.
                if (!TextUtils.isEmpty(imagePath)) {
                    long fileLength = FileSizeUtils.getFileLength(new File(imagePath).getPath());
                    // Compress images of 2 MB or more before showing them
                    if (fileLength >= 2097152L) {
                        // The compressed copy's path replaces the one sent on to the handler.
                        resourcePath = ImageCompressor.compressToFile(ClipImageActivity.this, new File(resourcePath)).getPath();
                    }
                }
                Message sendMsg = android.os.Message.obtain();
                Bundle sendBundle = new Bundle();
                sendBundle.putString("imagePath", resourcePath);
                sendMsg.setData(sendBundle);
                // This code must match the case in ClipHandler.handleMessage, or the message is
                // ignored.
                sendMsg.what = 20001;
                // The handler was built on the main thread, so handleMessage, and with it
                // showImage, runs there.
                handler.sendMessage(sendMsg);
            }
        }).start();

    }

    /**
     * Holds the activity only weakly, so a pending message does not keep a closed screen alive;
     * once the reference is cleared, the message does nothing.
     */
    private static class ClipHandler extends Handler {
        private final WeakReference<Activity> activityRef;

        ClipHandler(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            ClipImageActivity activity = (ClipImageActivity) activityRef.get();
            if (activity == null) {
                return;
            }
            Bundle recBundle = msg.getData();
            if (recBundle == null) {
                return;
            }
            String resourcePath = "";
            switch (msg.what) {
                case 20001:
                    resourcePath = recBundle.getString("imagePath");
                    Logger.debug("setBitmapData   resourcePath: " + resourcePath);
                    if (!TextUtils.isEmpty(resourcePath)) {
                        activity.showImage(resourcePath);
                    }
                    break;
            }
        }
    }

    /**
     * If decoding fails, the view keeps whatever bitmap it had, but the ratio is still applied.
     */
    public void showImage(String imagePath) {
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        if (bitmap != null) {
            clipView.setBitmapData(bitmap);
        }
        clipView.setRatio(ratio);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_image_back:
                onBackPressed();
                break;
            case R.id.tv_confirm:// 裁剪圖片
                // Nothing can be clipped until an image has been shown; disabling the button stops
                // a second tap from saving twice.
                if (clipView.getDrawable() != null) {
                    confirmButton.setEnabled(false);
                    Bitmap bitmap = clipView.getClipBitmap();
                    saveAndFinish(bitmap);
                }
                break;
        }
    }

    private void saveAndFinish(Bitmap bitmap) {
        String imagePath = null;
        if (bitmap != null) {
            // The name carries the local date and time down to the second, so two saves within the
            // same second get the same name.
            String name = DateFormat.format("yyyyMMdd_kkmmss", Calendar.getInstance(Locale.getDefault())).toString();
            imagePath = ImageCompressor.saveBitmapPng(bitmap, ImageCompressor.getImageSelectDir(ClipImageActivity.this), name);
            // Recycled right after saving; the bitmap must not be used again.
            bitmap.recycle();
        }
        // Subscribers receive the saved path, or null when getClipBitmap returned nothing.
        EventBus.getDefault().post(TextHolder.of(imagePath));
        finish();
        // Also closes the image selector, so the user lands on the screen before it.
        ActivityStack.getInstance().finishActivity(ImageSelectorActivity.class);
    }

    @Override
    public void onBackPressed() {
        com.calnotra.commonlib.activity.ActivityStack.getInstance().finishActivity(ImageSelectorActivity.class);
        finish();

    }

}
