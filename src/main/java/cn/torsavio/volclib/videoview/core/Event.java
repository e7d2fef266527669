/*
 * Minimal event contract: an integer code plus an optional payload looked up by type.
 */
package cn.torsavio.volclib.videoview.core;

import androidx.annotation.Nullable;

public interface Event {

  int getCode();

  @Nullable
  <T> T getPayload(Class<T> type);

}
