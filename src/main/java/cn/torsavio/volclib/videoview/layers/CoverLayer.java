/*
 * Covers the video with an ImageView whose image Glide loads from the host's cover source. Every
 * refresh, including the one at the end of each createView, makes the cover visible and starts a
 * load. Event code 112 hides it, and it stays hidden until the next refresh. The cover image loads
 * only once setHost has run; before that it is made visible with no load.
 */
package cn.torsavio.volclib.videoview.layers;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.torsavio.volclib.util.ViewUtils;
import cn.torsavio.volclib.videoview.core.BaseLayer;
import cn.torsavio.volclib.videoview.core.PayloadEvent;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ss.ttvideoengine.utils.TTVideoEngineLog;

import java.util.ArrayList;
import java.util.List;

public class CoverLayer extends BaseLayer {

  private ImageView coverView;

  /**
   * Only code 112 is registered, and onEvent reacts only to that code.
   */
  private final ArrayList<Integer> eventCodes = new ArrayList<Integer>() {
    {
      add(112);
    }
  };


  private void showCover() {
    TTVideoEngineLog.d("CoverLayer", "show");

    // Guards a refresh that comes before buildView has created the image view.
    if (coverView == null) {
      return;
    }
    ViewUtils.setVisibilitySafe(coverView, View.VISIBLE);
    // Without a host the cover is made visible, but no image is requested.
    if (host == null) {
      return;
    }
    String cover = host.getCover();
    // A null or empty cover starts no load, so the view keeps whatever image it already had.
    if (!TextUtils.isEmpty(cover)) {
      Glide.with(coverView).load(cover).addListener(new RequestListener<Drawable>() {

        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
                                    boolean isFirstResource) {
          // Returning false leaves failure handling to Glide's normal path.
          return false;
        }

        @Override
        public boolean onResourceReady(@NonNull Drawable drawable, @NonNull Object model,
                                       Target<Drawable> target, @NonNull DataSource dataSource, boolean isFirstResource) {
          // Returning false lets Glide set the drawable into the target as usual.
          return false;
        }
      }).into(coverView);
    }
  }

  private void hideCover() {
    TTVideoEngineLog.d("CoverLayer", "hide");
    if (coverView == null) {
      return;
    }
    ViewUtils.setVisibilitySafe(coverView, View.GONE);
  }

  @Override
  public void refresh() {
    showCover();
  }

  @Override
  public boolean onEvent(@NonNull PayloadEvent event) {
    if (event.getCode() == 112) {
      hideCover();
    }
    // Reports true for every code, including ones it ignores.
    return true;
  }

  @Override
  protected View buildView(Context context, LayoutInflater inflater) {
    coverView = new ImageView(context);
    // Clears the background so only the loaded image draws.
    coverView.setBackground(null);
    return coverView;
  }

  @NonNull
  @Override
  public List<Integer> getEventCodes() {
    return eventCodes;
  }

  @Override
  public int getPriority() {
    return 300;
  }
}
