/*
 * Shows a poster page in a WebView loaded from the supplement's web URL and turns a snapshot of it
 * into an album image, an attachment for the post editor, or a share to social targets or the
 * system share sheet. handleExtras reads the H5ShareBean and its supplement before initViewState
 * finds the views, loads the page and builds the share data. Every action calls captureBitmap when
 * tapped, so what is saved or shared is what the WebView shows at that moment. The
 * saveAfterPermission flag links a storage request to onPermissionsGranted, and the album and post
 * saves run on new threads that recycle their bitmap when done.
 */
package com.example.myapplication.main.me.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.calnotra.commonlib.util.DeviceUtils;
import com.calnotra.commonlib.util.Logger;
import com.calnotra.commonlib.util.ToastUtils;
import com.calnotra.permit.util.UserSession;
import com.example.myapplication.base.activity.TopBarActivity;
import com.example.myapplication.base.config.StockConfig;
import com.example.myapplication.base.config.UrlConfig;
import com.example.myapplication.base.share.SystemShare;
import com.example.myapplication.base.util.BitmapUtils;
import com.example.myapplication.base.util.ProgressChromeClient;
import com.example.myapplication.base.util.ShareHelper;
import com.example.myapplication.base.util.SnackBarHelper;
import com.example.myapplication.base.util.UrlRouter;
import com.example.myapplication.base.util.WeChatShareHelper;
import com.example.myapplication.base.view.ProgressWebView;
import com.example.myapplication.bean.H5ShareBean;
import com.example.myapplication.bean.ShareBean;
import com.example.myapplication.bean.SupplementBean;
import com.example.myapplication.main.api.EventTracker;
import com.example.myapplication.main.post.activity.EditPostsActivity;
import com.lihang.ShadowLayout;
import com.torbelor.westmoney.R;

import java.io.File;
import java.util.List;

import cn.torsavio.log.MarsLogger;

public class ShareWebPosterActivity extends TopBarActivity {
    private ProgressWebView webView;
    private LinearLayout facebookLayout;
    private LinearLayout twitterLayout;
    private LinearLayout wxLayout;
    private LinearLayout pyqLayout;
    private LinearLayout moreLayout;
    private LinearLayout linkLayout;
    private LinearLayout westMoneyLayout;

    private LinearLayout saveAlbumLayout;
    private H5ShareBean h5ShareBean;
    private SupplementBean supplementBean;
    private ShadowLayout shadowLayout;

    /**
     * True only while the album save waits for a storage grant; setupViews and savePosterForPost
     * reset it to false so a grant from their requests does not start an album save.
     */
    private boolean saveAfterPermission = false;
    /**
     * Built in loadShareData; its URL is set only when the UrlConfig callback runs.
     */
    ShareBean shareData;
    /**
     * Does nothing when activity is null; the bean travels as a Serializable extra under
     * "h5_share_bean", the key handleExtras reads back.
     */
    public static void start(Activity activity, H5ShareBean h5ShareBean) {
        if (activity != null) {
            Intent intent = new Intent(activity, ShareWebPosterActivity.class);
            intent.putExtra("h5_share_bean", h5ShareBean);
            activity.startActivity(intent);
        }
    }

    @Override
    protected void handleExtras(Bundle extras) {
        h5ShareBean = (H5ShareBean) extras.getSerializable("h5_share_bean");
        // Without a share bean the screen closes at once and supplementBean stays null.
        if(h5ShareBean==null){
            finish();
            return;
        }
        supplementBean = h5ShareBean.getSupplement();
    }

    @Override
    protected void initViewState(Bundle savedInstanceState) {
        setContentView(R.layout.activity_web_poster);
        initViews();
        initWebView(savedInstanceState);
        setupViews();
    }

