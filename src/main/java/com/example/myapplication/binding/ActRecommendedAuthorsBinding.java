/*
 * Links the views in the act_recommended_authors layout to typed fields. The inflate methods build
 * the layout and hand the root to bind. bind looks up each required child by ID in a fixed order.
 * The first lookup that returns null leaves the labeled block, and the method throws with that
 * ID's resource name. Instances exist only through these static methods, because the constructor
 * is private and every field is final.
 */
package com.example.myapplication.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.example.myapplication.view.SaxoTextView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.torbelor.westmoney.R;

/**
 * Every view field is non-null once built, because bind returns an instance only after all lookups
 * succeed.
 */
public final class ActRecommendedAuthorsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final ImageView ivSecond;

  @NonNull
  public final ImageView ivTitle;

  @NonNull
  public final ImageView ivTopBackground;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final SaxoTextView toolbarTitle;

  @NonNull
  public final ViewPager viewPager;

  private ActRecommendedAuthorsBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull ImageView ivSecond,
      @NonNull ImageView ivTitle, @NonNull ImageView ivTopBackground, @NonNull TabLayout tabLayout,
      @NonNull Toolbar toolbar, @NonNull SaxoTextView toolbarTitle, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.collapsingToolbar = collapsingToolbar;
    this.coordinatorLayout = coordinatorLayout;
    this.ivSecond = ivSecond;
    this.ivTitle = ivTitle;
    this.ivTopBackground = ivTopBackground;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Returns the same object as getRoot.
   */
  @NonNull
  public LinearLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static ActRecommendedAuthorsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no ViewGroup from which to build the root's layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActRecommendedAuthorsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the layout's own root rather than the
    // parent, and bind receives the right view.
    View root = inflater.inflate(R.layout.act_recommended_authors, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or addView fails with a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActRecommendedAuthorsBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a break it names the view that was missing.
    // For example, if the toolbar is absent, id equals R.id.toolbar when control leaves the block.
    int id;
    // The success path returns from inside this block, so falling out of it happens only through a
    // break.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.collapsingToolbarLayout;
      CollapsingToolbarLayout collapsingToolbar = rootView.findViewById(id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.coordinatorLayout;
      CoordinatorLayout coordinatorLayout = rootView.findViewById(id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      // Some field names differ from their layout IDs: iv2 becomes ivSecond, ivTopBg becomes
      // ivTopBackground, appbar becomes appBar and toolbar_title becomes toolbarTitle. Renaming an
      // ID in the layout means changing the matching line here.
      id = R.id.iv2;
      ImageView ivSecond = rootView.findViewById(id);
      if (ivSecond == null) {
        break missingId;
      }

      id = R.id.ivTitle;
      ImageView ivTitle = rootView.findViewById(id);
      if (ivTitle == null) {
        break missingId;
      }

      id = R.id.ivTopBg;
      ImageView ivTopBackground = rootView.findViewById(id);
      if (ivTopBackground == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      SaxoTextView toolbarTitle = rootView.findViewById(id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout whose root is another type fails here with a
      // ClassCastException.
      return new ActRecommendedAuthorsBinding((LinearLayout) rootView, appBar, collapsingToolbar,
          coordinatorLayout, ivSecond, ivTitle, ivTopBackground, tabLayout, toolbar, toolbarTitle,
          viewPager);
    }
    // Turns the failing integer ID into its readable package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
