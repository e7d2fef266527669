/*
 * Shows images full screen in one of two modes chosen by the launch extras. One mode pages a list
 * of pictures horizontally, one at a time, with a row of dots marking the current one; the other
 * loads a single url with Glide into a zoomable PhotoView. handleExtras stores the extras,
 * bindListeners looks up the views, and setupViews picks the mode by whether the picture list is
 * non-empty. Leaving by back or by tapping the single image finishes with a zoom-out animation
 * that matches the zoom-in used at launch.
 */
package com.example.myapplication.main.post.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.commonlib.util.Logger;
import com.example.myapplication.base.activity.BaseActivity2;
import com.example.myapplication.main.camera.image.ImageCompressor;
import com.example.myapplication.main.post.adapter.PreviewPictureAdapter;
import com.example.myapplication.main.post.view.PreviewRecyclerView;
import com.example.myapplication.view.photo.PhotoView;
import com.torbelor.westmoney.R;

import java.util.ArrayList;

public class PreviewImgActivity extends BaseActivity2 {

    private ArrayList<String> pictures;

    /**
     * Index of the dot currently enabled; the scroll listener disables this one before enabling
     * the next.
     */
    private int currentIndex = 0;


    /**
     * Index of the picture shown first; getInt yields 0 when the extra is absent.
     */
    private int position;


    private String url;

    private PreviewPictureAdapter adapter;

    private LinearLayoutManager layoutManager;
    private PagerSnapHelper snapHelper;
    private PhotoView imageView;
    private PreviewRecyclerView recyclerView;
    private LinearLayout indicatorLayout;
    /**
     * Passed to the adapter's setUseRawUrl; it is false when the extra is absent.
     */
    private boolean isLocal = false;




    /**
     * Single-image mode: no picture list is sent, so setupViews takes the url branch.
     */
    public static void start(Activity activity, String url) {
        Intent intent = new Intent(activity, PreviewImgActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_zoom_in, R.anim.anim_stay);
    }

    public static void start(Activity activity, ArrayList<String> pictures, int position, boolean isLocal) {
        Intent intent = new Intent(activity, PreviewImgActivity.class);
        intent.putStringArrayListExtra("picture_List", pictures);
        intent.putExtra("position", position);
        intent.putExtra("isLocal",isLocal);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_zoom_in, R.anim.anim_stay);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_preview_img;
    }

    @Override
    protected boolean isStatusBarTransparent() {
        return true;
    }

    @Override
    protected boolean needsStatusBarTint() {
        return false;
    }

    private void setupIndicators() {
        // A single picture needs no dots, so the row is hidden unless there are at least two.
        if (pictures != null && pictures.size() > 1) {
            int count = pictures.size();

            for (int i = 0; i < count; i++) {
                View view = new View(context);
                view.setBackgroundResource(R.drawable.selector_gray_circle_indicator);
                view.setEnabled(false);
                // Each dot is a 7sp square placed 8sp after the one before it, and setEnabled
                // toggles the state its selector background reacts to.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(CommonUtils.sp2px(7), CommonUtils.sp2px(7));
                if (i != 0) {
                    params.leftMargin = CommonUtils.sp2px(8);
                }
                view.setLayoutParams(params);
                indicatorLayout.addView(view);
            }

            // An out-of-range position gives a null child, which leaves every dot disabled and
            // currentIndex at 0.
            View view = indicatorLayout.getChildAt(position);
            if (view != null) {
                view.setEnabled(true);
                currentIndex = position;
            }
        } else {
            indicatorLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void bindListeners() {
        // setupViews and setupIndicators use these references, so they must be found before those
        // run.
        recyclerView = findViewById(R.id.photo_recycler_view);
        indicatorLayout = findViewById(R.id.ll_indicator);
        imageView = findViewById(R.id.preview_image_view);
    }

    @Override
    protected void handleExtras(Bundle extras) {
        if (extras != null) {
            pictures = extras.getStringArrayList("picture_List");
            position = extras.getInt("position");
            url = extras.getString("url");
            isLocal = extras.getBoolean("isLocal",false);
        }
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        if (pictures != null && pictures.size() != 0) {
            adapter = new PreviewPictureAdapter(context, pictures);
            adapter.setUseRawUrl(isLocal);
            layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);
            // PagerSnapHelper makes each fling settle on exactly one picture, as a pager does.
            snapHelper = new PagerSnapHelper();
            snapHelper.attachToRecyclerView(recyclerView);
            recyclerView.setAdapter(adapter);

            setupIndicators();

            // Scrolling after the dots exist lands the list on the picture whose dot
            // setupIndicators enabled.
            recyclerView.scrollToPosition(position);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Runs on every scroll-state change and uses the snapped view to find the
                    // picture on screen; if no view is found it falls back to position 0.
                    View view = snapHelper.findSnapView(layoutManager);
                    int currentPosition = 0;
                    if (view != null && layoutManager != null) {
                        currentPosition = layoutManager.getPosition(view);
                    }

                    // The modulo keeps the dot index below the picture count, so adapter position
                    // 4 with 3 pictures lights dot 1.
                    int index = currentPosition % pictures.size();
                    if (indicatorLayout != null) {
                        View oldView = indicatorLayout.getChildAt(currentIndex);
                        if (oldView != null) {
                            oldView.setEnabled(false);
                        }
                        View currentView = indicatorLayout.getChildAt(index);
                        if (currentView != null) {
                            currentView.setEnabled(true);
                        }

                        currentIndex = index;
                    }
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }
            });
        } else {
            if(!TextUtils.isEmpty(this.url)){
                // preload loads without an ImageView target, so the listener puts the bitmap into
                // the PhotoView itself, compressing it first if ImageCompressor judges it large; a
                // failed load falls back to the default avatar.
                Glide.with(this).asBitmap().load(this.url)
                        .placeholder(R.drawable.icon_default_avatar)
                        .error(R.drawable.icon_default_avatar)
                        .listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                Logger.error("GlideImageUtil  onLoadFailed: " + (e != null ? e.getMessage() : ""));
                                imageView.setImageResource(R.drawable.icon_default_avatar);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                Bitmap compressedBitmap = ImageCompressor.compressIfLarge(resource);
                                imageView.setImageBitmap(compressedBitmap);
                                // Returning false in both callbacks lets Glide go on with its
                                // normal handling.
                                return false;
                            }
                        }).preload();
            }else{
                imageView.setImageResource(R.drawable.icon_default_avatar);
            }
            imageView.enable();
            imageView.setVisibility(View.VISIBLE);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the image before finishing drops the view's reference to the
                    // bitmap.
                    imageView.setImageDrawable(null);
                    imageView.setImageBitmap(null);
                    finish();
                    overridePendingTransition(0, R.anim.anim_zoom_out);
                }
            });
        }
    }

    /**
     * Finishes with the zoom-out exit animation; onBackPressed routes here, so going back looks
     * the same as tapping the single image.
     */
    public void setupStatusBar() {
        finish();
        overridePendingTransition(0, R.anim.anim_zoom_out);
    }


    @Override
    public void onBackPressed() {
        setupStatusBar();
    }
}
