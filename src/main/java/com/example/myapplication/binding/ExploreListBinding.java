/*
 * Gives typed, non-null references to a RecyclerView, a RelativeLayout and a SaxoTextView under a
 * layout rooted at a LinearLayout. It is built only by the static bind, once all three are found.
 */
package com.example.myapplication.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.example.myapplication.view.SaxoTextView;
import com.torbelor.westmoney.R;

public final class ExploreListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout titleLayout;

  @NonNull
  public final SaxoTextView exploreTitleText;

  private ExploreListBinding(@NonNull LinearLayout rootLayout, @NonNull RecyclerView recyclerView,
      @NonNull RelativeLayout titleLayout, @NonNull SaxoTextView exploreTitleText) {
    this.rootLayout = rootLayout;
    this.recyclerView = recyclerView;
    this.titleLayout = titleLayout;
    this.exploreTitleText = exploreTitleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  /**
   * Resolves recyclerView, rlTitle and tv_explore_item_title in order and breaks out at the first
   * null, leaving id on that view. The exception then carries that view's resource name instead of
   * the number.
   */
  @NonNull
  public static ExploreListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }
      id = R.id.rlTitle;
      RelativeLayout titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }
      id = R.id.tv_explore_item_title;
      SaxoTextView exploreTitleText = rootView.findViewById(id);
      if (exploreTitleText == null) {
        break missingId;
      }
      // The root is cast to LinearLayout only here, after every lookup has passed, so a wrong root
      // type surfaces as ClassCastException rather than as the missing-view message.
      return new ExploreListBinding((LinearLayout) rootView, recyclerView, titleLayout,
          exploreTitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