    private void initWebView(Bundle savedInstanceState) {
        webView.setWebViewTimeOutCallback(new ProgressWebView.TimeoutCallback() {
            @Override
            public void onTimeout() {
            }
        });

        webView.setWebChromeClient(new ProgressChromeClient(webView) {
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                Logger.info("kaka=webview=onShowCustomView");
                super.onShowCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                Logger.info("kaka=webview=onHideCustomView");
                super.onHideCustomView();
            }

            @Override
            public void resetView() {
                super.resetView();
            }

            @Override
            public void onReceivedTitle(WebView view, String s) {
                super.onReceivedTitle(view, s);
            }
        });

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
                // On API 24 and above, redirects go to default handling so the WebView follows
                // them itself.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    boolean isRedirect = request.isRedirect();
                    if (isRedirect) {
                        return super.shouldOverrideUrlLoading(webView, request);
                    }
                }
                // Every other navigation returns true, so this WebView never loads it; with no
                // user session the tap is swallowed, otherwise UrlRouter routes the URI and any
                // exception from routing is printed and ignored.
                if (!UserSession.isAvailable(activity)) {
                    return true;
                }
                try {
                    if (request.getUrl() != null) {
                        UrlRouter.routePushUri(activity, request.getUrl(), true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }

            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
            }
        });

        // A restored state brings back the WebView's own history instead of loading the supplement
        // URL again.
        if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        } else {
            webView.loadUrl(supplementBean.getWebUrl());
        }
    }

    private void initViews() {
        webView = findViewById(R.id.webView);
        facebookLayout = findViewById(R.id.ll_share_facebook);
        twitterLayout = findViewById(R.id.ll_share_twitter);
        wxLayout = findViewById(R.id.ll_share_wx);
        pyqLayout = findViewById(R.id.ll_share_pyq);
        linkLayout = findViewById(R.id.ll_share_link);
        moreLayout = findViewById(R.id.ll_share_more);
        westMoneyLayout =findViewById(R.id.llWestMoney);
        saveAlbumLayout =findViewById(R.id.llSaveAlbum);
        shadowLayout=findViewById(R.id.shadowLayout);
        // Listeners are bound only after every view is found; this activity handles them all in
        // onClick.
        bindClickListeners();
    }

    private void bindClickListeners() {
        facebookLayout.setOnClickListener(this);
        twitterLayout.setOnClickListener(this);
        wxLayout.setOnClickListener(this);
        pyqLayout.setOnClickListener(this);
        linkLayout.setOnClickListener(this);
        moreLayout.setOnClickListener(this);
        westMoneyLayout.setOnClickListener(this);
        saveAlbumLayout.setOnClickListener(this);
    }

    private void setupViews() {
        DeviceUtils.getScreenWidthPx();

        // Asks for storage on open with saveAfterPermission false, so a grant here only allows
        // later saves and starts none.
        String[] permission = {Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (!hasPermissions(permission)) {
            saveAfterPermission = false;
            requestPermissions(getString(R.string.me_rank_pic_save_permission),
                    1, permission);
        }
        // Production builds offer Twitter and Facebook and hide both WeChat targets; other builds
        // do the reverse, while the link entry is always hidden.
        if (StockConfig.isProduction()) {
            twitterLayout.setVisibility(View.VISIBLE);
            facebookLayout.setVisibility(View.VISIBLE);
            wxLayout.setVisibility(View.GONE);
            pyqLayout.setVisibility(View.GONE);
        } else {
            twitterLayout.setVisibility(View.GONE);
            facebookLayout.setVisibility(View.GONE);
            wxLayout.setVisibility(View.VISIBLE);
            pyqLayout.setVisibility(View.VISIBLE);
        }

        westMoneyLayout.setVisibility(View.VISIBLE);
        linkLayout.setVisibility(View.GONE);
        saveAlbumLayout.setVisibility(View.VISIBLE);
        loadShareData();
    }

    private void loadShareData() {
        String title = h5ShareBean.getTitle();
        String linkUrl = h5ShareBean.getLinkUrl();
        String content = h5ShareBean.getContent();
        String twitterContent=h5ShareBean.getTwitterContent();
        // Empty content falls back to share_content_1; an HTML title is reduced to plain text and
        // an empty one becomes "".
        if (TextUtils.isEmpty(content)) {
            content = activity.getString(R.string.share_content_1);
        }
        String imageUrl = h5ShareBean.getImg();
        shareData = new ShareBean(TextUtils.isEmpty(title) ? "" : Html.fromHtml(title).toString(), content, imageUrl);
        shareData.setTwitterContent(twitterContent);
        // The share link is derived from linkUrl and lands on shareData whenever the callback
        // fires.
        UrlConfig.getShareUrl(activity, linkUrl, "", new UrlConfig.UrlCallback() {
            @Override
            public void onUrlCallBack(String url) {
                shareData.setUrl(url);
            }
        });

    }


    private void saveToAlbum() {
        // Reports click type "2" for the album save; savePosterForPost reports "1".
        EventTracker.getInstance().reportClickType(activity,"2");
        String[] permission = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Set before the check so that, if permission is missing, onPermissionsGranted resumes the
        // save after the user grants it.
        saveAfterPermission = true;
        if (hasPermissions(permission)) {
            savePosterToAlbum();
        } else {
            requestPermissions(getString(R.string.me_rank_pic_save_permission),
                    1, permission);
        }
    }

    private void savePosterForPost() {
        EventTracker.getInstance().reportClickType(activity,"1");
        String[] permission = {Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        saveAfterPermission = false;
        if (hasPermissions(permission)) {
            // The worker saves the capture as "poster" plus the current millis plus ".jpg", stores
            // the path on the supplement, and only if that file exists opens EditPostsActivity and
            // closes this screen.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = null;
                    try {
                        bitmap = captureBitmap();
                        String picSavePath = BitmapUtils.saveBitmapWithPath(activity, bitmap, "poster"+System.currentTimeMillis()+".jpg");
                        supplementBean.setPicPath(picSavePath);
                        File imgFile = new File(picSavePath);
                        if(imgFile.exists()){
                            EditPostsActivity.startWithSupplement(activity, supplementBean);
                            finish();
                        }else {
                            MarsLogger.debug("分享图片本地不存在");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Recycled only after saveBitmapWithPath has written it, whether the save
                        // worked or threw.
                        if (bitmap != null)
                            bitmap.recycle();
                    }
                }
            }).start();
        } else {
            // Unlike the album path, the flag stays false here, so a grant does not resume the
            // post save and the user must tap again.
            requestPermissions(getString(R.string.me_rank_pic_save_permission),
                    1, permission);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // Only the album path sets the flag, so only it continues automatically after a grant.
        if (saveAfterPermission) {
            savePosterToAlbum();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
    }

    @Override
    public void onRightClick(int action) {

    }

    private void savePosterToAlbum() {
        // Toasts the saved or error message according to saveBitmap's result; an exception is
        // printed and shows no toast.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    bitmap = captureBitmap();
                    if (BitmapUtils.saveBitmap(activity, bitmap, "saxo_poster")) {
                        ToastUtils.showToast(activity, getString(R.string.me_rank_pic_save_local));
                    } else {
                        ToastUtils.showToast(activity, getString(R.string.me_rank_pic_save_error));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (bitmap != null)
                        bitmap.recycle();
                }
            }
        }).start();
    }

    private Bitmap captureBitmap() {
        // Each call draws a fresh bitmap of the WebView through BitmapUtils.
        return BitmapUtils.captureView(webView);
    }

    private void shareMore() {
        Bitmap bitmap = captureBitmap();
        String pathUrl = MediaStore.Images.Media.insertImage(this.getContentResolver(),
                bitmap, null, null);
        if (pathUrl == null) {
            return;
        }
        Uri uri = Uri.parse(pathUrl);
        SystemShare.Builder shareBuilder = new SystemShare.Builder(this)
                .setContentType("image/*")
                .setShareFileUri(uri);

        shareBuilder.build().shareBySystem();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Throttled taps do nothing at all, so the screen stays open.
        if (!SnackBarHelper.isClickAllowed()) {
            return;
        }
        // The post button returns before the finish below; its worker thread closes the screen
        // itself after opening the editor.
        if (v.getId() == R.id.llWestMoney) {
            savePosterForPost();
            return;
        }
        switch (v.getId()) {
            case R.id.llSaveAlbum:
                saveToAlbum();
                // Without the storage grant the screen stays open, so onPermissionsGranted can
                // still save the poster.
                if (!hasPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    return;
                }
                break;
            case R.id.ll_share_facebook:
                // Facebook and Twitter need the share data; without it the tap returns and the
                // screen stays open.
                if (shareData == null) {
                    return;
                }
              ShareHelper.shareWithBitmap(activity,shareData,captureBitmap());
                break;
            case R.id.ll_share_twitter:
                if (shareData == null) {
                    return;
                }
                // If the MediaStore insert returns null, shareData keeps whatever image Uri it had
                // before; 90003 is the request code passed to the Twitter share.
                String imagePath = MediaStore.Images.Media.insertImage(this.getContentResolver(), captureBitmap(), null, null);
                if (imagePath != null) {
                    shareData.setImageUri(Uri.parse(imagePath));
                }
                ShareHelper.shareTwitter(activity, shareData, 90003);
                break;
            case R.id.ll_share_wx:
                // Both WeChat targets send only the captured image, not shareData.
                WeChatShareHelper.shareImage(activity, captureBitmap());
                break;
            case R.id.ll_share_pyq:

                WeChatShareHelper.shareImageToTimeline(activity, captureBitmap());
                break;
            case R.id.ll_share_more:
                shareMore();
                break;
            default:
                break;
        }
        // Every other tap closes the screen, including album save with the grant; its worker thread
        // keeps running after finish.
        finish();
    }
}
