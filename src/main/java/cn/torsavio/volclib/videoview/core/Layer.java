package cn.torsavio.volclib.videoview.core;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Layers order through compareTo, which BaseLayer bases on getPriority.
 */
public interface Layer extends Comparable<Layer> {

  /**
   * Returns the layer's view together with its layout params.
   */
  @NonNull
  Pair<View, RelativeLayout.LayoutParams> createView(Context context, LayoutInflater inflater);

  /**
   * BaseLayer calls this at the end of every createView, after any first-time bind.
   */
  void refresh();

  // Bind the host so the layer can send events.
  void setHost(@NonNull LayerHost host);

  /**
   * Receives an event dispatched by the host.
   */
  boolean onEvent(@NonNull PayloadEvent event);

  /**
   * Event codes this layer handles.
   */
  @NonNull
  List<Integer> getEventCodes();

  // Sort key among layers.
  int getPriority();

}
