/*
 * Channel from layers back to their host: events go out with no result or with a boolean result,
 * and layers read the controller, playing state and cover source.
 */
package cn.torsavio.volclib.videoview.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.torsavio.volclib.videoview.VideoController;

public interface LayerHost {

  /**
   * Fire-and-forget.
   */
  void sendEvent(@NonNull Event ev);

  /**
   * Dispatches an event and returns the result.
   */
  boolean dispatchEvent(@NonNull PayloadEvent dataEvent);

  VideoController getVideoController();

  boolean isPlaying();

  @Nullable
  String getCover();

}
