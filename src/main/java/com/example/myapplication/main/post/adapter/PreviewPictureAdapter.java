/*
 * Shows full-size images, one per URL string, each in a zoomable PhotoView. Each bind resolves the
 * string through UrlConfig.toAbsoluteUrl unless setUseRawUrl(true) was called. It then loads the
 * bitmap at its original size with Glide, shrinks it through ImageCompressor.compressIfLarge and
 * puts it on the view, falling back to a default icon on failure. Tapping an image empties the
 * view and closes the hosting preview screen with a zoom-out animation.
 */
package com.example.myapplication.main.post.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.calnotra.commonlib.util.Logger;
import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.base.config.UrlConfig;
import com.example.myapplication.main.camera.image.ImageCompressor;
import com.example.myapplication.main.post.activity.PreviewImgActivity;
import com.example.myapplication.view.photo.PhotoView;
import com.torbelor.westmoney.R;

import java.util.List;

/**
 * Describe: 预览大图显示
 */
public class PreviewPictureAdapter extends BaseRecyclerAdapter<String> {

    /**
     * False by default, which means each string is treated as relative and passed through
     * UrlConfig.toAbsoluteUrl.
     */
    private boolean useRawUrl = false;

    public PreviewPictureAdapter(Context context, List<String> data) {
        super(context, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new PreviewViewHolder(inflater.inflate(R.layout.item_preview_picture, parent, false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position, int viewType) {
        ((PreviewViewHolder) holder).bindImage(this, data.get(position), position);
    }

    /**
     * Does not notify the adapter, so rows that are already bound keep the URL form they were
     * loaded with until they are bound again.
     */
    public void setUseRawUrl(boolean useRawUrl) {
        this.useRawUrl = useRawUrl;
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    // 图片详情内容holder
    class PreviewViewHolder extends RecyclerView.ViewHolder {

        private final PhotoView imageView;

        public PreviewViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.item_preview_image_view);
        }

        public void bindImage(PreviewPictureAdapter previewPictureAdapter, String s, int position) {
            // An empty or null string cancels any pending Glide request on the view and removes
            // the old image, so a reused holder does not show another item's picture.
            if (!TextUtils.isEmpty(s)) {

                String url = useRawUrl ? s : UrlConfig.toAbsoluteUrl(s);

                // The request is tied to the view. The listener puts the bitmap on the view after
                // ImageCompressor.compressIfLarge. Returning true in both callbacks keeps
                // Glide from replacing what the listener set.
                Glide.with(context)
                        .asBitmap()
                        .load(url)
                        .override(Target.SIZE_ORIGINAL)
                        .listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource,
                                                           boolean isFirstResource) {
                                // Every loaded bitmap goes through compressIfLarge, because it was
                                // requested at SIZE_ORIGINAL and so can be as large as the source
                                // image.
                                Bitmap originalBitmap = ImageCompressor.compressIfLarge(resource);
                                imageView.setImageBitmap(originalBitmap);
                                return true;
                            }

                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                // e can be null here, so the log falls back to an empty message.
                                Logger.error("GlideImageUtil  onLoadFailed: " + (e != null ? e.getMessage() : ""));
                                imageView.setImageResource(R.drawable.icon_list_default);
                                return true;
                            }
                        }).into(imageView);

                // Called as soon as the load is started, before onResourceReady sets the bitmap.
                imageView.resetScale();
            } else {
                Glide.with(context).clear(imageView);
                imageView.setImageDrawable(null);
            }
            // The listener is set on both branches, so tapping an empty item also closes the
            // screen.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Releases the image before closing. context must be a PreviewImgActivity, or
                    // the casts below throw ClassCastException.
                    imageView.setImageDrawable(null);
                    imageView.setImageBitmap(null);
                    ((PreviewImgActivity) context).finish();
                    //退出动画
                    ((PreviewImgActivity) context).overridePendingTransition(0, R.anim.anim_zoom_out);
                }
            });
        }
    }

}
