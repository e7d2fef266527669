/*
 * Sizes a video view inside a FrameLayout container from the video's pixel size and a numeric
 * display mode. Every setter, and every change in the container's size, calls requestLayoutUpdate,
 * which drops any pending update and posts one for the next animation frame. As a result, several
 * changes in one frame cause a single layout pass. The update does nothing until a video view, a
 * laid-out container, a positive video size and existing layout params are all present. It
 * requests a new layout only when the computed size or centre gravity differs.
 */
package cn.torsavio.volclib.videoview;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.ss.ttvideoengine.utils.TTVideoEngineLog;

public class VideoDisplayLayout {

    private View videoView;
    private FrameLayout container;

    private int videoWidth;
    private int videoHeight;
    private int displayMode = 0;

    public void requestLayoutUpdate() {
        if (videoView == null) return;
        // Removing first keeps at most one update pending; the video view is required because the
        // runnable is posted on it.
        videoView.removeCallbacks(updateRunnable);
        videoView.postOnAnimation(updateRunnable);
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
        requestLayoutUpdate();
    }

    public void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
        requestLayoutUpdate();
    }

    public void setVideoView(View videoView) {
        this.videoView = videoView;
        requestLayoutUpdate();
    }

    public void setContainer(FrameLayout container) {
        if (this.container != null) {
            this.container.removeOnLayoutChangeListener(containerLayoutListener);
        }
        this.container = container;
        if (container != null) {
            container.addOnLayoutChangeListener(containerLayoutListener);
        }
        requestLayoutUpdate();
    }

    private void updateLayout() {
        if (container == null) {
            return;
        }
        int containerWidth = container.getWidth();
        int containerHeight = container.getHeight();
        // Until the container has been laid out the layout listener schedules the update later.
        if (containerWidth <= 0 || containerHeight <= 0) {
            return;
        }
        View surfaceView = videoView;
        if (surfaceView == null) {
            return;
        }
        int layoutMode = this.displayMode;
        int w = this.videoWidth;
        int h = this.videoHeight;
        if (w <= 0 || h <= 0) {
            return;
        }
        // The width-to-height ratios decide which side limits the video; for example, a 1920x1080
        // video gives 1.78 and a 1080x1920 container gives 0.56.
        float videoWHRatio = w * 1.0f / h;
        float containerWHRatio = containerWidth * 1.0f / containerHeight;
        int contentWidth = containerWidth;
        int contentHeight = containerHeight;
        switch (layoutMode) {
            case 0:
                // default value
                break;
            // Mode 3 fits the whole video inside the container. With the numbers above the video
            // is relatively wider, so the width stays 1080 and the height becomes 1080 / 1.78,
            // about 607.
            case 3:
                if (videoWHRatio >= containerWHRatio) {
                    contentHeight = (int) (containerWidth / videoWHRatio);
                } else {
                    contentWidth = (int) (containerHeight * videoWHRatio);
                }
                break;
            // Mode 1 keeps the container width and derives the height, and mode 2 keeps the height
            // and derives the width, whatever the ratios.
            case 1:
                contentHeight = (int) (containerWidth / videoWHRatio);
                break;
            case 2:
                contentWidth = (int) (containerHeight * videoWHRatio);
                break;
            // Mode 4 fills the container and overflows one side. In the same case the height stays
            // 1920 and the width becomes 1920 * 1.78, about 3413.
            case 4:
                if (videoWHRatio >= containerWHRatio) {
                    contentWidth = (int) (containerHeight * videoWHRatio);
                } else {
                    contentHeight = (int) (containerWidth / videoWHRatio);
                }
                break;
            default:
                throw new IllegalArgumentException("unknown displayMode = " + layoutMode);
        }
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
        if (lp == null) {
            return;
        }
        if ((lp.height != contentHeight) || (lp.width != contentWidth) || (lp.gravity != Gravity.CENTER)) {
            lp.gravity = Gravity.CENTER;
            lp.width = contentWidth;
            lp.height = contentHeight;
            surfaceView.requestLayout();
            TTVideoEngineLog.i("DisplayMode", lp.width + "," + lp.height);
        }
    }

    private final Runnable updateRunnable = () -> VideoDisplayLayout.this.updateLayout();

    private final View.OnLayoutChangeListener containerLayoutListener =
            (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
                // Only a change in width or height reschedules the update; a pure move of the
                // container does not.
                if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                    requestLayoutUpdate();
                }
            };
}
