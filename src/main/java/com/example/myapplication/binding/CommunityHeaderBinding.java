package com.example.myapplication.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.torbelor.westmoney.R;
import com.youth.banner.Banner;

/**
 * Binds a layout whose root is a FrameLayout; this class has only bind and no inflate methods.
 */
public final class CommunityHeaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootLayout;

  @NonNull
  public final FrameLayout flGuide;

  @NonNull
  public final ImageView ivGuide;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final LinearLayout llTopPlayers;

  @NonNull
  public final LinearLayout llTopics;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final RelativeLayout rlJoin;

  @NonNull
  public final RecyclerView rvTopPlayers;

  @NonNull
  public final Banner topicBanner;

  /**
   * Typed as a plain View, since only View behaviour is needed for the R.id.vClick element.
   */
  @NonNull
  public final View clickView;

  private CommunityHeaderBinding(@NonNull FrameLayout rootLayout, @NonNull FrameLayout flGuide,
      @NonNull ImageView ivGuide, @NonNull ImageView ivRight, @NonNull LinearLayout llTopPlayers,
      @NonNull LinearLayout llTopics, @NonNull NestedScrollView nestedScrollView,
      @NonNull RelativeLayout rlJoin, @NonNull RecyclerView rvTopPlayers,
      @NonNull Banner topicBanner, @NonNull View clickView) {
    this.rootLayout = rootLayout;
    this.flGuide = flGuide;
    this.ivGuide = ivGuide;
    this.ivRight = ivRight;
    this.llTopPlayers = llTopPlayers;
    this.llTopics = llTopics;
    this.nestedScrollView = nestedScrollView;
    this.rlJoin = rlJoin;
    this.rvTopPlayers = rvTopPlayers;
    this.topicBanner = topicBanner;
    this.clickView = clickView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootLayout;
  }

  /**
   * Looks up ten children in turn and returns as soon as all are found. Otherwise the first
   * missing ID decides the exception message.
   */
  @NonNull
  public static CommunityHeaderBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up. For example, a missing R.id.rvTopPlayers leaves id set to
    // that value when the break occurs.
    int id;
    missingId: {
      id = R.id.flGuide;
      FrameLayout flGuide = rootView.findViewById(id);
      if (flGuide == null) {
        break missingId;
      }

      id = R.id.ivGuide;
      ImageView ivGuide = rootView.findViewById(id);
      if (ivGuide == null) {
        break missingId;
      }

      id = R.id.iv_right;
      ImageView ivRight = rootView.findViewById(id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.llTopPlayers;
      LinearLayout llTopPlayers = rootView.findViewById(id);
      if (llTopPlayers == null) {
        break missingId;
      }

      id = R.id.llTopics;
      LinearLayout llTopics = rootView.findViewById(id);
      if (llTopics == null) {
        break missingId;
      }

      // The layout ID nSV feeds the field nestedScrollView, and iv_right feeds ivRight; the field
      // names do not match the IDs.
      id = R.id.nSV;
      NestedScrollView nestedScrollView = rootView.findViewById(id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.rlJoin;
      RelativeLayout rlJoin = rootView.findViewById(id);
      if (rlJoin == null) {
        break missingId;
      }

      id = R.id.rvTopPlayers;
      RecyclerView rvTopPlayers = rootView.findViewById(id);
      if (rvTopPlayers == null) {
        break missingId;
      }

      id = R.id.topicBanner;
      Banner topicBanner = rootView.findViewById(id);
      if (topicBanner == null) {
        break missingId;
      }

      id = R.id.vClick;
      View clickView = rootView.findViewById(id);
      if (clickView == null) {
        break missingId;
      }

      // Casts the root to FrameLayout, so another root type throws a ClassCastException.
      return new CommunityHeaderBinding((FrameLayout) rootView, flGuide, ivGuide, ivRight,
          llTopPlayers, llTopics, nestedScrollView, rlJoin, rvTopPlayers, topicBanner, clickView);
    }
    // Builds the message from the resource name of the last ID tried, which is the one that was
    // not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
