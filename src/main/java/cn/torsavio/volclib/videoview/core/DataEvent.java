package cn.torsavio.volclib.videoview.core;

import androidx.annotation.Nullable;

/**
 * Event whose code is fixed at construction and whose payload is optional, readable raw through
 * getData or type-checked through getPayload.
 */
public class DataEvent implements PayloadEvent {

  private final int code;

  private Object data;

  public DataEvent(int code) {
    this.code = code;
  }

  public DataEvent(int code, @Nullable Object data) {
    this.code = code;
    this.data = data;
  }

  @Override
  public int getCode() {
    return this.code;
  }

  @Override
  @Nullable
  public <T> T getPayload(Class<T> type) {
    // Returns null when type is null, data is null or data has another type, e.g. Integer data
    // asked for as Boolean gives null.
    if (type != null && type.isInstance(data)) {
      return type.cast(data);
    }
    return null;
  }

  @Nullable
  @Override
  public Object getData() {
    return data;
  }
}
