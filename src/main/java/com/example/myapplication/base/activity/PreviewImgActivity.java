/*
 * Full-screen activity that shows one image from a URL in a PhotoView and closes with a fade on
 * back or tap. start passes the URL as the "url" extra and initData reads it. initViewState then
 * sets the window flags, content view, view lookups and image load, in that order.
 */
package com.example.myapplication.base.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;

import com.calnotra.commonlib.util.ImageLoader;
import com.example.myapplication.view.photo.PhotoView;
import com.torbelor.westmoney.R;
import com.tendcloud.dot.DotOnclickListener;

public class PreviewImgActivity extends BaseActivity {

    private String imageUrl;  // 图片URL地址
    private PhotoView photoView;  // 预览图

    /**
     * Only the URL is passed on; the activity reads it back from the "url" key.
     */
    public static void start(Context context, ImageView previewImage, String url) {
        Intent intent = new Intent(context, PreviewImgActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * 加载大图
     */
    private void loadImage() {
        ActivityCompat.postponeEnterTransition(this);
        // An absent or empty URL leaves the PhotoView without an image and skips enable().
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.getInstance().loadImage(this, imageUrl, photoView);
            photoView.enable();
        }
    }

    protected void initViews() {
        photoView = (PhotoView) findViewById(R.id.preview_image_view);
        photoView.setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
    }

    @Override
    protected void initData(Bundle bundle) {
        // getString returns null when the key is missing, which loadImage treats as no image.
        imageUrl = bundle.getString("url");
    }

    @Override
    protected void initViewState(Bundle savedInstanceState) {
        // requestWindowFeature must run before setContentView, and initViews needs the content
        // view to find the PhotoView that loadImage fills.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_preview_img);
        initViews();
        loadImage();
    }

    public void closePreview() {
        finish();
        // Applied right after finish so the closing uses the fade animations.
        overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
    }

    @Override
    public void onBackPressed() {
        closePreview();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.preview_image_view) {
            closePreview();
        }
    }
}
