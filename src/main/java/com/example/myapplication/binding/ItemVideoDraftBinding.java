/*
 * Gives typed access to the child views of the item_video_draft_list layout: an author container,
 * cover, delete and radio images, a duration label, a last-modified label and an expandable title.
 * The inflate overloads build the tree for an optional parent and pass it to bind. bind checks
 * each of the seven IDs in order and constructs the holder only when all are present.
 */
package com.example.myapplication.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.calnotra.permit.widget.MyTextView;
import com.example.myapplication.view.expandable.ExpandableTextView;
import com.torbelor.westmoney.R;

public final class ItemVideoDraftBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout itemLlAuthorParent;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivRadio;

  @NonNull
  public final AppCompatTextView tvDuration;

  @NonNull
  public final MyTextView tvLastModified;

  @NonNull
  public final ExpandableTextView tvTitle;

  private ItemVideoDraftBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout itemLlAuthorParent, @NonNull ImageView ivCover,
      @NonNull ImageView ivDelete, @NonNull ImageView ivRadio,
      @NonNull AppCompatTextView tvDuration, @NonNull MyTextView tvLastModified,
      @NonNull ExpandableTextView tvTitle) {
    this.rootView = rootView;
    this.itemLlAuthorParent = itemLlAuthorParent;
    this.ivCover = ivCover;
    this.ivDelete = ivDelete;
    this.ivRadio = ivRadio;
    this.tvDuration = tvDuration;
    this.tvLastModified = tvLastModified;
    this.tvTitle = tvTitle;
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
  public static ItemVideoDraftBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root receives no container-derived layout parameters; passing a parent
    // through the three-argument overload supplies them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVideoDraftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here, and the root is added to it below only when
    // attachToParent is true, in which case parent must not be null.
    View root = inflater.inflate(R.layout.item_video_draft_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVideoDraftBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    missingId: {
      id = R.id.item_ll_author_parent;
      LinearLayout itemLlAuthorParent = rootView.findViewById(id);
      if (itemLlAuthorParent == null) {
        break missingId;
      }

      id = R.id.ivCover;
      ImageView ivCover = rootView.findViewById(id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.ivDelete;
      ImageView ivDelete = rootView.findViewById(id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.ivRadio;
      ImageView ivRadio = rootView.findViewById(id);
      if (ivRadio == null) {
        break missingId;
      }

      id = R.id.tvDuration;
      // Unlike the MyTextView labels, the duration label is bound as AppCompatTextView, and a view
      // at this ID of an unrelated class throws ClassCastException on assignment.
      AppCompatTextView tvDuration = rootView.findViewById(id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tvLastModified;
      MyTextView tvLastModified = rootView.findViewById(id);
      if (tvLastModified == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      // The title is the last lookup, so a missing title is reported only when the six earlier
      // views exist.
      ExpandableTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Every lookup has succeeded at this point; only a root that is not a LinearLayout can still
      // fail, through this cast.
      return new ItemVideoDraftBinding((LinearLayout) rootView, itemLlAuthorParent, ivCover,
          ivDelete, ivRadio, tvDuration, tvLastModified, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
