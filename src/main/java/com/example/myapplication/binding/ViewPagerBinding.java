/*
 * Links a FrameLayout root to a single ViewPager2. bind returns the binding when R.id.viewPager2
 * is found and otherwise throws, naming that ID.
 */
package com.example.myapplication.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.torbelor.westmoney.R;

public final class ViewPagerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootLayout;

  @NonNull
  public final ViewPager2 viewPager2;

  private ViewPagerBinding(@NonNull FrameLayout rootLayout, @NonNull ViewPager2 viewPager2) {
    this.rootLayout = rootLayout;
    this.viewPager2 = viewPager2;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ViewPagerBinding bind(@NonNull View rootView) {
    int id;
    // With only one lookup, a break here always means R.id.viewPager2 was missing.
    missingId: {
      id = R.id.viewPager2;
      ViewPager2 viewPager2 = rootView.findViewById(id);
      if (viewPager2 == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws a ClassCastException.
      return new ViewPagerBinding((FrameLayout) rootView, viewPager2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
