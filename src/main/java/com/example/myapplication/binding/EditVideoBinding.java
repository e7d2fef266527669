/*
 * Exposes the views of the activity_edit_video layout as typed, non-null fields so callers need
 * not look each one up themselves. A caller either calls inflate, which builds the layout and
 * hands its root to bind, or calls bind directly on an existing view tree. bind looks up nineteen
 * child views in a fixed order and passes them, with the root cast to ConstraintLayout, to the
 * private constructor. If any lookup returns null, bind throws instead of returning a partly
 * filled object, so every field of a returned instance holds a view.
 */
package com.example.myapplication.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.calnotra.permit.widget.MyTextView;
import com.example.myapplication.main.post.view.PictureListView;
import com.example.myapplication.view.MainTopView;
import com.example.myapplication.view.TagView;
import com.example.myapplication.view.expandable.ExpandableTextView;
import com.torbelor.westmoney.R;

/**
 * Instances only hold references: every field is final and set once by the constructor, and no
 * method changes them afterwards.
 */
public final class EditVideoBinding implements ViewBinding {
  /**
   * The layout's root, kept private and reached through getRoot or getRootView, which both return
   * this same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field is assigned only from a successful lookup in bind, so it references a view
   * that was inside rootView's tree at bind time.
   */
  @NonNull
  public final ExpandableTextView etvContent;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ImageView ivUploading;

  @NonNull
  public final ImageView ivVideoCover;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final LinearLayout llUploading;

  @NonNull
  public final LottieAnimationView loadingAnimationView;

  @NonNull
  public final MainTopView mTopView;

  @NonNull
  public final NestedScrollView nsvContent;

  @NonNull
  public final ProgressBar pbUploading;

  @NonNull
  public final PictureListView pictureListView;

  @NonNull
  public final RelativeLayout rlReUpload;

  @NonNull
  public final TagView tagView;

  @NonNull
  public final MyTextView tvChooseCover;

  @NonNull
  public final MyTextView tvPostVideo;

  @NonNull
  public final MyTextView tvPreviewVideo;

  @NonNull
  public final MyTextView tvReUpload;

  @NonNull
  public final MyTextView tvSaveDraft;

  @NonNull
  public final MyTextView tvUploadingHint;

  /**
   * Private, so bind is the only way to build an instance and its null checks always run first;
   * the argument order must match the call in bind exactly.
   */
  private EditVideoBinding(@NonNull ConstraintLayout rootView, @NonNull ExpandableTextView etvContent,
      @NonNull FrameLayout frameLayout, @NonNull ImageView ivUploading,
      @NonNull ImageView ivVideoCover, @NonNull LinearLayout llBottom,
      @NonNull LinearLayout llUploading, @NonNull LottieAnimationView loadingAnimationView,
      @NonNull MainTopView mTopView, @NonNull NestedScrollView nsvContent,
      @NonNull ProgressBar pbUploading, @NonNull PictureListView pictureListView,
      @NonNull RelativeLayout rlReUpload, @NonNull TagView tagView,
      @NonNull MyTextView tvChooseCover, @NonNull MyTextView tvPostVideo,
      @NonNull MyTextView tvPreviewVideo, @NonNull MyTextView tvReUpload,
      @NonNull MyTextView tvSaveDraft, @NonNull MyTextView tvUploadingHint) {
    this.rootView = rootView;
    this.etvContent = etvContent;
    this.frameLayout = frameLayout;
    this.ivUploading = ivUploading;
    this.ivVideoCover = ivVideoCover;
    this.llBottom = llBottom;
    this.llUploading = llUploading;
    this.loadingAnimationView = loadingAnimationView;
    this.mTopView = mTopView;
    this.nsvContent = nsvContent;
    this.pbUploading = pbUploading;
    this.pictureListView = pictureListView;
    this.rlReUpload = rlReUpload;
    this.tagView = tagView;
    this.tvChooseCover = tvChooseCover;
    this.tvPostVideo = tvPostVideo;
    this.tvPreviewVideo = tvPreviewVideo;
    this.tvReUpload = tvReUpload;
    this.tvSaveDraft = tvSaveDraft;
    this.tvUploadingHint = tvUploadingHint;
  }

  /**
   * Fulfils the ViewBinding contract while returning the narrower ConstraintLayout type, so
   * callers can use layout-specific methods without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Returns the identical object as getRoot; the two are interchangeable.
   */
  @NonNull
  public ConstraintLayout getRootView() {
    return rootView;
  }

