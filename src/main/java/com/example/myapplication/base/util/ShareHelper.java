/*
 * Routes share requests to Facebook, Twitter, WeChat, the clipboard or the post editor, and wraps
 * Facebook login. A JSON payload enters through shareFromJson, which opens the poster screen or
 * goes to shareH5; shareH5 passes the link through UrlConfig.resolveUrl and shows a
 * ShareLinkDialog from its callback, whose clicks dispatch to the per-target helpers. Facebook
 * shares funnel into shareFacebookContent and Twitter shares into shareTwitter, which prefers the
 * installed Twitter composer and otherwise opens the web tweet page in an in-app WebView. No state
 * is kept between calls.
 */
package com.example.myapplication.base.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.calnotra.commonlib.config.EnvConfig;
import com.calnotra.commonlib.color.FontHelper;
import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.commonlib.util.CustomToastUtils;
import com.calnotra.commonlib.util.ImageLoader;
import com.calnotra.commonlib.util.JsonUtils;
import com.calnotra.commonlib.util.Logger;
import com.example.myapplication.base.activity.WebViewNoTitleActivity;
import com.example.myapplication.base.callback.LoginCallback;
import com.example.myapplication.base.config.UrlConfig;
import com.example.myapplication.base.share.SystemShare;
import com.example.myapplication.bean.H5ShareBean;
import com.example.myapplication.bean.ShareBean;
import com.example.myapplication.bean.SupplementBean;
import com.example.myapplication.dialog.ShareLinkDialog;
import com.example.myapplication.main.me.activity.ShareWebPosterActivity;
import com.example.myapplication.main.post.activity.EditPostsActivity;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.torbelor.westmoney.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * share helper
 */

public class ShareHelper {

    /**
     * Uses form encoding in UTF-8, so a space becomes "+" and "a&b" becomes "a%26b". Null or empty
     * input returns "" without calling the encoder, and the catch also returns "".
     */
    public static String urlEncode(String value) {
        try {
            return TextUtils.isEmpty(value) ? "" : URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException exception) {
            //should be impossible
            Logger.error("UTF-8 should always be supported");
            return "";
        }
    }

    public static void logoutFacebook() {
        // Ends the Facebook session held by the SDK's LoginManager singleton.
        LoginManager.getInstance().logOut();
    }

   public static void shareH5(Activity activity, H5ShareBean bean) {
       // All fields are read from bean up front; an empty content falls back to the
       // share_content_1 string.
       String title = bean.getTitle();
       String linkUrl = bean.getLinkUrl();
       String content = bean.getContent();
       String twitterContent = bean.getTwitterContent();
       if (TextUtils.isEmpty(content)) {
           content = activity.getString(R.string.share_content_1);
       }
       // A second variable is needed because content is assigned twice and so is not effectively
       // final, which the lambda below requires of captured locals.
       String shareContent = content;
       String img = bean.getImg();
       SupplementBean supplement = bean.getSupplement();
       // The dialog gets the resolved url rather than linkUrl, so the copy-link action and the
       // ShareBean handed to WeChat and Facebook all use it.
       UrlConfig.resolveUrl(activity, linkUrl, "", url -> {
           showShareDialog(title, shareContent, img, bean, activity, twitterContent, supplement, url);
       });
   }

