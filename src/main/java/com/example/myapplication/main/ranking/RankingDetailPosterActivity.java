/*
 * Shows one share poster, chosen by which extra the activity was started with, and offers save,
 * share and copy-link actions on it. handleExtras reads the poster sources, then initViewState
 * inflates the layout, builds and sizes the poster view in initViews and fills it in
 * fillPosterData, so the view must exist before its data is set. Every image action captures the
 * current poster view as a bitmap through captureBitmap. Saving asks for storage permission first
 * and writes on a background thread. Copy-link fetches the invite URL asynchronously and stores it
 * in inviteLink, which the Facebook share also reads.
 */
package com.example.myapplication.main.ranking;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnotra.commonlib.util.AppUtils;
import com.calnotra.commonlib.util.DeviceUtils;
import com.calnotra.commonlib.util.Logger;
import com.calnotra.commonlib.util.ToastUtils;
import com.calnotra.permit.util.UserSession;
import com.example.myapplication.base.activity.CoreActivity;
import com.example.myapplication.base.config.StockConfig;
import com.example.myapplication.base.config.UrlConfig;
import com.example.myapplication.base.share.SystemShare;
import com.example.myapplication.base.util.BitmapUtils;
import com.example.myapplication.base.util.ShareHelper;
import com.example.myapplication.base.util.WeChatShareHelper;
import com.example.myapplication.bean.H5ActivityBean;
import com.example.myapplication.bean.RankingShareBean;
import com.example.myapplication.bean.ShareBean;
import com.example.myapplication.bean.ShareCommentBean;
import com.example.myapplication.bean.TopicBean;
import com.example.myapplication.main.home.view.PointPosterView;
import com.example.myapplication.main.home.view.ShareCommentPosterView;
import com.example.myapplication.main.home.view.TopicPosterView;
import com.example.myapplication.main.ranking.view.RankingPosterView;
import com.example.myapplication.view.H5ActivityView;
import com.torbelor.westmoney.R;

import java.util.List;

public class RankingDetailPosterActivity extends CoreActivity {

    /**
     * Poster sources read from the extras. initViews picks the poster class from the first of
     * topic, comment, view point, H5 and ranking that is set, and fillPosterData feeds the
     * matching bean to it.
     */
    RankingShareBean rankingShareBean;
    TopicBean topicBean;
    ShareCommentBean commentBean;
    /**
     * Starts empty, but handleExtras sets it to null when the key is missing; the
     * TextUtils.isEmpty checks treat null like empty.
     */
    String viewPoint = "";
    H5ActivityBean h5ActivityBean;

    /**
     * The poster being shown and the view that captureBitmap renders; it stays null when no source
     * was given.
     */
    LinearLayout posterView;
    FrameLayout posterContainer;
    private LinearLayout wxButton;
    private ImageView closeButton;
    /**
     * Set only by the requestInviteLink callback, so it is null until a copy-link request has
     * returned.
     */
    private String inviteLink;
    private LinearLayout copyLinkButton;
    private LinearLayout pyqButton;
    private LinearLayout facebookButton;
    private TextView shareTitleView;

    /**
     * Launches a ranking poster; with a null activity nothing happens.
     */
    public static void startRankingPoster(Activity activity, RankingShareBean rankingShareBean) {
        if (activity != null) {
            Intent intent = new Intent(activity, RankingDetailPosterActivity.class);
            intent.putExtra("ranking_share_bean", rankingShareBean);
            activity.startActivity(intent);
        }
    }

    /**
     * Same as startRankingPoster but for an H5 activity poster, for which initViews hides both
     * WeChat buttons and shows copy-link instead.
     */
    public static void startH5Poster(Activity activity, H5ActivityBean h5ActivityBean) {
        if (activity != null) {
            Intent intent = new Intent(activity, RankingDetailPosterActivity.class);
            intent.putExtra("h5_activity_bean", h5ActivityBean);
            activity.startActivity(intent);
        }
    }


    /**
     * Reads every poster source from the extras; the launch helpers above set only the ranking and
     * H5 keys, and any key that is absent yields null.
     */
    @Override
    protected void handleExtras(Bundle bundle) {
        rankingShareBean = (RankingShareBean) bundle.getSerializable("ranking_share_bean");
        topicBean = (TopicBean) bundle.getSerializable("topic_bean");
        commentBean = (ShareCommentBean) bundle.getSerializable("comment_bean");
        viewPoint = bundle.getString("view_point_bean");
        h5ActivityBean = (H5ActivityBean) bundle.getSerializable("h5_activity_bean");
    }

