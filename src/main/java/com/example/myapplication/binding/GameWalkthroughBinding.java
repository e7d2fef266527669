/*
 * Exposes the views of the activity_game_walkthrough layout as typed, non-null fields. inflate
 * builds the layout and hands its root to bind, or a caller can call bind on an existing tree;
 * bind looks up twelve child views in a fixed order and gives them, with the root cast to
 * FrameLayout, to the private constructor. A null lookup makes bind throw, so a returned instance
 * never has an empty field.
 */
package com.example.myapplication.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.calnotra.commonlib.widget.SaxoCommonTextView;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.torbelor.westmoney.R;

/**
 * Holds fixed references only: every field is final and set once by the constructor.
 */
public final class GameWalkthroughBinding implements ViewBinding {
  /**
   * Layout root, returned unchanged by both getRoot and getRootView.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Public fields come only from bind's successful lookups, so each references a view found under
   * rootView when bind ran.
   */
  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbarLayout;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final FrameLayout flVideo;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivBgTop;

  @NonNull
  public final ImageView ivBgTop2;

  @NonNull
  public final SlidingTabLayout sTabLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final SaxoCommonTextView tvGameDes;

  @NonNull
  public final SaxoCommonTextView tvGameName;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Private so every instance passes through bind's null checks; parameter order must match the
   * call in bind.
   */
  private GameWalkthroughBinding(@NonNull FrameLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull CollapsingToolbarLayout collapsingToolbarLayout,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull FrameLayout flVideo,
      @NonNull ImageView ivAvatar, @NonNull ImageView ivBgTop, @NonNull ImageView ivBgTop2,
      @NonNull SlidingTabLayout sTabLayout, @NonNull Toolbar toolbar,
      @NonNull SaxoCommonTextView tvGameDes, @NonNull SaxoCommonTextView tvGameName,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.collapsingToolbarLayout = collapsingToolbarLayout;
    this.coordinatorLayout = coordinatorLayout;
    this.flVideo = flVideo;
    this.ivAvatar = ivAvatar;
    this.ivBgTop = ivBgTop;
    this.ivBgTop2 = ivBgTop2;
    this.sTabLayout = sTabLayout;
    this.toolbar = toolbar;
    this.tvGameDes = tvGameDes;
    this.tvGameName = tvGameName;
    this.viewPager = viewPager;
  }

  /**
   * Satisfies ViewBinding while returning FrameLayout, so callers avoid a cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public FrameLayout getRootView() {
    return rootView;
  }

  /**
   * Uses no parent, so no container provides layout params for the root view.
   */
  @NonNull
  public static GameWalkthroughBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameWalkthroughBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout's own root rather than parent, which bind
    // needs; parent only supplies layout params.
    View root = inflater.inflate(R.layout.activity_game_walkthrough, parent, false);
    // A true attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameWalkthroughBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    // Every break jumps straight to the throw below, leaving id set to the lookup that failed; the
    // return is reached only when no break ran.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = rootView.findViewById(id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.collapsingToolbarLayout;
      CollapsingToolbarLayout collapsingToolbarLayout = rootView.findViewById(id);
      if (collapsingToolbarLayout == null) {
        break missingId;
      }

      id = R.id.coordinatorLayout;
      CoordinatorLayout coordinatorLayout = rootView.findViewById(id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.flVideo;
      FrameLayout flVideo = rootView.findViewById(id);
      if (flVideo == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      ImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      // The resource ID iv_bg_top feeds the field ivBgTop, so renaming either side needs both the
      // layout and this lookup checked.
      id = R.id.iv_bg_top;
      ImageView ivBgTop = rootView.findViewById(id);
      if (ivBgTop == null) {
        break missingId;
      }

      id = R.id.iv_bg_top2;
      ImageView ivBgTop2 = rootView.findViewById(id);
      if (ivBgTop2 == null) {
        break missingId;
      }

      id = R.id.sTabLayout;
      SlidingTabLayout sTabLayout = rootView.findViewById(id);
      if (sTabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvGameDes;
      SaxoCommonTextView tvGameDes = rootView.findViewById(id);
      if (tvGameDes == null) {
        break missingId;
      }

      id = R.id.tvGameName;
      SaxoCommonTextView tvGameName = rootView.findViewById(id);
      if (tvGameName == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind was handed a root that is not a FrameLayout.
      return new GameWalkthroughBinding((FrameLayout) rootView, appbar, collapsingToolbarLayout,
          coordinatorLayout, flVideo, ivAvatar, ivBgTop, ivBgTop2, sTabLayout, toolbar, tvGameDes,
          tvGameName, viewPager);
    }
    // Turns the failed numeric ID into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
