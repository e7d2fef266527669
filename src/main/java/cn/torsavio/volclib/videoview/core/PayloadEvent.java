/*
 * Event contract that adds untyped payload access beside the typed lookup.
 */
package cn.torsavio.volclib.videoview.core;

import androidx.annotation.Nullable;

public interface PayloadEvent {

  int getCode();

  @Nullable
  <T> T getPayload(Class<T> type);

  @Nullable
  Object getData();

}
