/*
 * Wraps an inflated layout's root view and keeps typed references to three of its child views, so
 * callers reach them without their own lookups. The private constructor means bind is the only way
 * to get an instance: it looks the views up under rootView in a fixed order and builds the binding
 * only when all three exist. getRoot and getRootView both return that same root.
 */
package com.example.myapplication.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.torbelor.westmoney.R;

/**
 * Binding for the article-draft list layout: the empty image ivEmpty, refreshLayout and the
 * recyclerView it holds; bind() throws when one is missing.
 */
public final class FragmentVideoArticleListBinding implements ViewBinding {
  @NonNull
  private final View rootView;
  @NonNull
  public final ImageView ivEmpty;
  @NonNull
  public final RecyclerView recyclerView;
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  private FragmentVideoArticleListBinding(@NonNull View rootView, @NonNull ImageView ivEmpty,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.ivEmpty = ivEmpty;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Returns the same view as getRoot.
   */
  @NonNull
  public View getRootView() {
    return rootView;
  }

  @NonNull
  public static FragmentVideoArticleListBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id first, so a break leaves id holding the first missing view.
    // For example, if ivEmpty is found but recyclerView is null, id is R.id.recyclerView and
    // refreshLayout is never looked up.
    missingId: {
      id = R.id.ivEmpty;
      ImageView ivEmpty = rootView.findViewById(id);
      if (ivEmpty == null) {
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
      return new FragmentVideoArticleListBinding(rootView, ivEmpty, recyclerView, refreshLayout);
    }
    // getResourceName turns the int id into its "package:type/entry" name, so the exception
    // message names the missing view readably.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
