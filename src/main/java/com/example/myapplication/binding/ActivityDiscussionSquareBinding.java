/*
 * Gives typed access to the tab strip and the pager in the activity_discussion_square layout,
 * whose root is a LinearLayout. The inflate overloads create the tree and delegate to bind, which
 * searches the root for both views. The holder is constructed only when both are present;
 * otherwise bind throws before any holder exists.
 */
package com.example.myapplication.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.torbelor.westmoney.R;

public final class ActivityDiscussionSquareBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SlidingTabLayout tabLayout;

  @NonNull
  public final ViewPager vpDiscussion;

  private ActivityDiscussionSquareBinding(@NonNull LinearLayout rootView,
      @NonNull SlidingTabLayout tabLayout, @NonNull ViewPager vpDiscussion) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.vpDiscussion = vpDiscussion;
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
  public static ActivityDiscussionSquareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDiscussionSquareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout parameters during inflation; the inflated view joins it through
    // addView, and only when attachToParent is set.
    View root = inflater.inflate(R.layout.activity_discussion_square, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDiscussionSquareBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    missingId: {
      // Lookups run in declaration order, so when both views are absent the exception names
      // tab_layout.
      id = R.id.tab_layout;
      SlidingTabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.vp_discussion;
      ViewPager vpDiscussion = rootView.findViewById(id);
      if (vpDiscussion == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws ClassCastException when bind receives a view of
      // another type.
      return new ActivityDiscussionSquareBinding((LinearLayout) rootView, tabLayout, vpDiscussion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
