/*
 * Playback toolbar with a play button, seek row, time labels, fullscreen and mute buttons. Host
 * events update it: 200 updates time and progress, 108 the buffer, 112 the seek row's visibility,
 * 106 plays an animation, 115 resets the seek row, 105 hides play, and 211 sets fullscreen
 * visibility. User input goes back as events. Tapping the root sends 101 or 100, and a long press
 * dispatches 309. Seek start sends 101 and 208, seek stop sends 209 and 100, fullscreen sends 101
 * and 309, and mute sends 310. setHost must come before any click, seek callback or refresh, since
 * these read host without a check.
 */
package cn.torsavio.volclib.videoview.layers;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import cn.torsavio.volclib.VodManager;
import cn.torsavio.volclib.util.TimeUtils;
import cn.torsavio.volclib.util.ViewUtils;
import cn.torsavio.volclib.videoview.core.BaseLayer;
import cn.torsavio.volclib.videoview.core.DataEvent;
import cn.torsavio.volclib.videoview.core.PayloadEvent;
import cn.torsavio.volclib.videoview.core.SimpleEvent;
import cn.torsavio.volclib.widget.ByteSeekBar;

import com.torbelor.video.R;

import java.util.ArrayList;
import java.util.List;

public class ToolbarLayer extends BaseLayer implements ByteSeekBar.OnByteSeekBarChangeListener {

  private ImageView playButton;
  private LinearLayout seekContainer;
  private TextView currentTimeView;
  private TextView durationView;
  private ByteSeekBar seekBar;
  private ImageView fullscreenButton;
  private ImageView muteButton;
  /**
   * Last progress value from a user drag, read again when tracking starts and stops.
   */
  private float seekProgress;
  private Animation scaleAnimation;

  /**
   * When true, onBind shows both time labels and adds right padding to the seek row.
   */
  private boolean compact = false;

  /**
   * Every code handled by the switch in onEvent; unlisted codes are not expected to arrive.
   */
  private final ArrayList<Integer> eventCodes = new ArrayList<Integer>() {
    {
      add(106);
      add(105);
      add(112);
      add(115);
      add(200);
      add(108);
      add(211);

    }
  };


  /**
   * Treats progress as a percent of the controller duration, e.g. 25 with duration 8000 gives
   * 2000. A duration of zero or below gives 0.
   */
  private int progressToPosition(float progressValue) {
    int duration = host.getVideoController().getDuration();
    int progress = 0;
    if (duration > 0) {
      // Computed in float and truncated toward zero, e.g. 33.3 of 1000 gives 333.
      progress = (int) (progressValue * duration * 1F / 100F);
    }
    return progress;
  }

  private void updateBuffer(int secondaryProgress) {
    seekBar.setSecondaryProgress(secondaryProgress);
  }

  /**
   * Labels use TimeUtils.formatTime, and the bar gets TimeUtils.percent of current over duration.
   */
  private void updateTime(long current, long duration) {
    if (durationView != null) {
      durationView.setText(TimeUtils.formatTime(duration));
    }
    if (currentTimeView != null) {
      currentTimeView.setText(TimeUtils.formatTime(current));
    }

    if (seekBar != null) {
      seekBar.setProgress(TimeUtils.percent(current, duration));
    }
  }


  private boolean onRootLongClick(@NonNull View v) {
    return host.dispatchEvent(new DataEvent(309));
  }

  /**
   * Sends 101 (pause) while playing and 100 (play) otherwise.
   */
  private void onPlayClick(@NonNull View v) {
    if (host.isPlaying()) {
      host.sendEvent(new SimpleEvent(101));
    } else {
      host.sendEvent(new SimpleEvent(100));
    }
  }

