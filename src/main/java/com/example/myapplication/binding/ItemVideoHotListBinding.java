/*
 * Gives typed access to the twelve child views of the item_video_hot_list layout: an author
 * container, four images, an expandable title and six MyTextView labels. inflate creates the tree
 * and passes it to bind, which searches it for each ID in the listed order. The holder is built
 * only when every lookup succeeds, so the twelve public fields are all non-null once construction
 * returns.
 */
package com.example.myapplication.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calnotra.permit.widget.MyTextView;
import com.example.myapplication.view.expandable.ExpandableTextView;
import com.torbelor.westmoney.R;

public final class ItemVideoHotListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout itemLlAuthorParent;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivCLine;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final MyTextView tvAccountId;

  @NonNull
  public final MyTextView tvDuration;

  @NonNull
  public final MyTextView tvFollow;

  @NonNull
  public final MyTextView tvStars;

  @NonNull
  public final ExpandableTextView tvTitle;

  @NonNull
  public final MyTextView tvUserName;

  @NonNull
  public final MyTextView tvViews;

  /**
   * The thirteen parameters are assigned one-to-one to the fields. The order here must match the
   * call at the end of bind, because several consecutive parameters share the MyTextView type and
   * a swap would still compile.
   */
  private ItemVideoHotListBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout itemLlAuthorParent, @NonNull ImageView ivAvatar,
      @NonNull ImageView ivCLine, @NonNull ImageView ivCover, @NonNull ImageView ivPlay,
      @NonNull MyTextView tvAccountId, @NonNull MyTextView tvDuration, @NonNull MyTextView tvFollow,
      @NonNull MyTextView tvStars, @NonNull ExpandableTextView tvTitle,
      @NonNull MyTextView tvUserName, @NonNull MyTextView tvViews) {
    this.rootView = rootView;
    this.itemLlAuthorParent = itemLlAuthorParent;
    this.ivAvatar = ivAvatar;
    this.ivCLine = ivCLine;
    this.ivCover = ivCover;
    this.ivPlay = ivPlay;
    this.tvAccountId = tvAccountId;
    this.tvDuration = tvDuration;
    this.tvFollow = tvFollow;
    this.tvStars = tvStars;
    this.tvTitle = tvTitle;
    this.tvUserName = tvUserName;
    this.tvViews = tvViews;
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
  public static ItemVideoHotListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, nothing is attached and the inflater has no container from which to generate
    // the root's layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVideoHotListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout parameters during inflation, and the root is added to it below
    // only when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_video_hot_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVideoHotListBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    missingId: {
      // R.id values are shared across layouts, so item_ll_author_parent is the same ID that
      // ItemVideoDraftBinding looks up; here it is searched only inside this item's root.
      id = R.id.item_ll_author_parent;
      LinearLayout itemLlAuthorParent = rootView.findViewById(id);
      if (itemLlAuthorParent == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      ImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ivCLine;
      ImageView ivCLine = rootView.findViewById(id);
      if (ivCLine == null) {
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

      id = R.id.tvAccountId;
      MyTextView tvAccountId = rootView.findViewById(id);
      if (tvAccountId == null) {
        break missingId;
      }

      id = R.id.tvDuration;
      MyTextView tvDuration = rootView.findViewById(id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tvFollow;
      MyTextView tvFollow = rootView.findViewById(id);
      if (tvFollow == null) {
        break missingId;
      }

      id = R.id.tvStars;
      MyTextView tvStars = rootView.findViewById(id);
      if (tvStars == null) {
        break missingId;
      }

      // The title is an ExpandableTextView while the neighbouring labels are MyTextView, and the
      // cast on assignment enforces the declared class, throwing ClassCastException on a mismatch.
      id = R.id.tvTitle;
      ExpandableTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvUserName;
      MyTextView tvUserName = rootView.findViewById(id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.tvViews;
      MyTextView tvViews = rootView.findViewById(id);
      if (tvViews == null) {
        break missingId;
      }

      // The children are passed in declaration order; for example, tvFollow is the eighth argument
      // after the root, matching the constructor's eighth child parameter.
      return new ItemVideoHotListBinding((LinearLayout) rootView, itemLlAuthorParent, ivAvatar,
          ivCLine, ivCover, ivPlay, tvAccountId, tvDuration, tvFollow, tvStars, tvTitle, tvUserName,
          tvViews);
    }
    // Example: if every view exists except tvViews, all eleven earlier checks pass, id ends as
    // R.id.tvViews and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
