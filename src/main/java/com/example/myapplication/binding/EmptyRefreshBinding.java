/*
 * Gives typed, non-null references to an image, a RecyclerView and a SmartRefreshLayout found
 * under a layout rooted at a FrameLayout. Only the static bind builds it, and only after every
 * lookup succeeds.
 */
package com.example.myapplication.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.torbelor.westmoney.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class EmptyRefreshBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootLayout;

  @NonNull
  public final ImageView emptyImage;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  private EmptyRefreshBinding(@NonNull FrameLayout rootLayout, @NonNull ImageView emptyImage,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout) {
    this.rootLayout = rootLayout;
    this.emptyImage = emptyImage;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootLayout;
  }

  /**
   * Looks up ivEmpty, recyclerView and refreshLayout in that order, and a null result breaks out
   * with id set to that view. So a layout lacking both recyclerView and refreshLayout reports
   * recyclerView, the earlier one.
   */
  @NonNull
  public static EmptyRefreshBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivEmpty;
      ImageView emptyImage = rootView.findViewById(id);
      if (emptyImage == null) {
        break missingId;
      }
      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }
      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }
      // The FrameLayout cast comes last, so a root of another type passes all three lookups before
      // failing with ClassCastException.
      return new EmptyRefreshBinding((FrameLayout) rootView, emptyImage, recyclerView,
          refreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
