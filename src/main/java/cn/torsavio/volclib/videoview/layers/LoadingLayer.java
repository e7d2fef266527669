/*
 * Centered loading spinner that replaces BaseLayer's createView entirely. Each createView inflates
 * a new loading view, starts it hidden and returns it with centered wrap-content params. Because
 * buildView is never called, onBind and refresh are not run and view stays null. Codes 101, 109,
 * 113 and 115 hide the spinner, and 107 shows it. Each visibility change is posted to the main
 * looper, and the rotation animator is created once and pointed at the current progress bar. A
 * MSG_SHOW_LOADING message shows it through onMessage, and hide codes and 111 remove that message
 * if it is still queued.
 */
package cn.torsavio.volclib.videoview.layers;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import cn.torsavio.volclib.util.ViewUtils;
import cn.torsavio.volclib.util.WeakHandler;
import cn.torsavio.volclib.videoview.core.BaseLayer;
import cn.torsavio.volclib.videoview.core.PayloadEvent;

import com.torbelor.video.R;

import java.util.Arrays;
import java.util.List;

public class LoadingLayer extends BaseLayer implements WeakHandler.MessageCallback {

  private View loadingView;
  private ObjectAnimator spinAnimator;
  private ProgressBar progressBar;
  private final WeakHandler handlerHelper = new WeakHandler(this);
  private Handler handler;
  /**
   * Message id checked in onMessage and removed in onEvent.
   */
  static final int MSG_SHOW_LOADING = 10;

  public LoadingLayer() {
    // Main-looper handler, so views are touched on the UI thread whichever thread calls onEvent.
    handler = new Handler(Looper.getMainLooper());
  }

  private void setLoadingVisible(boolean loadingVisible) {
    // Posting keeps show and hide requests in the order they were made.
    handler.post(new Runnable() {
      @Override
      public void run() {
        if (loadingVisible) {
          ViewUtils.setVisibilitySafe(loadingView, View.VISIBLE);
          getSpinAnimator().start();
        } else {
          ViewUtils.setVisibilitySafe(loadingView, View.GONE);
          getSpinAnimator().cancel();
        }
      }
    });
  }

  private ObjectAnimator getSpinAnimator() {
    if (spinAnimator == null) {
      // One turn from 0 to 360 degrees every 800 ms, decelerating, restarting without end until
      // cancelled.
      spinAnimator = ObjectAnimator.ofFloat(progressBar, "rotation", 0, 360);
      spinAnimator.setDuration(800);
      spinAnimator.setInterpolator(new DecelerateInterpolator());
      spinAnimator.setRepeatCount(ValueAnimator.INFINITE);
      spinAnimator.setRepeatMode(ValueAnimator.RESTART);
    }
    // Retargets every time, because each createView replaces progressBar with a newly inflated
    // one.
    spinAnimator.setTarget(progressBar);
    return spinAnimator;
  }


  @NonNull
  @Override
  public Pair<View, RelativeLayout.LayoutParams> createView(Context context, LayoutInflater inflater) {
    // Wrap-content size with CENTER_IN_PARENT puts the spinner in the middle of the host layout.
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

    // Uses an inflater from the given context; the inflater argument is not used.
    loadingView = LayoutInflater.from(context).inflate(R.layout.layer_loading, null);
    progressBar = loadingView.findViewById(R.id.loading);
    progressBar.setIndeterminateDrawable(ContextCompat.getDrawable(context, R.drawable.loading));
    progressBar.setIndeterminate(true);
    ViewUtils.setVisibilitySafe(loadingView, View.GONE);
    return Pair.create(loadingView, params);
  }


  @Override
  protected View buildView(Context context, LayoutInflater inflater) {
    // Never reached through createView here; the null result keeps BaseLayer from calling onBind.
    return null;
  }

  @Override
  public void onMessage(@NonNull Message msg) {
    if (msg.what == MSG_SHOW_LOADING) {
      setLoadingVisible(true);
    }
  }

  @Override
  public boolean onEvent(@NonNull PayloadEvent event) {
    switch (event.getCode()) {
      case 101:
      case 109:
      case 113:
      case 115:
        setLoadingVisible(false);
        break;
      case 107:
        setLoadingVisible(true);
        // Returns before removeMessages, so a queued show message is kept.
        return true;
      case 111:
        // only drops a pending show
        break;
      default:
        // Unregistered codes return true and leave the handler untouched.
        return true;
    }
    // Reached by the hide codes and by 111.
    handlerHelper.removeMessages(MSG_SHOW_LOADING);
    return true;
  }

  @NonNull
  @Override
  public List<Integer> getEventCodes() {
    return Arrays.asList(
        101,
        107,
        109,
        111,
        113,
        115
    );
  }

  @Override
  public int getPriority() {
    return 400;
  }
}
