/*
 * Wraps Glide image requests behind a lazily created singleton. Each load method first checks the
 * Context or Fragment, logging and returning when it is null. It then builds a Glide request with
 * its own placeholder, error drawable and crop or corner transformation, and sends the result into
 * the given ImageView. Most requests carry a signature from getSignatureKey, which changes once a
 * week, so cached copies are keyed per week. Several methods only forward to another with fixed
 * arguments, and the listener-based variants report the outcome through ImageLoadCallback.
 */
package com.calnotra.commonlib.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.ObjectKey;

import com.calnotra.commonlib.R;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ImageLoader {

    /**
     * Shared instance, created on the first getInstance call; nothing shown clears it.
     */
    private static ImageLoader instance;
    /**
     * Length of a week in milliseconds: 7 * 24 * 3600 = 604,800 as an int, then times 1000L gives
     * 604,800,000 as a long. getSignatureKey divides by it.
     */
    private static final Long oneWeekMillis = 7 * 24 * 3600 * 1000L;

    private ImageLoader() {
    }

    /**
     * Creates the instance at most once, even when several threads call first. The unsynchronized
     * null check skips the lock once the instance exists, and the second check inside the lock
     * stops a thread that waited from creating another.
     */
    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null)
                    instance = new ImageLoader();
            }
        }
        return instance;
    }

    /**
     * Gives the Glide RequestManager for the Context, or null after logging when the Context is
     * null, so a caller must check the result before chaining.
     */
    public RequestManager getRequestManager(Context context) {
        if (context == null) {
            Logger.info("Picture loading failed,context is null");
            return null;
        }
        return Glide.with(context);
    }

    /**
     * Fragment overload: the RequestManager follows the Fragment's lifecycle. It returns null,
     * with the same log line, when the Fragment is null.
     */
    public RequestManager getRequestManager(Fragment fragment) {
        if (fragment == null) {
            Logger.info("Picture loading failed,context is null");
            return null;
        }
        return Glide.with(fragment);
    }

    /**
     * Loads the URL with the weekly signature and no animation, with no placeholder, error
     * drawable or transformation.
     */
    public void loadImage(Context context, String url, ImageView imageView) {
        if (context == null) {
            Logger.info("Picture loading failed,context is null");
            return;
        }
        // The signature becomes part of Glide's cache key, so an image cached under one week's
        // value is fetched again once getSignatureKey moves to the next value.
        Glide.with(context).load(url).apply(RequestOptions.signatureOf(new ObjectKey(getSignatureKey()))).dontAnimate().into(imageView);
    }

    /**
     * Rounds only the right-hand corners. corner is a size in sp that CommonUtils.sp2px converts
     * to pixels, and the left-rectangle default drawable is shown while loading and on failure.
     */
    public void loadRoundedImage(Context context, String url, ImageView imageView, int corner) {
        if (context == null) {
            Logger.info("Picture loading failed,context is null");
            return;
        }
        RoundedCornersTransformation transformation = new RoundedCornersTransformation(CommonUtils.sp2px(corner), 0, RoundedCornersTransformation.CornerType.RIGHT);
        // CenterCrop runs before the corner transformation, so the image is first cropped to fill
        // the view and the corners are then cut on the cropped edges. The 0 passed above is the
        // margin argument of RoundedCornersTransformation.
        RequestOptions options = new RequestOptions().transform(new CenterCrop(), transformation);
        Glide.with(context).load(url).apply(RequestOptions.signatureOf(new ObjectKey(getSignatureKey()))).placeholder(R.drawable.icon_default_rectangle_left)
                .error(R.drawable.icon_default_rectangle_left)
                .apply(options).into(imageView);
    }

    /**
     * Same chain as loadRoundedImage, but the caller picks which corners are rounded, and
     * cornerWidth is used as pixels with no sp conversion.
     */
    public void loadRoundedCornerImage(Context context, String url, ImageView imageView, int cornerWidth, RoundedCornersTransformation.CornerType cornerType) {
        if (context == null) {
            Logger.info("Picture loading failed,context is null");
            return;
        }
        RoundedCornersTransformation transformation = new RoundedCornersTransformation(cornerWidth, 0, cornerType);
        RequestOptions options = new RequestOptions().transform(new CenterCrop(), transformation);
        Glide.with(context).load(url).apply(RequestOptions.signatureOf(new ObjectKey(getSignatureKey()))).placeholder(R.drawable.icon_default_rectangle_left)
                .error(R.drawable.icon_default_rectangle_left)
                .apply(options).into(imageView);
    }

    /**
     * Like loadRoundedCornerImage, but with caller-supplied placeholder and error resource ids.
     * loadTopRoundedImageWithPlaceholder calls it with TOP corners.
     */
    public void loadRoundedCornerImageWithPlaceholder(Context context, String url, ImageView imageView, int cornerWidth, RoundedCornersTransformation.CornerType cornerType, int placeholder, int error) {
        if (context == null) {
            Logger.info("Picture loading failed,context is null");
            return;
        }
        RoundedCornersTransformation transformation = new RoundedCornersTransformation(cornerWidth, 0, cornerType);
        RequestOptions options = new RequestOptions().transform(new CenterCrop(), transformation);
        Glide.with(context).load(url).apply(RequestOptions.signatureOf(new ObjectKey(getSignatureKey()))).placeholder(placeholder)
                .error(error)
                .apply(options).into(imageView);
    }

    /**
     * Centre-crops the image with the weekly signature and no animation, showing the given
     * placeholder while loading and the given error resource on failure. loadGifOrImage and
     * loadSquareImage both route through here.
     */
    public void loadImageWithPlaceholder(Context context, String url, ImageView imageView, int placeholder, int error) {
        if (context == null) {
            Logger.info("Picture loading failed,context is null");
            return;
        }
        Glide.with(context).load(url).apply(RequestOptions.signatureOf(new ObjectKey(getSignatureKey()))).placeholder(placeholder).error(error).centerCrop().dontAnimate().into(imageView);
    }

    /**
     * Callback variant with a fixed list placeholder and the caller's error drawable, rounding all
     * corners by corner pixels after a centre crop. Unlike most loads here it sets no weekly
     * signature. Its cache entries are therefore not tied to the week, and
     * DiskCacheStrategy.AUTOMATIC leaves Glide to choose what goes to disk.
     */
    public void loadRoundedImageWithCallback(Context context, String url, ImageView imageView, int defaultImage, int corner, ImageLoadCallback callback) {
        if (context == null) {
            Logger.info("Picture loading failed,context is null");
            return;
        }
        Glide.with(context).load(url)
                .placeholder(R.drawable.icon_list_default)
                .error(defaultImage)
                .centerCrop()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .transform(new CenterCrop(), new RoundedCorners(corner)).listener(new RequestListener<Drawable>() {

            // Returning false lets Glide go on to set the drawable in the ImageView after the
            // callback runs. A null callback is allowed.
            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (callback != null) {
                    callback.onSuccess();
                }
                return false;
            }

            // Failure is reported to the callback if one was given, and returning false lets Glide
            // go on to show the error drawable.
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                if (callback != null) {
                    callback.onFailure();
                }
                return false;
            }
        }).into(imageView);
    }

    /**
     * Four-argument callback variant. A loading drawable serves as both placeholder and error
     * image, the weekly signature is applied, and there is no crop or rounding. The callback may
     * be null.
     */
    public void loadRoundedImageWithCallback(Context context, String url, ImageView imageView, ImageLoadCallback callback) {
        if (context == null) {
            Logger.info("Picture loading failed,context is null");
            return;
        }
        Glide.with(context).load(url)
                .apply(RequestOptions.signatureOf(new ObjectKey(getSignatureKey())))
                .placeholder(R.drawable.bg_refresh_loading)
                .error(R.drawable.bg_refresh_loading)
                .dontAnimate()
                .listener(new RequestListener<Drawable>() {

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (callback != null) {
                            callback.onFailure();
                        }
                        return false;
                    }
                }).into(imageView);
    }

    /* Names the callback loads also go by. */

    public void loadImageWithCallback(Context context, String url, ImageView imageView, int defaultImage, int corner, ImageLoadCallback callback) {
        loadRoundedImageWithCallback(context, url, imageView, defaultImage, corner, callback);
    }

    public void loadImageWithCallback(Context context, String url, ImageView imageView, ImageLoadCallback callback) {
        loadRoundedImageWithCallback(context, url, imageView, callback);
    }

    public void loadWithCallback(Context context, String url, ImageView imageView, ImageLoadCallback callback) {
        loadRoundedImageWithCallback(context, url, imageView, callback);
    }

    /**
     * Sends the URL through the four-argument callback load, which decodes a Drawable whatever the
     * suffix; loadGifOrImage is the method that checks for .gif.
     */
    public void loadGifOrImageWithCallback(Context context, String url, ImageView imageView, ImageLoadCallback callback) {
        loadRoundedImageWithCallback(context, url, imageView, callback);
    }

    /**
     * Circle-cropped avatar tied to the Fragment's lifecycle through getRequestManager. The
     * default avatar is read from the Fragment's resources for both placeholder and error, so the
     * Fragment must be attached to a Context.
     */
    public void loadCircleAvatar(Fragment fragment, String url, ImageView imageView) {
        if (fragment == null) {
            Logger.info("Picture loading failed,context is null");
            return;
        }

        getRequestManager(fragment).load(url).apply(RequestOptions.signatureOf(new ObjectKey(getSignatureKey())))
                .placeholder(fragment.getResources().getDrawable(R.drawable.icon_default_avatar))
                .error(fragment.getResources().getDrawable(R.drawable.icon_default_avatar))
                .circleCrop()
                .into(imageView);
    }

    /**
     * Counts whole weeks since the epoch: subtracting the remainder rounds the time down to a
     * multiple of a week, and the division gives the week index. For example, at 1,300,000,000 ms
     * the remainder is 90,400,000, leaving 1,209,600,000 / 604,800,000 = 2. The value stays fixed
     * within a week.
     */
    public Long getSignatureKey() {
        return (System.currentTimeMillis() - System.currentTimeMillis()
                % oneWeekMillis) / oneWeekMillis;
    }

    /**
     * Pauses requests on the Context's RequestManager. They stay pending until resumeLoading is
     * called for that Context.
     */
    public void pauseLoading(Context context) {
        if (context != null)
            Glide.with(context).pauseRequests();
        else
            Logger.info("Picture loading failed,context is null");
    }

    /**
     * 加载gif 或 图片
     *
     * @param context context
     * @param url     url
     * @param imgeView imageView
     */
    public void loadGifOrImage(Context context, String url, ImageView imgeView) {
        if (context == null) {
            Logger.info("Picture loading failed,context is null");
            return;
        }
        // Only the exact suffixes .gif and .GIF take the GIF path, so .Gif or a query string after
        // the extension goes to the static branch. A null url throws here, because only the
        // Context is checked.
        if (url.endsWith(".gif") || url.endsWith(".GIF")) {
            // asGif decodes an animated GIF, using the weekly signature but no placeholder or
            // error drawable.
            Glide.with(context)
                    .asGif()
                    .load(url)
                    .apply(RequestOptions.signatureOf(new ObjectKey(getSignatureKey())))
                    .into(imgeView);

        } else {
            // Other URLs go to loadImageWithPlaceholder with 0 for both resource ids.
            loadImageWithPlaceholder(context, url, imgeView, 0, 0);
        }
    }

    /**
     * Rounds the two top corners, with cornerWidth in sp converted by CommonUtils.sp2px. The
     * top-rectangle default drawable is used for both placeholder and error.
     */
    public void loadTopRoundedImage(Context context, String url, ImageView imageView, int cornerWidth) {
        if (context == null) {
            Logger.info("Picture loading failed,context is null");
            return;
        }
        RoundedCornersTransformation transformation = new RoundedCornersTransformation(CommonUtils.sp2px(cornerWidth), 0, RoundedCornersTransformation.CornerType.TOP);
        RequestOptions options = new RequestOptions().transform(new CenterCrop(), transformation);
        Glide.with(context).load(url).apply(RequestOptions.signatureOf(new ObjectKey(getSignatureKey()))).placeholder(R.drawable.icon_default_rectangle_top)
                .error(R.drawable.icon_default_rectangle_top)
                .apply(options).into(imageView);
    }

    /**
     * Centre crop plus equal rounding of all corners, with cornerRadius in pixels. The placeholder
     * Drawable comes from the Context, while errorResId is a resource id. getRequestManager cannot
     * return null here, because the Context was checked above.
     */
    public void loadTransformedImage(Context context, String url, ImageView imageView, int cornerRadius, int errorResId) {
        if (context == null) {
            Logger.info("Picture loading failed,context is null");
            return;
        }
        getRequestManager(context).load(url)
                .apply(RequestOptions.signatureOf(new ObjectKey(getSignatureKey())))
                .placeholder(context.getDrawable(R.drawable.icon_list_default))
                .error(errorResId)
                .transform(new CenterCrop(), new RoundedCorners(cornerRadius))
                .into(imageView);
    }

    /**
     * Sets the ImageView to VISIBLE when a resource is ready and to GONE when loading fails, then
     * tells the callback, which may be null. There is no placeholder or signature, and returning
     * false still lets Glide set the loaded drawable.
     */
    public void loadImageWithVisibility(Context context, String url, ImageView imgeView, ImageLoadCallback callback) {
        if (context == null) {
            Logger.info("Picture loading failed,context is null");
            return;
        }
        Glide.with(context).load(url).centerCrop().dontAnimate().listener(new RequestListener<Drawable>() {
            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                imgeView.setVisibility(View.VISIBLE);
                if (callback != null) {
                    callback.onSuccess();
                }
                return false;
            }

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                imgeView.setVisibility(View.GONE);
                if (callback != null) {
                    callback.onFailure();
                }
                return false;
            }
        }).into(imgeView);
    }

    /**
     * Restarts the requests that pauseLoading paused for this Context.
     */
    public void resumeLoading(Context context) {
        if (context != null)
            Glide.with(context).resumeRequests();
        else
            Logger.info("Picture loading failed,context is null");
    }

    /**
     * Visibility-toggling load with no callback.
     */
    public void loadDefaultImage(Context context, String url, ImageView imgeView) {
        loadImageWithVisibility(context, url, imgeView, null);
    }

    /**
     * Rounds all four corners through loadRoundedCornerImage, with cornerWidth in pixels and the
     * left-rectangle default drawables.
     */
    public void loadRoundedAllImage(Context context, String url, ImageView imageView, int cornerWidth) {
        if (context == null) {
            Logger.info("Picture loading failed,context is null");
            return;
        }
        loadRoundedCornerImage(context, url, imageView, cornerWidth, RoundedCornersTransformation.CornerType.ALL);
    }

    /**
     * Same request as loadTransformedImage, but it reads and writes neither the disk nor the
     * memory cache, so every call fetches and decodes the URL afresh.
     */
    public void loadTransformedImageNoCache(Context context, String url, ImageView imageView, int cornerRadius, int errorResId) {
        if (context == null) {
            Logger.info("Picture loading failed,context is null");
            return;
        }
        getRequestManager(context).load(url)
                .apply(RequestOptions.signatureOf(new ObjectKey(getSignatureKey())))
                .placeholder(context.getDrawable(R.drawable.icon_list_default))
                .error(errorResId)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .transform(new CenterCrop(), new RoundedCorners(cornerRadius))
                .into(imageView);
    }

    /**
     * Circle-cropped avatar for a Context, with the default avatar drawable as both placeholder
     * and error.
     */
    public void loadNullSafeAvatar(Context context, String avatarUrl, ImageView imageView) {
        if (context == null) {
            Logger.info("Picture loading failed,context is null");
            return;
        }
        // 处理头像为空的情况
        String safeAvatar = (avatarUrl == null) ? "" : avatarUrl;

        // The null URL was swapped for an empty string above, so load always receives a String
        // model. If that load fails, the error drawable shows the default avatar.
        getRequestManager(context)
                .load(safeAvatar)
                .apply(RequestOptions.signatureOf(new ObjectKey(getSignatureKey())))
                .placeholder(context.getDrawable(R.drawable.icon_default_avatar))
                .error(context.getDrawable(R.drawable.icon_default_avatar))
                .circleCrop()
                .into(imageView);
    }

    /**
     * Forwards to loadNullSafeAvatar unchanged.
     */
    public void loadAvatar(Context context, String avatarUrl, ImageView imageView) {
        loadNullSafeAvatar(context, avatarUrl, imageView);
    }

    /**
     * Top-rounded load with the top-rectangle drawables and cornerWidth used as pixels, whereas
     * loadTopRoundedImage converts from sp.
     */
    public void loadTopRoundedImageWithPlaceholder(Context context, String url, ImageView imageView, int cornerWidth) {
        if (context == null) {
            Logger.info("Picture loading failed,context is null");
            return;
        }
        loadRoundedCornerImageWithPlaceholder(context, url, imageView, cornerWidth, RoundedCornersTransformation.CornerType.TOP,
                R.drawable.icon_default_rectangle_top, R.drawable.icon_default_rectangle_top);
    }

    /**
     * Signed load with only an error drawable set: no placeholder, crop or transformation.
     */
    public void loadErrorImage(Context context, String url, ImageView imageView) {
        if (context == null) {
            Logger.info("Picture loading failed,context is null");
            return;
        }
        getRequestManager(context)
                .load(url)
                .apply(RequestOptions.signatureOf(new ObjectKey(getSignatureKey())))
                .error(context.getDrawable(R.drawable.icon_list_default))
                .into(imageView);
    }

    /**
     * Centre-cropped load that uses defaultResId as both placeholder and error image.
     */
    public void loadSquareImage(Context context, String url, ImageView imageView, int defaultResId) {
        if (context == null) {
            Logger.info("Picture loading failed,context is null");
            return;
        }
        loadImageWithPlaceholder(context, url, imageView, defaultResId, defaultResId);
    }

    /**
     * Signed, centre-cropped load with the list default drawable as both placeholder and error.
     */
    public void loadCroppedImage(Context context, String url, ImageView imageView) {
        if (context == null) {
            Logger.info("Picture loading failed,context is null");
            return;
        }
        getRequestManager(context)
                .load(url)
                .apply(RequestOptions.signatureOf(new ObjectKey(getSignatureKey())))
                .placeholder(context.getDrawable(R.drawable.icon_list_default))
                .error(context.getDrawable(R.drawable.icon_list_default))
                .transform(new CenterCrop())
                .into(imageView);
    }

    /**
     * Signed load that reuses placeholderResId as the error image, with no transformation.
     */
    public void loadPlaceholderImage(Context context, String url, ImageView imageView, int placeholderResId) {
        if (context == null) {
            Logger.info("Picture loading failed,context is null");
            return;
        }
        getRequestManager(context)
                .load(url)
                .apply(RequestOptions.signatureOf(new ObjectKey(getSignatureKey())))
                .placeholder(placeholderResId)
                .error(placeholderResId)
                .into(imageView);
    }

    /**
     * Outcome hooks for the listener-based loads: onSuccess runs when Glide has a resource ready,
     * and onFailure when the load fails.
     */
    public interface ImageLoadCallback {
        void onSuccess();

        void onFailure();
    }
}
