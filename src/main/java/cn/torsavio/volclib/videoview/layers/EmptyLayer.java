/*
 * Layer that inflates R.layout.frame through the BaseLayer lifecycle and handles no events. Its
 * priority of 0 sorts it before any layer with a positive priority. getFrame exposes the inflated
 * view, which is null until createView has run.
 */
package cn.torsavio.volclib.videoview.layers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import cn.torsavio.volclib.videoview.core.BaseLayer;
import cn.torsavio.volclib.videoview.core.PayloadEvent;

import com.torbelor.video.R;

import java.util.ArrayList;
import java.util.List;

public class EmptyLayer extends BaseLayer {

  View frame;
  @Override
  public boolean onEvent(@NonNull PayloadEvent event) {
    // Reports false for every event.
    return false;
  }

  @Override
  protected View buildView(Context context, LayoutInflater inflater) {
    // Inflated without a parent, so the full-parent params come from BaseLayer.createView rather
    // than from the layout file.
    frame=inflater.inflate(R.layout.frame, null);
    return frame;
  }

  @Override
  protected void onBind() {
    super.onBind();
  }

  @NonNull
  @Override
  public List<Integer> getEventCodes() {
    // Returns a new empty list on each call.
    return new ArrayList<>();
  }

  @Override
  public int getPriority() {
    return 0;
  }

  public View getFrame() {
    return frame;
  }
}