    private static void showShareDialog(String title, String content, String img, H5ShareBean bean, Activity activity, String twitterContent, SupplementBean supplement, String url) {
        // The title goes through Html.fromHtml to drop markup and entities, so "A &amp; B" becomes
        // "A & B". A null or empty title gives "".
        ShareBean shareBean = new ShareBean(TextUtils.isEmpty(title) ? "" : Html.fromHtml(title).toString(),
                url, content, img);

        ShareLinkDialog shareLinkDialog = ShareLinkDialog.newInstance();
        // Only a type equal to "poster" turns on the entry that opens EditPostsActivity; a null or
        // empty type leaves it off.
        shareLinkDialog.setShowWestMoney(TextUtils.isEmpty(bean.getType()) ? false : bean.getType().equals("poster"));
        shareLinkDialog.setShareContent(url);
        // activity must be an AppCompatActivity, or this cast throws ClassCastException.
        shareLinkDialog.show(((AppCompatActivity) activity).getSupportFragmentManager(), "dialog");
        shareLinkDialog.setListener(new ShareLinkDialog.LinkShareListener() {
            @Override
            public void viewClick(int id) {
                // Every branch shares the one shareBean built above, so text set on it by the
                // Twitter branch stays on it for any later click.
                if (id == R.id.ll_share_wx) {
                    WeChatShareHelper.shareLink(activity, shareBean);
                } else if (id == R.id.ll_share_pyq) {
                    WeChatShareHelper.shareLinkToTimeline(activity, shareBean);
                } else if (id == R.id.ll_share_link) {
                    ShareHelper.copyToClipboard(url, activity);
                } else if (id == R.id.ll_share_facebook) {
                    ShareHelper.share(activity, shareBean);
                    Logger.debug("shareFacebookDialog  url: " + url);
                } else if (id == R.id.ll_share_twitter) {
                    // shareTwitterWithImage always shares with code 90003, which sends
                    // twitterContent unchanged, so the plain content is copied in when the payload
                    // had no Twitter text.
                    shareBean.setTwitterContent(TextUtils.isEmpty(twitterContent) ? content : twitterContent);
                    ShareHelper.shareTwitterWithImage(activity, shareBean, img);
                } else if (id == R.id.llWestMoney) {
                    //to create posts
                    EditPostsActivity.startWithSupplement(activity, supplement);
                }
            }
        });
    }

    public static void share(Activity context, ShareBean shareBean) {
        // Type 1 skips the photo path: only shareBean's url is posted, and nothing is shown when
        // that url is empty.
        shareFacebookContent(context, shareBean, null, 1);
    }

    /**
     * share image with facebook
     */
    public static void shareWithBitmap(Activity activity, ShareBean shareBean, Bitmap bitmap) {
        // Type 0 posts the bitmap when the dialog supports photo content and otherwise falls back
        // to a link post of shareBean's url.
        shareFacebookContent(activity, shareBean, bitmap, 0);
    }

    /**
     * 分享facebook的公共方法
     *
     * @param shareType 0：分享图片  1：分享text
     */
    private static void shareFacebookContent(Activity activity, ShareBean shareBean, Bitmap bitmap, int shareType) {
        // A null activity returns before anything is built; a null bean, an empty url or an
        // unsupported content class leaves content null, and the check below then skips show().
        if (activity == null) {
            return;
        }
        ShareDialog shareDialog = new ShareDialog(activity);
        // Every outcome only dismisses the progress dialog through CommonUtils and logs; nothing
        // is reported back to the caller.
        shareDialog.registerCallback(CallbackManager.Factory.create(), new FacebookCallback<Sharer.Result>() {
            @Override
            public void onCancel() {
                CommonUtils.dismissDialog();
                Logger.debug("shareFacebookDialog  onCancel: 取消分享");
            }

            @Override
            public void onError(FacebookException error) {
                CommonUtils.dismissDialog();
                Logger.debug("shareFacebookDialog  onError: " + error.getMessage());
            }

            @Override
            public void onSuccess(Sharer.Result result) {
                CommonUtils.dismissDialog();
                Logger.debug("shareFacebookDialog  onSuccess ==> postid: " + result.getPostId());
            }
        });
        ShareContent content = null;
        if (shareType == 0) {
            // canShow is checked per content class, which is what lets a device without photo
            // sharing fall back to the link branch.
            if (ShareDialog.canShow(SharePhotoContent.class)) {
                SharePhoto photo = new SharePhoto.Builder()
                        .setBitmap(bitmap).build();
                content = new SharePhotoContent.Builder()
                        .addPhoto(photo)
                        .build();
            } else if (shareBean != null) {
                if (ShareDialog.canShow(ShareLinkContent.class)
                        && !TextUtils.isEmpty(shareBean.getUrl())) {
                    // Link content carries only the url; the bean's image url is logged but not
                    // attached.
                    content = new ShareLinkContent.Builder()
                            .setContentUrl(Uri.parse(shareBean.getUrl()))
                            .build();
                    Logger.debug("ShareDialog  imageUrl: " + shareBean.getImageUrl());
                }
            }
        } else {
            if (shareBean != null) {
                if (ShareDialog.canShow(ShareLinkContent.class)
                        && !TextUtils.isEmpty(shareBean.getUrl())) {
                    content = new ShareLinkContent.Builder()
                            .setContentUrl(Uri.parse(shareBean.getUrl()))
                            .build();
                    Logger.debug("ShareDialog  imageUrl: " + shareBean.getImageUrl());
                }
            }
        }

        //分享内容不可用
        if (content == null) return;

        shareDialog.show(content);
    }

