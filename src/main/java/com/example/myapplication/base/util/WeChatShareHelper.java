/*
 * Wraps the WeChat Open SDK to share images and web links to the chat or timeline scene and to
 * send login or account-binding auth requests. shareImageToScene, shareLinkToScene and
 * sendAuthRequest each check with a new IWXAPI that WeChat is installed, toasting
 * share_un_install_app and stopping if not, then send their request through another newly created
 * IWXAPI. Link shares fetch the cover with Glide, fall back to the launcher icon, and all end in
 * sendWebpage, which does no install check itself.
 */
package com.example.myapplication.base.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.calnotra.commonlib.util.CustomToastUtils;
import com.example.myapplication.bean.ShareBean;
import com.example.myapplication.main.camera.image.ImageCompressor;
import com.torbelor.westmoney.R;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChatShareHelper {

    /**
     * The third argument turns on the SDK's signature check; no method here keeps an IWXAPI, each
     * builds one through this.
     */
    public static IWXAPI createWXApi(Context context) {
        return WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
    }

    /**
     * The id is the prefix plus current epoch milliseconds, e.g. "img" at 1234 ms gives "img1234";
     * a null prefix gives just the digits, and two requests in the same millisecond get the same
     * id.
     */
    private static String buildTransactionId(String prefix) {
        if (prefix == null) {
            return String.valueOf(System.currentTimeMillis());
        }
        return prefix + System.currentTimeMillis();
    }

    public static void shareImage(Context context, Bitmap bitmap) {
        // The chat scene; shareImageToTimeline below targets the timeline scene.
        shareImageToScene(context, bitmap, SendMessageToWX.Req.WXSceneSession);
    }

    public static void shareImageToTimeline(Context context, Bitmap bitmap) {
        shareImageToScene(context, bitmap, SendMessageToWX.Req.WXSceneTimeline);
    }

    public static void shareImageToScene(Context context, Bitmap bitmap, int wxScene) {
        IWXAPI api = createWXApi(context);
        boolean wxAppInstalled = api.isWXAppInstalled();
        if (!wxAppInstalled) {
            CustomToastUtils.showShortToast(context, context.getString(R.string.share_un_install_app));
            return;
        }

        SendMessageToWX.Req request = new SendMessageToWX.Req();
        // The full image is compressed with a limit argument of 10 * 1024 = 10240, and a separate
        // scaled copy becomes the thumbnail, since the message carries both.
        byte[] imageData = ImageCompressor.compressToBytesWithLimit(bitmap, 10 * 1024);
        WXImageObject imageObject = new WXImageObject(imageData);
        WXMediaMessage mediaMessage = new WXMediaMessage();
        mediaMessage.mediaObject = imageObject;
        // createScaledBitmap forces 100x100 with filtering, so non-square images are stretched,
        // not cropped.
        byte[] thumbData = ImageCompressor.compressToBytes(Bitmap.createScaledBitmap(bitmap, 100, 100, true));
        mediaMessage.thumbData = thumbData;

        request.transaction = buildTransactionId("img");
        request.message = mediaMessage;
        request.scene = wxScene;
        createWXApi(context).sendReq(request);
    }


    public static void shareLink(Context context, ShareBean bean) {
        shareLinkToScene(context, bean, SendMessageToWX.Req.WXSceneSession);
    }

    public static void shareLinkToTimeline(Context context, ShareBean bean) {
        shareLinkToScene(context, bean, SendMessageToWX.Req.WXSceneTimeline);
    }

    /**
     * 分享连接
     *
     * @param context    上下文
     * @param wxSceneWay SendMessageToWX.Req.WXSceneSession 到聊天界面
     *                   SendMessageToWX.Req.WXSceneTimeline 到朋友圈
     *                   SendMessageToWX.Req.WXSceneFavorite 到收藏
     */
    public static void shareLinkToScene(Context context, ShareBean bean, int wxSceneWay) {
        IWXAPI api = createWXApi(context);
        boolean wxAppInstalled = api.isWXAppInstalled();
        if (!wxAppInstalled) {
            CustomToastUtils.showShortToast(context, context.getString(R.string.share_un_install_app));
            return;
        }

        // With no image url the launcher icon is used at once; otherwise Glide fetches the cover,
        // and both listener paths call sendWebpage, with the cover on success or the icon on
        // failure.
        if (TextUtils.isEmpty(bean.getImageUrl())) {
            sendWebpage(context, bean, loadAppIcon(context), wxSceneWay);
        } else {
            // preload() loads without a view, so the send happens inside the listener; returning
            // false leaves Glide's own handling of the result unchanged.
            Glide.with(context).asBitmap().load(bean.getImageUrl()).listener(new RequestListener() {
                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                    return onImageReady((Bitmap) resource, model, target, dataSource, isFirstResource);
                }

                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {

                    sendWebpage(context, bean, loadAppIcon(context), wxSceneWay);
                    return false;
                }

                private boolean onImageReady(Bitmap resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                    Bitmap postCover = resource;
                    sendWebpage(context, bean, postCover, wxSceneWay);
                    return false;
                }
            }).preload();
        }
    }


    /**
     * Builds the web page message: url from bean, title falling back to app_name when empty and
     * cut to its first 100 chars (a 130-char title keeps chars 0 to 99), description from bean's
     * content. bitmap is scaled to 100x100 for the thumbnail, so it must not be null.
     */
    public static void sendWebpage(Context context, ShareBean bean, Bitmap bitmap, int wxSceneWay) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = bean.getUrl();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        String title = bean.getTitle();
        if (TextUtils.isEmpty(title)) {
            title = context.getString(R.string.app_name);
        }
        msg.title = title.length() > 100 ? title.substring(0, 100) : title;
        msg.description = bean.getContent();
        byte[] thumbData = ImageCompressor.compressToBytes(Bitmap.createScaledBitmap(bitmap, 100, 100, true));
        msg.thumbData = thumbData;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransactionId("webpage");
        req.message = msg;
        req.scene = wxSceneWay;
        createWXApi(context).sendReq(req);
    }

    private static Bitmap loadAppIcon(Context context) {
        // The fallback thumbnail, decoded afresh on each call.
        Resources resources = context.getResources();
        return BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher);
    }

    /**
     * Requests the snsapi_userinfo scope; state comes back with WeChat's response, so whatever
     * handles it can tell login ("auth") from bindAccount ("bind").
     */
    public static void sendAuthRequest(Context context, String state) {
        IWXAPI api = createWXApi(context);
        boolean wxAppInstalled = api.isWXAppInstalled();
        if (!wxAppInstalled) {
            CustomToastUtils.showShortToast(context, context.getString(R.string.share_un_install_app));
            return;
        }

        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = state;
        createWXApi(context).sendReq(req);
    }

    public static void login(Context context) {
        sendAuthRequest(context, "auth");
    }

    public static void bindAccount(Context context) {
        sendAuthRequest(context, "bind");
    }



    public static void registerApp(Context context) {
        // Registers with the same app ID string that createWXApi uses; unregisterApp acts on a
        // newly created IWXAPI.
        IWXAPI iWXAPI = createWXApi(context);
        iWXAPI.registerApp("YOUR_WECHAT_APP_ID");
    }

    public static void unregisterApp(Context context) {
        IWXAPI iWXAPI = createWXApi(context);
        iWXAPI.unregisterApp();
    }
}
