/*
 * Gives typed, non-null references to a layout rooted at a FrameLayout that holds two ImageViews,
 * two LinearLayouts, a RecyclerView, a RelativeLayout and a SaxoTextView. Callers either inflate
 * fragment_recommend_author_list through inflate, which binds the new root, or pass an existing
 * root to bind. The root also fills containerLayout, so getRoot and containerLayout return the
 * same FrameLayout.
 */
package com.example.myapplication.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.example.myapplication.view.SaxoTextView;
import com.torbelor.westmoney.R;

public final class RecommendAuthorListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootLayout;

  @NonNull
  public final FrameLayout containerLayout;

  @NonNull
  public final ImageView rightImage;

  @NonNull
  public final ImageView titleImage;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final LinearLayout parentLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout titleLayout;

  @NonNull
  public final SaxoTextView titleText;

  private RecommendAuthorListBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout containerLayout, @NonNull ImageView rightImage,
      @NonNull ImageView titleImage, @NonNull LinearLayout emptyLayout,
      @NonNull LinearLayout parentLayout, @NonNull RecyclerView recyclerView,
      @NonNull RelativeLayout titleLayout, @NonNull SaxoTextView titleText) {
    this.rootLayout = rootView;
    this.containerLayout = containerLayout;
    this.rightImage = rightImage;
    this.titleImage = titleImage;
    this.emptyLayout = emptyLayout;
    this.parentLayout = parentLayout;
    this.recyclerView = recyclerView;
    this.titleLayout = titleLayout;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootLayout;
  }

  /**
   * Inflates without a parent, so the new root gets no layout params from a container and is not
   * attached.
   */
  @NonNull
  public static RecommendAuthorListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecommendAuthorListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching. The parent still supplies layout
    // params for the root, and attaching by hand below keeps the returned view as the inflated
    // root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_recommend_author_list, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves ivRight, ivTitle, llEmpty, llParent, recyclerView, rlTitle and tvTitle in order, and
   * the first null breaks out with id on that view. For example, with llEmpty absent, ivRight and
   * ivTitle resolve and the message names llEmpty.
   */
  @NonNull
  public static RecommendAuthorListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before any lookup, so a non-FrameLayout root fails with ClassCastException
      // before any id is checked.
      FrameLayout containerLayout = (FrameLayout) rootView;

      id = R.id.ivRight;
      ImageView rightImage = rootView.findViewById(id);
      if (rightImage == null) {
        break missingId;
      }
      id = R.id.ivTitle;
      ImageView titleImage = rootView.findViewById(id);
      if (titleImage == null) {
        break missingId;
      }
      id = R.id.llEmpty;
      LinearLayout emptyLayout = rootView.findViewById(id);
      if (emptyLayout == null) {
        break missingId;
      }
      id = R.id.llParent;
      LinearLayout parentLayout = rootView.findViewById(id);
      if (parentLayout == null) {
        break missingId;
      }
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
      id = R.id.tvTitle;
      SaxoTextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }
      return new RecommendAuthorListBinding((FrameLayout) rootView, containerLayout, rightImage,
          titleImage, emptyLayout, parentLayout, recyclerView, titleLayout, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