    public static void shareFromJson(Activity activity, String content) {
        // A null parse result ends the call with no feedback.
        H5ShareBean shareBean = JsonUtils.fromJson(content, H5ShareBean.class);
        if (shareBean == null) {
            return;
        }
        // A type equal to "poster" opens the poster screen; any other type, including null or
        // empty, goes through shareH5.
        if (!TextUtils.isEmpty(shareBean.getType()) && shareBean.getType().equals("poster")) {//分享海报
            ShareWebPosterActivity.start(activity, shareBean);
        } else {
            shareH5(activity, shareBean);
        }
    }

    public static void shareTwitterDefault(Context context, ShareBean shareBean) {
        // Code 0 matches none of the special codes, so the default text with a language suffix is
        // sent.
        shareTwitter(context, shareBean, 0);
    }

    /**
     * Picks the text by code: 90001 uses twitterContent, or a fixed promo line plus url when
     * empty; 90002 builds a profile line from getNikeName, EnvConfig.webHost and getWestId; 90003
     * sends twitterContent unchanged; 90004 sends content; any other code appends "?lang=en" or
     * "?lang=zh" (by FontHelper.isEnglish) to twitterContent, or to share_twitter_txt plus url
     * when that is empty. E.g. English UI, no twitterContent, url u: share_twitter_txt + u +
     * "?lang=en".
     */
    public static void shareTwitter(Context context, ShareBean shareBean, int code) {
        if (shareBean == null) {
            return;
        }
        String content;
        if (90001 == code) {
            if (TextUtils.isEmpty(shareBean.getTwitterContent())) {
                content = "Check out trends on @ExampleShareHandle >>" + shareBean.getUrl();
            } else {
                content = shareBean.getTwitterContent();
            }
        } else if (90002 == code) {
            content = "Visit " + shareBean.getNikeName() + " profile on @ExampleShareHandle >>" + EnvConfig.webHost + "/" + shareBean.getWestId();
        } else if (90003 == code) {
            content = shareBean.getTwitterContent();
        } else if (90004 == code) {
            content = shareBean.getContent();
        } else {
            if (TextUtils.isEmpty(shareBean.getTwitterContent())) {
                content = context.getString(R.string.share_twitter_txt) + shareBean.getUrl() + (FontHelper.isEnglish() ? "?lang=en" : "?lang=zh");
            } else {
                content = shareBean.getTwitterContent() + (FontHelper.isEnglish() ? "?lang=en" : "?lang=zh");
            }
        }

        // Any exception while building, querying or starting the intent lands in the same web
        // fallback as a missing composer.
        try {
            Uri uri = shareBean.getImageUri();
            Intent twitterIntent = new Intent(Intent.ACTION_SEND);
            if (uri != null) {
                twitterIntent.putExtra(Intent.EXTRA_STREAM, uri);
                twitterIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                twitterIntent.putExtra(Intent.EXTRA_TEXT, content);
                twitterIntent.setType("*/*");
            } else {
                twitterIntent.putExtra(Intent.EXTRA_TEXT, content);
                twitterIntent.setType("text/plain");
            }
            Logger.debug("-------------------------hahah  content: " + content);
            // Scans the activities that accept this intent for the Twitter composer; only when
            // found is the intent pinned to that component and started.
            PackageManager pm = context.getPackageManager();
            List<ResolveInfo> actitvityList = pm.queryIntentActivities(twitterIntent, PackageManager.MATCH_DEFAULT_ONLY);
            boolean contains = false;
            for (final ResolveInfo app : actitvityList) {
                if ((app.activityInfo.packageName).startsWith("com.twitter.android") && (app.activityInfo.name).equalsIgnoreCase("com.twitter.composer.ComposerActivity")) {
                    twitterIntent.setClassName(app.activityInfo.packageName, "com.twitter.composer.ComposerActivity");
                    contains = true;
                    break;
                }
            }
            // Without the composer, the encoded text goes to the web tweet page in an in-app
            // WebView; a null text encodes to an empty query value.
            if (contains) {
                context.startActivity(twitterIntent);
            } else {
                WebViewNoTitleActivity.startWithUrl(context, String.format("https://twitter.com/intent/tweet?text=%s", urlEncode(content)));
                Logger.error("Twitter app isn't found");
            }
        } catch (Exception e) {
            // twitter app isn't found
            WebViewNoTitleActivity.startWithUrl(context, String.format("https://twitter.com/intent/tweet?text=%s", ShareHelper.urlEncode(content)));
            Logger.error("Twitter app isn't found");
        }
    }

