/*
 * Event with a fixed integer code and an optional payload, read only through a type-checked
 * lookup.
 */
package cn.torsavio.volclib.videoview.core;

import androidx.annotation.Nullable;

public class SimpleEvent implements Event {

  private final int code;

  private Object payload;

  public SimpleEvent(int code) {
    this.code = code;
  }

  public SimpleEvent(int code, @Nullable Object payload) {
    this.payload = payload;
    this.code = code;
  }

  @Override
  public int getCode() {
    return this.code;
  }

  @Override
  @Nullable
  public <T> T getPayload(Class<T> type) {
    // A null type, a null payload or a payload of another type all give null, e.g. a Long payload
    // asked for as Integer.
    if (type != null && type.isInstance(payload)) {
      return type.cast(payload);
    }
    return null;
  }


}
