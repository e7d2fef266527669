/*
 * Links a RelativeLayout root to player controls. These are close and play icons, top and bottom
 * bars, a seek bar, two time labels and two separate video views. bind finds each by ID in a fixed
 * order and throws, naming the first ID it cannot find.
 */
package com.example.myapplication.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import cn.torsavio.volclib.videoview.VOLCVideoView;

import com.calnotra.permit.widget.MyTextView;
import com.example.myapplication.main.video.view.CVideoView;
import com.torbelor.westmoney.R;

/**
 * Holds both CVideoView and VOLCVideoView references, and each must be present in the layout for
 * bind to succeed.
 */
public final class VideoPlayerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final LinearLayout llTop;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final MyTextView tvCurrentTime;

  @NonNull
  public final MyTextView tvTotalTime;

  /**
   * Bound from the layout ID videoView2, not videoView.
   */
  @NonNull
  public final CVideoView videoView;

  @NonNull
  public final VOLCVideoView volcVideoView;

  private VideoPlayerBinding(@NonNull RelativeLayout rootLayout, @NonNull ImageView ivClose,
      @NonNull ImageView ivPlay, @NonNull LinearLayout llBottom, @NonNull LinearLayout llTop,
      @NonNull SeekBar seekBar, @NonNull MyTextView tvCurrentTime, @NonNull MyTextView tvTotalTime,
      @NonNull CVideoView videoView, @NonNull VOLCVideoView volcVideoView) {
    this.rootLayout = rootLayout;
    this.ivClose = ivClose;
    this.ivPlay = ivPlay;
    this.llBottom = llBottom;
    this.llTop = llTop;
    this.seekBar = seekBar;
    this.tvCurrentTime = tvCurrentTime;
    this.tvTotalTime = tvTotalTime;
    this.videoView = videoView;
    this.volcVideoView = volcVideoView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static VideoPlayerBinding bind(@NonNull View rootView) {
    // Records the ID being looked up, so after a break the message can name it. For example, a
    // missing R.id.seekBar leaves id equal to that value.
    int id;
    missingId: {
      id = R.id.ivClose;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivPlay;
      ImageView ivPlay = rootView.findViewById(id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.llBottom;
      LinearLayout llBottom = rootView.findViewById(id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.llTop;
      LinearLayout llTop = rootView.findViewById(id);
      if (llTop == null) {
        break missingId;
      }

      id = R.id.seekBar;
      SeekBar seekBar = rootView.findViewById(id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.tvCurrentTime;
      MyTextView tvCurrentTime = rootView.findViewById(id);
      if (tvCurrentTime == null) {
        break missingId;
      }

      id = R.id.tvTotalTime;
      MyTextView tvTotalTime = rootView.findViewById(id);
      if (tvTotalTime == null) {
        break missingId;
      }

      id = R.id.videoView2;
      CVideoView videoView = rootView.findViewById(id);
      if (videoView == null) {
        break missingId;
      }

      id = R.id.volcVideoView;
      VOLCVideoView volcVideoView = rootView.findViewById(id);
      if (volcVideoView == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or the cast throws a ClassCastException.
      return new VideoPlayerBinding((RelativeLayout) rootView, ivClose, ivPlay, llBottom, llTop,
          seekBar, tvCurrentTime, tvTotalTime, videoView, volcVideoView);
    }
    // Reads the resource name of the last ID tried, which is the missing one, for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
