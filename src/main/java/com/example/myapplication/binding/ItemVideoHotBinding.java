/*
 * Gives typed access to the seven child views of the item_video_hot layout, whose root is a
 * FrameLayout: four images and three MyTextView labels. Either inflate overload builds the tree
 * and calls bind. bind resolves each ID in the listed order and creates the holder only after all
 * seven are found; otherwise it reports the first ID that is absent.
 */
package com.example.myapplication.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calnotra.permit.widget.MyTextView;
import com.torbelor.westmoney.R;

public final class ItemVideoHotBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivBlur;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final MyTextView tvDuration;

  @NonNull
  public final MyTextView tvTitle;

  @NonNull
  public final MyTextView tvUserName;

  private ItemVideoHotBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivAvatar,
      @NonNull ImageView ivBlur, @NonNull ImageView ivCover, @NonNull ImageView ivPlay,
      @NonNull MyTextView tvDuration, @NonNull MyTextView tvTitle, @NonNull MyTextView tvUserName) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.ivBlur = ivBlur;
    this.ivCover = ivCover;
    this.ivPlay = ivPlay;
    this.tvDuration = tvDuration;
    this.tvTitle = tvTitle;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public FrameLayout getRootView() {
    // Returns the same object as getRoot: the FrameLayout that bind received.
    return rootView;
  }

  @NonNull
  public static ItemVideoHotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVideoHotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the parent only provides layout parameters, and addView below
    // attaches the root only when attachToParent is set.
    View root = inflater.inflate(R.layout.item_video_hot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVideoHotBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    missingId: {
      // Lookups start with the avatar, so if both the avatar and the cover are absent the error
      // names ivAvatar, because the check for ivCover is never reached.
      id = R.id.ivAvatar;
      ImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ivBlur;
      ImageView ivBlur = rootView.findViewById(id);
      if (ivBlur == null) {
        break missingId;
      }

      id = R.id.ivCover;
      ImageView ivCover = rootView.findViewById(id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.ivPlay;
      ImageView ivPlay = rootView.findViewById(id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.tvDuration;
      MyTextView tvDuration = rootView.findViewById(id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      MyTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvUserName;
      MyTextView tvUserName = rootView.findViewById(id);
      if (tvUserName == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast; any other root type throws
      // ClassCastException even when all seven children were found.
      return new ItemVideoHotBinding((FrameLayout) rootView, ivAvatar, ivBlur, ivCover, ivPlay,
          tvDuration, tvTitle, tvUserName);
    }
    // getResourceName converts the integer id into its package:id/name form, so the message
    // identifies the missing view by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