    public static void loginFacebook(final Object object, CallbackManager callbackManager, LoginCallback callback) {
        // Cancel and error reach callback with codes -1 and -2, success passes the Facebook user
        // id with code 0; a null callback makes all three no-ops.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onCancel() {
                if (callback != null) {
                    callback.onCancel("cancle", -1);
                }
            }

            @Override
            public void onError(FacebookException error) {
                if (callback != null) {
                    callback.onError("onError", -2, error);
                }
            }

            @Override
            public void onSuccess(LoginResult result) {
                // The try covers reading the user id from the token and the callback itself, so an
                // exception thrown inside callback.onSuccess is also printed and swallowed.
                try {
                    if (callback != null) {
                        callback.onSuccess(result.getAccessToken().getUserId(), 0);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Only the public_profile read permission is requested.
        List<String> arrayList = new ArrayList<>();
        arrayList.add("public_profile");
        // The Activity overload takes no callbackManager, while the Fragment overload is given it
        // directly. Any object that is not an Activity is cast to an androidx Fragment, so other
        // types throw ClassCastException.
        if (object instanceof Activity) {
            LoginManager.getInstance().logInWithReadPermissions((Activity) object, arrayList);
        } else {
            LoginManager.getInstance().logInWithReadPermissions((Fragment) object, callbackManager, arrayList);
        }
    }

    /**
     * Copy link to clip
     */
    public static void copyToClipboard(String content, Context context) {
        // Same as copyTextWithToast with the copy_success string as the toast.
        String prompt = context.getString(R.string.copy_success);
        copyTextWithToast(content, context, prompt);
    }

    /**
     * Copy link to clip with toast prompt
     */
    public static void copyTextWithToast(String content, Context context, String toastPrompt) {
        // Replaces the primary clip with content as plain text under a fixed label, then shows
        // toastPrompt with no check of the result.
        String label = "Label";
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(label, content);
        manager.setPrimaryClip(clip);
        CustomToastUtils.showAppToast(toastPrompt);
    }

    /**
     * An empty img shares text only. Both the load and failure paths share with code 90003, so the
     * text is bean's twitterContent.
     */
    private static void shareTwitterWithImage(Activity activity, ShareBean bean, String img) {
        if (!TextUtils.isEmpty(img)) {
            // Glide fetches img as a bitmap with its automatic disk cache; the share is sent from
            // the target's callbacks, not from this method.
            ImageLoader.getInstance().getRequestManager(activity)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .load(img)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            onBitmapLoaded(resource, transition);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            shareTwitter(activity, bean, 90003);
                        }

                        public void onBitmapLoaded(Bitmap bitmap, Transition<? super Bitmap> transition) {
                            // 图片保存到本地
                            String saveImageResult = MediaStore.Images.Media.insertImage(activity.getContentResolver(),
                                    bitmap, null, null);
                            Uri imageUri = saveImageResult == null ? null : Uri.parse(saveImageResult);
                            if (imageUri != null) {
                                bean.setImageUri(imageUri);
                            }
                            shareTwitter(activity, bean, 90003);
                        }
                    });

        } else {
            shareTwitter(activity, bean, 90003);
        }
    }



    /** The system share sheet, as a builder (see SystemShare). */
    public static class ShareBuilder extends SystemShare.Builder {
        public ShareBuilder(Activity activity) {
            super(activity);
        }
    }
}
