/*
 * Gives typed, non-null references to an image, a RecyclerView, a RelativeLayout and a
 * SaxoTextView under a layout rooted at a LinearLayout. The static bind resolves them by id and is
 * the only caller of the private constructor, so an instance exists only when all four children
 * were found.
 */
package com.example.myapplication.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.example.myapplication.view.SaxoTextView;
import com.torbelor.westmoney.R;

public final class HotVideoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final ImageView rightImage;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout hotVideoLayout;

  @NonNull
  public final SaxoTextView exploreTitleText;

  private HotVideoBinding(@NonNull LinearLayout rootLayout, @NonNull ImageView rightImage,
      @NonNull RecyclerView recyclerView, @NonNull RelativeLayout hotVideoLayout,
      @NonNull SaxoTextView exploreTitleText) {
    this.rootLayout = rootLayout;
    this.rightImage = rightImage;
    this.recyclerView = recyclerView;
    this.hotVideoLayout = hotVideoLayout;
    this.exploreTitleText = exploreTitleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  /**
   * Checks iv_right, recyclerView, rlHotVideoList and tv_explore_item_title in that order. Because
   * id is reassigned before each lookup, a null result makes the break leave id on exactly that
   * view for the message below.
   */
  @NonNull
  public static HotVideoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_right;
      ImageView rightImage = rootView.findViewById(id);
      if (rightImage == null) {
        break missingId;
      }
      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }
      id = R.id.rlHotVideoList;
      RelativeLayout hotVideoLayout = rootView.findViewById(id);
      if (hotVideoLayout == null) {
        break missingId;
      }
      id = R.id.tv_explore_item_title;
      SaxoTextView exploreTitleText = rootView.findViewById(id);
      if (exploreTitleText == null) {
        break missingId;
      }
      // Reached only when all four are found. The LinearLayout cast then fails with
      // ClassCastException for a root of another type.
      return new HotVideoBinding((LinearLayout) rootView, rightImage, recyclerView, hotVideoLayout,
          exploreTitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
