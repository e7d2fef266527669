/*
 * Shows a bottom sheet with entries for writing a post, writing an article, uploading a video and
 * cancelling. The stock, source and tag set before showing go to the post and article editors. For
 * video, they go to the gallery picker and then, through ARouter, to the upload screen. Mode 1
 * hides the post entry and any other mode shows it. Both the window and the bottom-sheet container
 * are made see-through, so the inflated layout supplies the visible background.
 */
package com.example.myapplication.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.finalteam.rxgalleryfinal.RxGalleryFinal;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.calnotra.permit.util.UserSession;
import com.example.myapplication.base.dialog.SafeBottomSheetFragment;
import com.example.myapplication.bean.StockBean;
import com.example.myapplication.bean.TagBean;
import com.example.myapplication.main.post.activity.EditArticleActivity;
import com.example.myapplication.main.post.activity.EditPostsActivity;
import com.example.myapplication.main.video.prefs.VideoPreferences;
import com.torbelor.westmoney.R;

import java.lang.ref.WeakReference;

public class EditPostDialog extends SafeBottomSheetFragment implements View.OnClickListener {
    private StockBean stock;
    private int source = 0; // 发贴来源。外面default source 是 0
    private TagBean tag;
    private int mode = 0; // 0 是 发帖模式，1 是视频模式。

    public EditPostDialog() {
        this.mode = 0;
    }

    /**
     * newVideoInstance passes 1 here; the no-arg constructor and newInstance leave mode at 0.
     */
    public EditPostDialog(int mode) {
        this.mode = mode;
    }

    public static EditPostDialog newInstance() {
        return new EditPostDialog();
    }

    /**
     * Keeps the post entry in editPostView because updateEditPostVisibility toggles it later, so
     * this has to run before that method.
     */
    private void addClickListeners(View view) {
        editPostView = view.findViewById(R.id.dialog_ll_edit_post);
        editPostView.setOnClickListener(this);
        view.findViewById(R.id.dialog_ll_edit_article).setOnClickListener(this);
        view.findViewById(R.id.dialog_ll_upload_video).setOnClickListener(this);
        view.findViewById(R.id.dialog_tv_cancel).setOnClickListener(this);
    }

    public static EditPostDialog newVideoInstance() {
        EditPostDialog dialog = new EditPostDialog(1);
        return dialog;
    }

    private View editPostView;
    private Window window;
    private Dialog dialog;

    /**
     * Dismisses the sheet first, then returns silently when no user is logged in, because the
     * upload-hint flag is looked up per user id. The picker's result goes to a
     * VideoSelectSubscriber holding the current activity and tag.
     */
    private void startVideoUpload(TagBean tag) {
        dismiss();
        if (UserSession.getUser() == null) {
            return;
        }
        String userId = UserSession.getUser().getUserId();
        boolean usePicTips = VideoPreferences.getInstance().isUploadHintNeeded(userId);
        // 选择视频
        RxGalleryFinal.with(getActivity())
                .video()
                .uploadTips(usePicTips)
                .fromPublish(true)
                .setType(702, 1)
                .subscribe(new VideoSelectSubscriber(getActivity(), tag)).openGallery();
    }

    /**
     * Turns the picker's result event into navigation to the video upload route. The activity is
     * held weakly so a pending selection does not keep a finished activity alive; if it is gone,
     * nothing opens.
     */
    static class VideoSelectSubscriber extends cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable {
        private WeakReference<Activity> activityRef;
        private TagBean tag;

        public VideoSelectSubscriber(Activity activity, TagBean tagBean) {
            this.activityRef = new WeakReference<Activity>(activity);
            this.tag = tagBean;
        }

        @Override
        protected void onEvent(Object o) {
            // The cast assumes every event delivered here is an ImageRadioResultEvent; any other
            // type throws ClassCastException.
            cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent result = (cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent) o;
            navigateToUpload(result);
        }

        protected void navigateToUpload(cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent result) {
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            // A missing result or original path means nothing usable was picked, so no screen
            // opens.
            if (result.getResult() == null || result.getResult().getOriginalPath() == null) {
                return;
            }
            // 使用ARouter页面跳转
            String videoPath = result.getResult().getOriginalPath();

            // The route gets the picked media object as videoBean and its path as videoLocalPath;
            // tagBean is added only when a tag was set.
            Postcard postcard =
                    ARouter.getInstance()
                            .build("/westmoneyapp/ACT_VIDEO_UPLOAD_OR_EDIT")
                            .withParcelable("videoBean", result.getResult())
                            .withString("videoLocalPath", videoPath);
            if (this.tag != null) {
                postcard.withSerializable("tagBean", this.tag);
            }
            postcard.navigation();

        }
    }

    /**
     * Also applies the window background, so it must run once the dialog's window exists.
     */
    private void updateEditPostVisibility() {
        this.applyWindowBackground();
        if (mode == 1) {
            editPostView.setVisibility(View.GONE);
        } else {
            editPostView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stores whatever getDialog returns; while that is null, the next call asks again.
     */
    private Dialog getCachedDialog() {
        if (dialog == null) {
            dialog = getDialog();
        }
        return dialog;
    }

    private Window getCachedWindow() {
        if (window == null) {
            window = getCachedDialog().getWindow();
        }
        return window;
    }

    /**
     * Builds a two-layer background: an uncoloured first layer, and a white rectangle whose top is
     * inset by the display height. On a 2400-pixel-tall display the white layer starts at y =
     * 2400, so within a window no taller than the display only the uncoloured layer is drawn.
     */
    private void applyWindowBackground() {
        if (getCachedWindow() != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getCachedWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
            Drawable[] drawables = new Drawable[2];
            GradientDrawable bg = new GradientDrawable();
            drawables[0] = bg;
            GradientDrawable bg1 = new GradientDrawable();
            bg1.setShape(GradientDrawable.RECTANGLE);
            bg1.setColor(Color.WHITE);
            drawables[1] = bg1;
            LayerDrawable layerDrawable = new LayerDrawable(drawables);
            layerDrawable.setLayerInsetTop(1, dm.heightPixels);
            getCachedWindow().setBackgroundDrawable(layerDrawable);
        }
    }

    public EditPostDialog setTag(TagBean tag) {
        this.tag = tag;
        return this;
    }

    /**
     * Also resets source to 0.
     */
    public void setStock(StockBean stock) {
        setStockAndSource(stock, 0);
    }

    public void setStockAndSource(StockBean stock, int source) {
        this.stock = stock;
        this.source = source;
    }

    /**
     * The three action entries hand off to their screens, and cancel only closes; all four then
     * reach the dismiss below. Unknown ids return without dismissing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_ll_edit_post:
                EditPostsActivity.startWithStockAndTag(getActivity(), source, stock, tag);
                break;
            case R.id.dialog_ll_edit_article:
                EditArticleActivity.startWithStock(getActivity(), source, stock, tag);
                break;
            case R.id.dialog_ll_upload_video:
                startVideoUpload(tag);
                break;
            case R.id.dialog_tv_cancel:
                break;
            default:
                return;
        }

        dismiss();
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_post, container, false);
        // Called only to fill the dialog cache before updateEditPostVisibility reads the window
        // through it.
        getCachedDialog();
        addClickListeners(view);
        updateEditPostVisibility();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getCachedDialog().getWindow();
        if (window != null) {
            View bottomSheetView = window.findViewById(R.id.design_bottom_sheet);
            bottomSheetView.setBackgroundResource(android.R.color.transparent);
        }
    }
}