    @Override
    protected boolean isFullscreenStatusBar() {
        return true;
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);

    }

    /**
     * Order matters: initViews builds posterView from the extras, and fillPosterData then casts it
     * to the matching type.
     */
    @Override
    protected void initViewState(Bundle savedInstanceState) {
        setContentView(R.layout.activity_poster_share);
        initViews();
        fillPosterData();
    }

    private void initViews() {

        posterContainer = findViewById(R.id.flCeter);
        closeButton = findViewById(R.id.ivClose);
        shareTitleView = findViewById(R.id.tv_share_title);

        wxButton = findViewById(R.id.ll_share_wx);
        pyqButton = findViewById(R.id.ll_share_pyq);
        copyLinkButton = findViewById(R.id.llShareLink);
        facebookButton = findViewById(R.id.ll_share_facebook);

        // Without any source the container is left untouched and only the click listeners are
        // bound.
        if (rankingShareBean != null || topicBean != null || commentBean != null || !TextUtils.isEmpty(viewPoint) || h5ActivityBean != null) {
            if (h5ActivityBean != null) {
                pyqButton.setVisibility(View.GONE);
                wxButton.setVisibility(View.GONE);
                copyLinkButton.setVisibility(View.VISIBLE);
            } else {
                pyqButton.setVisibility(View.VISIBLE);
                wxButton.setVisibility(View.VISIBLE);
                copyLinkButton.setVisibility(View.GONE);
            }

            // Each poster height keeps a design aspect ratio against the full screen width; the
            // view is scaled to 0.8 further down.
            int screenWidth = DeviceUtils.getScreenWidthPx();
            int viewWidth = screenWidth;
            int heightPx;

            if (topicBean != null) {
                // On a 1080 px screen, 812 * 1080 / 375 gives 2338 px after integer division.
                heightPx = 812 * screenWidth / 375;
                posterView = new TopicPosterView(context);
            } else if (commentBean != null) {
                // The comment poster sizes itself to its content and uses the share_poster title.
                heightPx = ViewGroup.LayoutParams.WRAP_CONTENT;
                posterView = new ShareCommentPosterView(context);
                shareTitleView.setText(getString(R.string.share_poster));
            } else if (!TextUtils.isEmpty(viewPoint)) {
                // On a 1080 px screen this gives 610 * 1080 / 375 = 1756 px.
                heightPx = 610 * screenWidth / 375;
                posterView = new PointPosterView(context);
            } else if (h5ActivityBean != null) {
                int h = 0;
                int w = 0;
                // Width and height arrive as strings. If parsing fails, the value that was not
                // parsed stays 0, and each one is defaulted separately below.
                try {
                    h = Integer.parseInt(h5ActivityBean.getHeight());
                    w = Integer.parseInt(h5ActivityBean.getWidth());
                }catch (Exception e){
                    e.printStackTrace();
                }
                // fall back to the default 375x812 poster size
                if(h==0)h=812;
                if(w==0)w=375;
                // Example: height "600" and width "300" on a 1080 px screen give 600 * 1080 / 300
                // = 2160 px.
                heightPx =  h * screenWidth / w;
                // The H5 view can report a title through its callback, which showTitle puts in the
                // header.
                posterView = new H5ActivityView(context);
                ((H5ActivityView) posterView).setViewCallBack(this::showTitle);
            } else {
                // Default branch, reached for a ranking bean.
                heightPx = 812 * screenWidth / 375;
                posterView = new RankingPosterView(context);
            }
            // One tenth of the screen width: 1080 * 1 * 2 / 10 / 2 = 108 px. Scaled to 0.8 around
            // the top-left pivot, the poster spans 864 px, leaving 108 px on each side so it sits
            // centered.
            int mLeftMargin = screenWidth * 1 * 2 / 10 / 2;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(viewWidth, heightPx);
            layoutParams.leftMargin = mLeftMargin;
            posterView.setLayoutParams(layoutParams);
            // The pivot sits at the top-left so scaling shrinks the poster toward the margin
            // instead of toward its center; the layout still reserves the unscaled size.
            posterView.setPivotX(0);
            posterView.setPivotY(0);
            posterView.setScaleX(0.8f);
            posterView.setScaleY(0.8f);
            Logger.info("info", "===111=pivotX=" + posterView.getPivotX() + "=pivotY=" + posterView.getPivotY());
            Logger.info("info", "===222=pivotX=" + posterView.getPivotX() + "=pivotY=" + posterView.getPivotY());
            // Clears the container so that only this poster is shown and captured.
            posterContainer.removeAllViews();
            posterContainer.addView(posterView);
        }

        // Runs even when no poster was built, so close and the other buttons still respond.
        bindClickListeners();
    }

    /**
     * Empty titles are ignored, so the layout's existing text stays.
     */
    private void showTitle(String content) {
        if (!TextUtils.isEmpty(content)) {
            shareTitleView.setText(content);
        }
    }

    private void bindClickListeners() {
        closeButton.setOnClickListener(this);
        facebookButton.setOnClickListener(this);
        findViewById(R.id.llSaveImg).setOnClickListener(this);
        wxButton.setOnClickListener(this);
        pyqButton.setOnClickListener(this);
        copyLinkButton.setOnClickListener(this);
        findViewById(R.id.ll_share_more).setOnClickListener(this);

    }

    /**
     * Checks ranking, topic, comment, H5 and view point in turn and hands the first one set to
     * posterView, cast to the class initViews made for it.
     */
    private void fillPosterData() {

        if (rankingShareBean != null) {
            RankingPosterView view = (RankingPosterView) posterView;
            view.setData(rankingShareBean);

        } else if (topicBean != null) {

            TopicPosterView view = (TopicPosterView) posterView;
            view.setData(topicBean);

        } else if (commentBean != null) {

            ShareCommentPosterView view = (ShareCommentPosterView) posterView;
            view.setData(commentBean);

        } else if (h5ActivityBean != null) {
            H5ActivityView view = (H5ActivityView) posterView;
            view.setData(h5ActivityBean);

        } else if (!TextUtils.isEmpty(viewPoint)) {
            PointPosterView view = (PointPosterView) posterView;
            view.setData(viewPoint);

        }

        // In production the Facebook button replaces both WeChat buttons, overriding the
        // visibility set in initViews.
        if (StockConfig.isProduction()) {
            facebookButton.setVisibility(View.VISIBLE);
            wxButton.setVisibility(View.GONE);
            pyqButton.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Taps rejected by AppUtils.isClickAllowed are dropped before any action runs.
        if (!AppUtils.isClickAllowed()) {
            return;
        }

        switch (v.getId()) {
            case R.id.ivClose:
                onBackPressed();
                break;

            case R.id.llSaveImg:
                checkSavePermission();
                break;

            case R.id.ll_share_facebook:
                // Shares the captured poster with inviteLink as its URL, which is null unless a
                // copy-link request has completed first.
                ShareBean fbBean = new ShareBean();
                fbBean.setUrl(inviteLink);
                ShareHelper.shareWithBitmap(activity, fbBean, captureBitmap());

                break;

            case R.id.ll_share_wx:
                // The WeChat buttons send only the captured image, with no link.
                WeChatShareHelper.shareImage(context, captureBitmap());
                break;

            case R.id.ll_share_pyq:
                WeChatShareHelper.shareImageToTimeline(context, captureBitmap());
                break;

            case R.id.llShareLink:

                // Fetches the link and copies it to the clipboard once it arrives.
                requestInviteLink();

                break;

            case R.id.ll_share_more:
                shareImage();
                break;

            default:
                break;
        }
    }

    /**
     * 申请存储权限后保存
     */
    private void checkSavePermission() {

        // Read and write storage must both be granted before saving. Otherwise request code 1 is
        // used, and the save resumes in onPermissionsGranted.
        String[] permissions = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        if (hasPermissions(permissions)) {
            savePosterToGallery();

        } else {
            requestPermissions(getString(R.string.me_rank_pic_save_permission), 1, permissions);
        }
    }

    private void requestInviteLink() {
        // Without a signed-in user the tap does nothing and shows no message.
        if (UserSession.getUser() == null) {
            return;
        }

        UrlConfig.requestUrl(context, UrlConfig.INVITE_URL, new UrlConfig.UrlCallback() {
            @Override
            public void onUrlCallBack(String fullUrl) {
                Logger.debug("Invite Link=onResponse", fullUrl);
                inviteLink = fullUrl;
                ShareHelper.copyToClipboard(inviteLink, context);
            }
        });

    }


    /**
     * Every grant callback saves; 1, from checkSavePermission, is the only request code used here.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        savePosterToGallery();
    }

    /**
     * 保存到相册
     */
    private void savePosterToGallery() {

        // Capture and save run off the main thread. On an exception, the save error toast is
        // shown.
        new Thread(new Runnable() {
            @Override
            public void run() {

                Bitmap bitmap = null;
                try {
                    // The capture runs inside the try, so a capture failure also reaches the error
                    // toast.
                    bitmap = captureBitmap();
                    boolean saveSuccess = BitmapUtils.saveBitmap(context, bitmap, "acme_poster");
                    if (saveSuccess) {
                        ToastUtils.showToast(activity, getString(R.string.me_rank_pic_save_local));
                    } else {
                        ToastUtils.showToast(activity, getString(R.string.me_rank_pic_save_error));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast(activity, getString(R.string.me_rank_pic_save_error));
                } finally {
                    // The bitmap is needed only for this save, so it is recycled whether or not
                    // the write succeeded.
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                }
            }
        }).start();
    }

    /**
     * Renders posterView into a new bitmap through BitmapUtils. Every save and share action calls
     * this at tap time, so the image matches the poster as currently drawn.
     */
    private Bitmap captureBitmap() {
        return BitmapUtils.captureView(posterView);
    }

    private void shareImage() {
        Bitmap bitmap = captureBitmap();
        // Writes the bitmap into the shared image store; a null result means the insert failed,
        // and the share is dropped with the error toast.
        String insertedUrl = MediaStore.Images.Media.insertImage(this.getContentResolver(), bitmap, null, null);
        if (insertedUrl == null) {
            ToastUtils.showToast(activity, getString(R.string.me_rank_pic_save_error));
            return;
        }
        Uri imageUri = Uri.parse(insertedUrl);
        SystemShare share = new SystemShare.Builder(this).setContentType("image/*").setShareFileUri(imageUri).build();
        share.shareBySystem();
    }
}