  /**
   * Delegates with no parent and no attachment, so no container supplies layout params for the
   * root view.
   */
  @NonNull
  public static EditVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout's own root rather than
    // parent; parent only supplies layout params, and attaching is done separately below so bind
    // always receives the right view.
    View root = inflater.inflate(R.layout.activity_edit_video, parent, false);
    // attachToParent true requires a non-null parent; with null, addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditVideoBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    // Any break skips the return and lands on the throw, so reaching the throw means id holds the
    // ID whose lookup failed. For example, if etvContent is found but frameLayout is not, id is
    // R.id.frameLayout and the message names that resource.
    missingId: {
      id = R.id.etvContent;
      // findViewById searches rootView and all its descendants; the result is cast to the assigned
      // type, so a view of another class under this ID fails with ClassCastException rather than
      // returning null.
      ExpandableTextView etvContent = rootView.findViewById(id);
      if (etvContent == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      FrameLayout frameLayout = rootView.findViewById(id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.ivUploading;
      ImageView ivUploading = rootView.findViewById(id);
      if (ivUploading == null) {
        break missingId;
      }

      id = R.id.ivVideoCover;
      ImageView ivVideoCover = rootView.findViewById(id);
      if (ivVideoCover == null) {
        break missingId;
      }

      id = R.id.llBottom;
      LinearLayout llBottom = rootView.findViewById(id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.llUploading;
      LinearLayout llUploading = rootView.findViewById(id);
      if (llUploading == null) {
        break missingId;
      }

      id = R.id.loadingAnimationView;
      LottieAnimationView loadingAnimationView = rootView.findViewById(id);
      if (loadingAnimationView == null) {
        break missingId;
      }

      id = R.id.mTopView;
      MainTopView mTopView = rootView.findViewById(id);
      if (mTopView == null) {
        break missingId;
      }

      id = R.id.nsvContent;
      NestedScrollView nsvContent = rootView.findViewById(id);
      if (nsvContent == null) {
        break missingId;
      }

      id = R.id.pbUploading;
      ProgressBar pbUploading = rootView.findViewById(id);
      if (pbUploading == null) {
        break missingId;
      }

      id = R.id.pictureListView;
      PictureListView pictureListView = rootView.findViewById(id);
      if (pictureListView == null) {
        break missingId;
      }

      id = R.id.rlReUpload;
      RelativeLayout rlReUpload = rootView.findViewById(id);
      if (rlReUpload == null) {
        break missingId;
      }

      id = R.id.tagView;
      TagView tagView = rootView.findViewById(id);
      if (tagView == null) {
        break missingId;
      }

      id = R.id.tvChooseCover;
      MyTextView tvChooseCover = rootView.findViewById(id);
      if (tvChooseCover == null) {
        break missingId;
      }

      id = R.id.tvPostVideo;
      MyTextView tvPostVideo = rootView.findViewById(id);
      if (tvPostVideo == null) {
        break missingId;
      }

      id = R.id.tvPreviewVideo;
      MyTextView tvPreviewVideo = rootView.findViewById(id);
      if (tvPreviewVideo == null) {
        break missingId;
      }

      id = R.id.tvReUpload;
      MyTextView tvReUpload = rootView.findViewById(id);
      if (tvReUpload == null) {
        break missingId;
      }

      id = R.id.tvSaveDraft;
      MyTextView tvSaveDraft = rootView.findViewById(id);
      if (tvSaveDraft == null) {
        break missingId;
      }

      id = R.id.tvUploadingHint;
      MyTextView tvUploadingHint = rootView.findViewById(id);
      if (tvUploadingHint == null) {
        break missingId;
      }

      // Reached only after all nineteen lookups succeeded; the cast throws ClassCastException if
      // bind was given a root that is not a ConstraintLayout.
      return new EditVideoBinding((ConstraintLayout) rootView, etvContent, frameLayout, ivUploading,
          ivVideoCover, llBottom, llUploading, loadingAnimationView, mTopView, nsvContent,
          pbUploading, pictureListView, rlReUpload, tagView, tvChooseCover, tvPostVideo,
          tvPreviewVideo, tvReUpload, tvSaveDraft, tvUploadingHint);
    }
    // getResourceName returns the full package:type/entry name, which makes the message identify
    // the view even across packages.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException with the resource name signals a layout that lacks a required view,
    // instead of a later failure when a field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
