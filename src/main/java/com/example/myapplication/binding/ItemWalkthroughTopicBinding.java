/*
 * Gives typed access to the four child views of the item_walkthrough_topic layout, whose root is a
 * RelativeLayout: two images, a SaxoTextView name label and an expandable content view. Only the
 * three-argument inflate exists, so callers always state a parent and whether to attach. inflate
 * delegates to bind, which checks the IDs in order and builds the holder when all four are found.
 */
package com.example.myapplication.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.myapplication.view.SaxoTextView;
import com.example.myapplication.view.expandable.ExpandableTextView;
import com.torbelor.westmoney.R;

public final class ItemWalkthroughTopicBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivAuthorHeard;

  @NonNull
  public final ImageView ivUserAuthorLabel;

  @NonNull
  public final SaxoTextView tvAuthorName;

  @NonNull
  public final ExpandableTextView tvContent;

  private ItemWalkthroughTopicBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivAuthorHeard, @NonNull ImageView ivUserAuthorLabel,
      @NonNull SaxoTextView tvAuthorName, @NonNull ExpandableTextView tvContent) {
    this.rootView = rootView;
    this.ivAuthorHeard = ivAuthorHeard;
    this.ivUserAuthorLabel = ivUserAuthorLabel;
    this.tvAuthorName = tvAuthorName;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public RelativeLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static ItemWalkthroughTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself; the root joins parent through addView only when
    // attachToParent is true, so parent must be non-null in that case.
    View root = inflater.inflate(R.layout.item_walkthrough_topic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWalkthroughTopicBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    missingId: {
      id = R.id.ivAuthorHeard;
      ImageView ivAuthorHeard = rootView.findViewById(id);
      if (ivAuthorHeard == null) {
        break missingId;
      }

      id = R.id.ivUserAuthorLabel;
      ImageView ivUserAuthorLabel = rootView.findViewById(id);
      if (ivUserAuthorLabel == null) {
        break missingId;
      }

      // The name label is a SaxoTextView, not a MyTextView, and the assignment's cast throws
      // ClassCastException if the layout uses another class at this ID.
      id = R.id.tvAuthorName;
      SaxoTextView tvAuthorName = rootView.findViewById(id);
      if (tvAuthorName == null) {
        break missingId;
      }

      id = R.id.tvContent;
      ExpandableTextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      // Casting the root to RelativeLayout fails with ClassCastException for any other root type,
      // even after all four lookups succeed.
      return new ItemWalkthroughTopicBinding((RelativeLayout) rootView, ivAuthorHeard,
          ivUserAuthorLabel, tvAuthorName, tvContent);
    }
    // id still holds the ID of the first lookup that returned null, which getResourceName renders
    // as a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
