/*
 * Exposes the views of the activity_im_chat layout as typed, non-null fields. inflate builds the
 * layout and hands its root to bind, or bind can run on an existing tree; bind finds eight child
 * views in a fixed order and passes them, with the root cast to LinearLayout, to the private
 * constructor. A missing view makes bind throw rather than return a partly filled instance.
 */
package com.example.myapplication.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.calnotra.permit.widget.MyTextView;
import com.torbelor.westmoney.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ImChatBinding implements ViewBinding {
  /**
   * Layout root, returned as-is by getRoot and getRootView.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Public fields are final and set only from bind's successful lookups.
   */
  @NonNull
  public final EditText etSendContent;

  @NonNull
  public final ImageView ivSelectEmoji;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final LinearLayout llEmoji;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final MyTextView tvSend;

  @NonNull
  public final ViewPager viewpagerPostEmoji;

  /**
   * Private so every instance comes through bind; parameter order must match bind's call.
   */
  private ImChatBinding(@NonNull LinearLayout rootView, @NonNull EditText etSendContent,
      @NonNull ImageView ivSelectEmoji, @NonNull LinearLayout llBottom,
      @NonNull LinearLayout llEmoji, @NonNull RecyclerView recyclerView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull MyTextView tvSend,
      @NonNull ViewPager viewpagerPostEmoji) {
    this.rootView = rootView;
    this.etSendContent = etSendContent;
    this.ivSelectEmoji = ivSelectEmoji;
    this.llBottom = llBottom;
    this.llEmoji = llEmoji;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.tvSend = tvSend;
    this.viewpagerPostEmoji = viewpagerPostEmoji;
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

  /**
   * Delegates with no parent, so no container supplies the root's layout params.
   */
  @NonNull
  public static ImChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImChatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach is always false so the returned view is this layout's root; parent only provides
    // layout params.
    View root = inflater.inflate(R.layout.activity_im_chat, parent, false);
    // attachToParent true needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImChatBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    // Any break reaches the throw with id still holding the failed lookup's ID.
    missingId: {
      id = R.id.etSendContent;
      EditText etSendContent = rootView.findViewById(id);
      if (etSendContent == null) {
        break missingId;
      }

      // The resource ID iv_select_emoji feeds ivSelectEmoji, and viewpager_post_emoji below feeds
      // viewpagerPostEmoji; field names do not match these IDs letter for letter.
      id = R.id.iv_select_emoji;
      ImageView ivSelectEmoji = rootView.findViewById(id);
      if (ivSelectEmoji == null) {
        break missingId;
      }

      id = R.id.llBottom;
      LinearLayout llBottom = rootView.findViewById(id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.llEmoji;
      LinearLayout llEmoji = rootView.findViewById(id);
      if (llEmoji == null) {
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

      id = R.id.tvSend;
      MyTextView tvSend = rootView.findViewById(id);
      if (tvSend == null) {
        break missingId;
      }

      id = R.id.viewpager_post_emoji;
      ViewPager viewpagerPostEmoji = rootView.findViewById(id);
      if (viewpagerPostEmoji == null) {
        break missingId;
      }

      // The LinearLayout cast throws ClassCastException if the root is another type.
      return new ImChatBinding((LinearLayout) rootView, etSendContent, ivSelectEmoji, llBottom,
          llEmoji, recyclerView, refreshLayout, tvSend, viewpagerPostEmoji);
    }
    // Converts the failed ID into its full resource name so the message says which view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
