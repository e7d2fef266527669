/*
 * Overlay for playback errors, inflated from R.layout.layer_load_fail and hidden in onBind. Code
 * 113 puts the text of its Error payload into the message view and shows the overlay. Code 104 and
 * every refresh clear the text and hide it. Tapping retry hides the overlay and sends 102 to the
 * host. Tapping the root only makes the message view visible.
 */
package cn.torsavio.volclib.videoview.layers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.torsavio.volclib.util.ViewUtils;
import cn.torsavio.volclib.videoview.core.BaseLayer;
import cn.torsavio.volclib.videoview.core.PayloadEvent;
import cn.torsavio.volclib.videoview.core.SimpleEvent;

import com.torbelor.video.R;
import com.ss.ttvideoengine.utils.Error;

import java.util.Arrays;
import java.util.List;

public class ErrorLayer extends BaseLayer {

  /**
   * Changes only the message view; the overlay's own visibility is left as is.
   */
  private void onRootClicked(View v) {
    view.findViewById(R.id.errorMsg).setVisibility(View.VISIBLE);
  }

  /**
   * Relies on onBind having run, since view is read directly.
   */
  private void showError(final Error error) {
    ((TextView) view.findViewById(R.id.errorMsg)).setText(error.toString());
    view.setVisibility(View.GONE);
    ViewUtils.setVisibilitySafe(view, View.VISIBLE);
  }

  private void onRetryClicked(View v) {
    hideError();
    // Hides before sending, so a retry starts from a hidden overlay.
    host.sendEvent(new SimpleEvent(102));
  }

  private void hideError() {
    ((TextView) view.findViewById(R.id.errorMsg)).setText(null);
    view.setVisibility(View.GONE);
    ViewUtils.setVisibilitySafe(view, View.GONE);
  }

  @Override
  public void refresh() {
    hideError();
  }

  @Override
  public boolean onEvent(@NonNull PayloadEvent event) {
    switch (event.getCode()) {
      case 104:
        hideError();
        break;
      case 113:
        showError(event.getPayload(Error.class));
        break;
    }
    // Reports false for every code, handled or not.
    return false;
  }

  @Override
  protected View buildView(Context context, LayoutInflater inflater) {
    return inflater.inflate(R.layout.layer_load_fail, null);
  }

  @Override
  protected void onBind() {
    ViewUtils.setVisibilitySafe(view, View.GONE);

    ErrorLayer self = this;

    // Listeners are set once, because onBind runs only when BaseLayer first builds the view.
    view.findViewById(R.id.tv_click_to_retry).setOnClickListener((v) -> self.onRetryClicked(v));

    view.setOnClickListener((v) -> self.onRootClicked(v));
  }

  @NonNull
  @Override
  public List<Integer> getEventCodes() {
    return Arrays.asList(
        104,
        113
    );
  }

  @Override
  public int getPriority() {
    // Highest priority among the layers here, so it sorts last in ascending order.
    return 1200;
  }
}
