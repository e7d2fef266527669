/*
 * Gives every layer a shared view lifecycle. createView builds the view through buildView only the
 * first time, calls onBind only when a view was built, and then calls refresh on every call. It
 * returns the view with params that fill the parent. setHost stores the host that subclasses use
 * to send events, and layers sort by ascending priority.
 */
package cn.torsavio.volclib.videoview.core;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

public abstract class BaseLayer implements Layer {

  protected View view;
  protected Context context;
  protected LayerHost host;

  /**
   * Ascending order, e.g. priority 300 against 600 gives a negative result, so the 300 layer sorts
   * first.
   */
  public int compareByPriority(@NonNull Layer other) {
    return Integer.compare(this.getPriority(), other.getPriority());
  }

  @NonNull
  @Override
  public Pair<View, RelativeLayout.LayoutParams> createView(Context context, LayoutInflater inflater) {
    RelativeLayout.LayoutParams params =
        new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    this.context = context;
    // Later calls reuse the built view but still reach refresh; a null result from buildView is
    // retried on the next call and skips onBind.
    if (view == null) {
      view = buildView(context, inflater);
      if (view != null) {
        onBind();
      }
    }
    refresh();
    return new Pair<>(view, params);
  }

  protected abstract View buildView(Context context, LayoutInflater inflater);

  protected void onBind() {
  }

  @Override
  public void setHost(@NonNull LayerHost host) {
    this.host = host;
  }

  @Override
  public void refresh() {

  }

  @Override
  public int compareTo(@NonNull Layer other) {
    return compareByPriority(other);
  }

}
