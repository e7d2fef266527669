/*
 * Loads an image URL into an ImageView with center crop and rounded corners. It first sends a HEAD
 * request for the URL so that the response's ETag can become part of Glide's cache key. When the
 * ETag changes, the signature changes and Glide fetches the image again instead of reusing its
 * cached copy. Glide makes the actual download only after the HEAD request has completed.
 */
package com.example.myapplication.base.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.example.myapplication.base.net.OkRequest;
import com.lzy.okgo.callback.AbsCallback;

import okhttp3.Response;

public class ImageLoader {

    /**
     * 加载圆角图片的方法
     * @param context Context 上下文
     * @param imageUrl String 图片的URL
     * @param imageView ImageView 要加载图片的ImageView
     * @param cornerRadius int 圆角的半径
     * @param placeholderImageId int 默认图片ID
     */
    public static void loadImage(Context context, String imageUrl, ImageView imageView, int cornerRadius, int placeholderImageId) {
        OkRequest request = new OkRequest(context);
        request.sendHead(imageUrl, new AbsCallback() {
            // Returns the etag header, or null when the header is absent. The result becomes the
            // response body read in onSuccess.
            String getEtag(Response response) {
                int code = response.code();
                String etag = response.headers().get("etag");
                return etag;
            }

            @Override
            public Object convertResponse(Response response) {
                return getEtag(response);
            }

            @Override
            public void onSuccess(com.lzy.okgo.model.Response response) {
                // Without an etag, as when the HEAD request fails, the image takes the app's weekly
                // signature key.
                Object etag = response.body();
                RequestOptions requestOptions = new RequestOptions().signature(new ObjectKey(etag != null ? etag
                        : com.calnotra.commonlib.util.ImageLoader.getInstance().getSignatureKey()));
                RequestBuilder<Drawable> builder = Glide.with(context).setDefaultRequestOptions(requestOptions)
                        .load(imageUrl);
                // The placeholder id is shown both while loading and when the load fails.
                builder
                        .error(placeholderImageId)
                        .placeholder(placeholderImageId)
                        .transform(new CenterCrop(), new RoundedCorners(cornerRadius))
                        .into(imageView);
            }

            @Override
            public void onError(com.lzy.okgo.model.Response response) {
                // A failed HEAD request still loads the image, through the same path, using
                // whatever body the response carries.
                onSuccess(response);
            }
        });
    }
}
