/*
 * Gives typed access to the eight named child views of the activity_draft_both layout: two
 * LinearLayout containers, a MainTopView, a FrameLayout, two MyTextView labels and two plain
 * views. inflate produces the tree and bind looks up each ID in sequence. The holder is built only
 * when all eight are found; otherwise bind throws, naming the first absent ID.
 */
package com.example.myapplication.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calnotra.permit.widget.MyTextView;
import com.example.myapplication.view.MainTopView;
import com.torbelor.westmoney.R;

public final class ActivityDraftBothBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llArticle;

  @NonNull
  public final LinearLayout llVideo;

  @NonNull
  public final MainTopView topView;

  /**
   * Found under R.id.rootView, this is a descendant frame, separate from the private rootView
   * field, which is the LinearLayout that getRoot returns; a successful bind can't make them the
   * same object because the root must be a LinearLayout.
   */
  @NonNull
  public final FrameLayout rootFrame;

  @NonNull
  public final MyTextView tvArticle;

  @NonNull
  public final MyTextView tvVideo;

  @NonNull
  public final View vBottom1;

  @NonNull
  public final View vBottom2;

  /**
   * rootView2 carries the frame found under R.id.rootView into the rootFrame field; its name only
   * keeps it apart from the root parameter.
   */
  private ActivityDraftBothBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llArticle,
      @NonNull LinearLayout llVideo, @NonNull MainTopView topView,
      @NonNull FrameLayout rootView2, @NonNull MyTextView tvArticle, @NonNull MyTextView tvVideo,
      @NonNull View vBottom1, @NonNull View vBottom2) {
    this.rootView = rootView;
    this.llArticle = llArticle;
    this.llVideo = llVideo;
    this.topView = topView;
    this.rootFrame = rootView2;
    this.tvArticle = tvArticle;
    this.tvVideo = tvVideo;
    this.vBottom1 = vBottom1;
    this.vBottom2 = vBottom2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public LinearLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static ActivityDraftBothBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDraftBothBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_draft_both, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDraftBothBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    missingId: {
      id = R.id.llArticle;
      LinearLayout llArticle = rootView.findViewById(id);
      if (llArticle == null) {
        break missingId;
      }

      id = R.id.llVideo;
      LinearLayout llVideo = rootView.findViewById(id);
      if (llVideo == null) {
        break missingId;
      }

      // The view with ID mTopView must be a MainTopView; the result of findViewById is cast to the
      // declared type, so a view of another class throws ClassCastException here rather than
      // yielding null.
      id = R.id.mTopView;
      MainTopView topView = rootView.findViewById(id);
      if (topView == null) {
        break missingId;
      }

      id = R.id.rootView;
      FrameLayout rootView2 = rootView.findViewById(id);
      if (rootView2 == null) {
        break missingId;
      }

      id = R.id.tvArticle;
      MyTextView tvArticle = rootView.findViewById(id);
      if (tvArticle == null) {
        break missingId;
      }

      id = R.id.tvVideo;
      MyTextView tvVideo = rootView.findViewById(id);
      if (tvVideo == null) {
        break missingId;
      }

      // vBottom1 and vBottom2 are typed as plain View, so any widget class in the layout satisfies
      // these two lookups.
      id = R.id.vBottom1;
      View vBottom1 = rootView.findViewById(id);
      if (vBottom1 == null) {
        break missingId;
      }

      id = R.id.vBottom2;
      View vBottom2 = rootView.findViewById(id);
      if (vBottom2 == null) {
        break missingId;
      }

      // At this point all eight lookups returned non-null, so the root cast is the only remaining
      // way for bind to fail.
      return new ActivityDraftBothBinding((LinearLayout) rootView, llArticle, llVideo, topView,
          rootView2, tvArticle, tvVideo, vBottom1, vBottom2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