  private void playAnimation() {
    if (scaleAnimation == null) {
      // Shrinks from double size to normal around the center in 160 ms; it is built once and
      // reused.
      scaleAnimation = new ScaleAnimation(2, 1, 2, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
      scaleAnimation.setDuration(160);
    }
    if (playButton != null) {
      playButton.startAnimation(scaleAnimation);
    }
    // Hidden in the same call right after the animation starts.
    ViewUtils.setVisibilitySafe(playButton, View.GONE);
  }


  /**
   * Clears both progress layers and hides the row until 112 runs the duration check again.
   */
  private void resetSeek() {
    seekBar.setProgress(0f);
    seekBar.setSecondaryProgress(0f);
    ViewUtils.setVisibilitySafe(seekContainer, View.GONE);
  }

  private void updateSeekVisibility() {
    // Shown only for durations of at least 3000, e.g. 2999 keeps the row hidden.
    ViewUtils.setVisibilitySafe(seekContainer, host.getVideoController().getDuration() >= 3000? View.VISIBLE:View.GONE);
  }

  @Override
  public void refresh() {
    // Needs onBind to have set the labels; BaseLayer runs onBind before the first refresh.
    currentTimeView.setText(TimeUtils.formatTime(0));
    int duration = this.host.getVideoController().getDuration();
    durationView.setText(TimeUtils.formatTime(duration));
  }

  @Override
  public void onStartTrackingTouch(ByteSeekBar byteSeekBar) {
    // Uses the last user-set progress and sends 101, then 208, with the same position.
    final int position = progressToPosition(seekProgress);

    host.sendEvent(new SimpleEvent(101, position));
    host.sendEvent(new SimpleEvent(208, position));
  }

  @Override
  public void onProgressChanged(ByteSeekBar byteSeekBar, float progress, boolean fromUser, float progressFloat) {
    // Skips programmatic changes such as updateTime's setProgress, so seekProgress follows only
    // drags.
    if (!fromUser) {
      return;
    }
    seekProgress = progress;
    // Only the current-time label follows the drag; no event is sent until tracking stops.
    int position = progressToPosition(progress);
    if (currentTimeView != null) {
      currentTimeView.setText(TimeUtils.formatTime(position));
    }
  }

  @Override
  public boolean onEvent(@NonNull PayloadEvent event) {
    switch (event.getCode()) {
      case 112:
        updateSeekVisibility();

        break;
      case 200:
        // Data is read as a Pair of current and duration, in that order.
        Pair<Integer, Integer> time = (Pair<Integer, Integer>) event.getData();
        updateTime(time.first, time.second);
        break;
      case 108:
        // Payload is read as Integer and unboxed for the secondary progress.
        int progress = event.getPayload(Integer.class);
        updateBuffer(progress);
        break;
      case 106:
        playAnimation();
        break;
      case 115:
        ViewUtils.setVisibilitySafe(playButton, View.GONE);
        resetSeek();
        break;
      case 105:
        ViewUtils.setVisibilitySafe(playButton, View.GONE);

        break;
      case 211:
        // Payload is read as Boolean; true shows the fullscreen button and false removes it.
        boolean showInlineFullscreen = event.getPayload(Boolean.class);
        if (fullscreenButton != null) {
          fullscreenButton.setVisibility(showInlineFullscreen ? View.VISIBLE : View.GONE);
        }
        break;
    }
    // Reports true for every code.
    return true;
  }

  @Override
  protected View buildView(Context context, LayoutInflater inflater) {
    return inflater.inflate(R.layout.layer_small_toolbar, null);
  }

  @Override
  protected void onBind() {
    playButton = view.findViewById(R.id.img_play);
    ViewUtils.setVisibilitySafe(playButton, View.GONE);
    // Makes the root clickable and focusable; the root click and long-click listeners are set
    // further down.
    view.setClickable(true);
    view.setFocusable(true);
    playButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.btn_play));

    seekContainer = view.findViewById(R.id.ll_seek);
    currentTimeView = view.findViewById(R.id.current_tv);
    durationView = view.findViewById(R.id.duration_tv);
    seekBar = view.findViewById(R.id.seek_bar);

    fullscreenButton = view.findViewById(R.id.fullscreen);
    muteButton = view.findViewById(R.id.ivMute);
    muteButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Flips the shared VodManager flag, redraws the icon to match, then sends 310 to the host.
        VodManager.getInstance().setEnabled(!VodManager.getInstance().isEnabled());
        refreshMuteIcon();
        host.sendEvent(new SimpleEvent(310));
      }
    });



    ToolbarLayer self = this;

      seekBar.setOnByteSeekBarChangeListener(this);
      ViewUtils.setVisibilitySafe(seekContainer, View.GONE);

      view.setOnClickListener(v -> self.onPlayClick(v));
      view.setOnLongClickListener(v -> self.onRootLongClick(v));

      // Sends 101, then 309, on each tap.
      fullscreenButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
          host.sendEvent(new SimpleEvent(101));
          host.sendEvent(new SimpleEvent(309));
        }
      });

      // Sets the first icon from the current flag.
      refreshMuteIcon();
    if (compact) {
      currentTimeView.setVisibility(View.VISIBLE);
      durationView.setVisibility(View.VISIBLE);
      seekContainer.setPadding(0, 0, (int) seekContainer.getContext().getResources().getDimension(R.dimen.qb_px_20), 0);
    }
  }

  
  @Override
  public void onStopTrackingTouch(ByteSeekBar byteSeekBar) {
    final int position = progressToPosition(seekProgress);
    // Sends 209, then 100, both with the position from the last drag.
    host.sendEvent(new SimpleEvent(209, position));

      host.sendEvent(new SimpleEvent(100, position));

  }

  @NonNull
  @Override
  public List<Integer> getEventCodes() {
    return eventCodes;
  }

  @Override
  public int getPriority() {
    return 600;
  }


  /**
   * An enabled flag shows ic_video_mute, and a disabled one shows ic_video_voiced; needs onBind to
   * have found muteButton.
   */
  public void refreshMuteIcon() {
    if (VodManager.getInstance().isEnabled()) {
      muteButton.setImageResource(R.drawable.ic_video_mute);
    } else {
      muteButton.setImageResource(R.drawable.ic_video_voiced);
    }
  }
}
